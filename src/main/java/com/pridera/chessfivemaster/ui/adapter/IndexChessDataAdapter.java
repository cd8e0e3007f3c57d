/*
 * Shows a list of VideoInfoBean entries as cards, each with one of four bundled images picked by
 * position, the entry's title and its description. The adapter keeps the list the activity hands
 * in and changes it in place through updateData and addData, so the caller's list and the
 * adapter's contents are one object. Each holder gets its click handler once, when it is created.
 * A tap reads the holder's current position, passes it to the registered OnItemClickListener if
 * there is one, then redraws every row.
 */
package com.pridera.chessfivemaster.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridera.chessfivemaster.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

//首页-下载棋谱数据适配器
public class IndexChessDataAdapter extends RecyclerView.Adapter<IndexChessDataAdapter.RecyclerViewHolder> {

    /**
     * Context used only to inflate item layouts.
     */
    private Activity mActivity;
    //数据源
    private List<VideoInfoBean> mList;
    private int currentPosition = 0;
    // 声明自定义的监听器
    private OnItemClickListener onItemClickListener;

    /**
     * The list is kept by reference, so it must be non-null: its size is logged at once.
     */
    public IndexChessDataAdapter(Activity activity, List<VideoInfoBean> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        mList = list;
    }

    //为了让Activity能够设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;

    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.d("TAG--", "onCreateViewHolder");
        //在这里进行view绑定，并且可以设置监听
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_index_chess, null);

        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // The position is read when the tap happens, not captured at bind time, so it stays
            // correct after rows are inserted or moved.
            holder.itemContainer.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                currentPosition = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                // Redraws every row, not only the tapped one.
                notifyDataSetChanged();
            });
        } catch (Exception ex) {

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int position) {
        // 在这里进行赋值和相关的业务逻辑处理
        recyclerViewHolder.setIsRecyclable(false); // 禁用复用机制
        Log.d("TAG---index", String.valueOf(position));
        // The image repeats every four rows: position 5 gives 5 % 4 = 1, so pic2, and position 8
        // gives 0, so pic1.
        switch (position % 4) {
            case 0:
                recyclerViewHolder.imageView.setImageResource(R.mipmap.pic1);
                break;
            case 1:
                recyclerViewHolder.imageView.setImageResource(R.mipmap.pic2);
                break;
            case 2:
                recyclerViewHolder.imageView.setImageResource(R.mipmap.pic3);
                break;
            case 3:
                recyclerViewHolder.imageView.setImageResource(R.mipmap.pic4);
                break;
        }
        recyclerViewHolder.titleView.setText(mList.get(position).getTitle());
        recyclerViewHolder.tvContent.setText(mList.get(position).getDescription());
        // The view-count text is cleared on every bind; no data is shown there.
        recyclerViewHolder.indexChessViews.setText("");
    }

    /**
     * Empties and refills the shared list in place, then redraws every row. Any exception is
     * printed and not rethrown, so the caller is never told that the update failed.
     */
    public void updateData(List<VideoInfoBean> list) {
        try {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Appends to the end of the current list. Unlike updateData, exceptions here reach the caller.
     */
    public void addData(List<VideoInfoBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获得数据源大小
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 图片、标题布局
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView tvContent;
        private TextView indexChessViews;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.index_chess_img);
            titleView = itemView.findViewById(R.id.index_chess_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            indexChessViews = itemView.findViewById(R.id.index_chess_views);
            itemContainer = itemView.findViewById(R.id.index_chess_container);
        }
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int pos);
    }
}

/*
 * Shows VideoInfoBean entries as tiles with a cover image and a title, loading the cover with
 * Glide. When the entry has no cover address, a bundled placeholder is shown instead. The list
 * passed in is kept and changed in place by updateData and addData. A tap on a tile reads the
 * holder's current position, reports it to the registered listener and redraws all rows. The
 * listener type is IndexChessDataAdapter.OnItemClickListener, so one implementation can serve both
 * home-page adapters.
 */
package com.pridera.chessfivemaster.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridera.chessfivemaster.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

//首页-视频数据适配器
public class IndexTeachDataAdapter extends RecyclerView.Adapter<IndexTeachDataAdapter.RecyclerViewHolder> {

    private Activity mActivity;

    //数据源
    private List<VideoInfoBean> mList;

    private int currentPosition = 0;

    // 声明自定义的监听器
    private IndexChessDataAdapter.OnItemClickListener onItemClickListener;

    /**
     * The list must be non-null because its size is logged straight away. It is kept, not copied.
     */
    public IndexTeachDataAdapter(Activity activity, List<VideoInfoBean> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        mList = list;
    }

    //为了让Activity能够设置监听器
    public void setOnItemClickListener(IndexChessDataAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;

    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.d("TAG--", "onCreateViewHolder");
        //在这里进行view绑定，并且可以设置监听
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_index_teach, null);

        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // The position is taken at tap time from the holder, so it follows rows that have
            // moved since binding.
            holder.itemContainer.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                currentPosition = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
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
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder.
        if (TextUtils.isEmpty(mList.get(position).getCoverImage())){
            Glide.with(mActivity)
                    .load(R.mipmap.no_network1)
                    .into(recyclerViewHolder.imageView);
        } else {
            // Glide loads the address asynchronously and ties the request to the activity's
            // lifecycle.
            Glide.with(mActivity)
                    .load(mList.get(position).getCoverImage())
                    .into(recyclerViewHolder.imageView);
        }
        // Only the title is shown; the description is not bound in this layout.
        recyclerViewHolder.titleView.setText(mList.get(position).getTitle());
    }

    /**
     * Replaces the contents of the shared list and redraws. Failures are printed and swallowed.
     */
    public void updateData(List<VideoInfoBean> list) {
        try {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends rows; exceptions propagate to the caller.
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
        private LinearLayout itemContainer;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.index_teach_image);
            titleView = itemView.findViewById(R.id.index_teach_title);
            itemContainer = itemView.findViewById(R.id.index_teach_container);
        }
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}

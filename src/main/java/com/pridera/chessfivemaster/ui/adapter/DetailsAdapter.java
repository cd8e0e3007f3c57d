/*
 * Shows a list of video entries as cards with a rotating local picture, a title and a description,
 * while the hint label is always blanked. No cover URL from the data is used, so the picture
 * depends only on the row's position. The adapter reads straight from the list handed to its
 * constructor. updateData replaces that list's contents, addData appends, and both redraw all
 * rows. A tap on a card passes the row's current adapter position to an optional listener and then
 * redraws every row.
 */
package com.pridera.chessfivemaster.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shehuan.niv.NiceImageView;
import com.pridera.chessfivemaster.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.RecyclerViewHolder> {

    private Context mContext;
    private List<VideoInfoBean> mDataList = new ArrayList<>();

    public DetailsAdapter(Context mContext, List<VideoInfoBean> list){
        this.mContext = mContext;
        // The caller's list is stored as the same object, so later updates through this adapter
        // change the caller's list too.
        this.mDataList = list;
    }

    //更新数据
    public void updateData(List<VideoInfoBean> list) {
        // clear() comes first, so passing the list this adapter already holds would empty it
        // before anything is added.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    //加载更多数据
    public void addData(List<VideoInfoBean> list) {
        // Appends after the current rows, keeping duplicates, then redraws everything.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    //点击的
    private int clickPosition = 0;
    /**
     * May stay null; taps then only trigger the redraw.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_details_ms, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {

            //点击模块
            holder.lin_getting.setOnClickListener(v -> {
                // Read at tap time because the holder is reused for other rows as the list
                // scrolls.
                clickPosition = holder.getAdapterPosition();

                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(clickPosition);
                }
                notifyDataSetChanged();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsAdapter.RecyclerViewHolder holder, int position) {
        // Exceptions during binding are printed and swallowed, leaving any view not yet set with
        // the values from this holder's previous row.
        try {

             //封面图，按位置轮换
            switch (position % 5){
                case 0:
                    holder.mImg.setImageResource(R.mipmap.pic1);
                    break;
                case 1:
                    holder.mImg.setImageResource(R.mipmap.pic2);
                    break;
                case 2:
                    holder.mImg.setImageResource(R.mipmap.pic3);
                    break;
                case 3:
                    holder.mImg.setImageResource(R.mipmap.pic4);
                    break;
                case 4:
                    holder.mImg.setImageResource(R.mipmap.pic5);
                    break;
            }


            // Cleared on every bind so a recycled card never shows old hint text.
            holder.tv_hinr.setText("");

            holder.mTextView.setText(mDataList.get(position).getTitle());

            // A null description becomes an empty string, so a recycled card does not keep the
            // previous entry's description.
            if (mDataList.get(position).getDescription() != null){
                holder.tvDesc.setText(mDataList.get(position).getDescription());
            } else {
                holder.tvDesc.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        NiceImageView mImg;
        TextView mTextView;
        private TextView tvDesc;
        TextView tv_hinr;
        LinearLayout lin_getting;

        public RecyclerViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.tv_active);
            mImg = view.findViewById(R.id.img_active);
            tvDesc = view.findViewById(R.id.tv_daces);
            tv_hinr = view.findViewById(R.id.tv_hinr);
            lin_getting = view.findViewById(R.id.lin_getting);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position) ;
    }

}

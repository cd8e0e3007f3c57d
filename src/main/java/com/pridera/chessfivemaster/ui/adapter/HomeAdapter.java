/*
 * Shows the home list of videos, each row with a cover image loaded through Glide, a heat-value
 * label and a description. The adapter reads from the list passed to its constructor. updateData
 * refills that same list and addData appends to it, and both redraw every row. A tap on a row's
 * container sends the row's current adapter position to an optional listener, and then every row
 * is redrawn.
 */
package com.pridera.chessfivemaster.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.utils.EmptyUtils;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.RecyclerViewHolder> {

    private Context mContext;
    private List<VideoInfoBean> mDataList = new ArrayList<>();

    public HomeAdapter(Context mContext, List<VideoInfoBean> list) {
        this.mContext = mContext;
        // Stored by reference, so updateData and addData also change the caller's list;
        // getItemCount returns zero rows for a null list.
        this.mDataList = list;
    }

    //更新数据
    public void updateData(List<VideoInfoBean> list) {
        // The clear happens first, so the argument must not be the list this adapter already
        // holds, or nothing is left to add.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    //加载更多数据
    public void addData(List<VideoInfoBean> list) {
        // Adds after the existing rows without removing duplicates.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    //点击的
    private int clickPosition = 0;
    /**
     * Optional; a null listener means taps only redraw the list.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_mase_itme, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {

            //点击模块
            holder.lin_getting.setOnClickListener(v -> {
                // Looked up when tapped because this holder gets rebound to other rows during
                // scrolling.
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
    public void onBindViewHolder(@NonNull HomeAdapter.RecyclerViewHolder holder, int position) {
        // Binding errors are printed and swallowed, so views not yet set keep values from this
        // holder's earlier row.
        try {

           // 封面图
            if (TextUtils.isEmpty(mDataList.get(position).getCoverImage())) {
                Glide.with(mContext)
                        .load(R.mipmap.no_network1)
                        .into(holder.mImg);
            } else {
                Glide.with(mContext)
                        .load(mDataList.get(position).getCoverImage())
                        .fitCenter()//图片不允许居中裁剪
                        .into(holder.mImg);
            }

            // The up-vote string is shown as the heat value. When EmptyUtils reports it empty it
            // becomes "0", so a row reads 热度值：0 rather than a bare label, and "15" reads 热度值：15.
            String heatValue = mDataList.get(position).getUpVote();
            if (EmptyUtils.isEmpty(heatValue)){
                heatValue = "0";
            }

            //热度值
            holder.mWatch.setText("热度值："+heatValue);

            //介绍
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
        // A null list counts as zero rows.
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tvDesc;
        NiceImageView mImg;
        TextView mWatch;
        TextView mCollection;

        LinearLayout lin_getting;

        public RecyclerViewHolder(View view) {
            super(view);
            tvDesc = view.findViewById(R.id.tv_active);
            mImg = view.findViewById(R.id.img_active);
            mWatch = view.findViewById(R.id.tv_hinr);
            mCollection = view.findViewById(R.id.tvCollection);
            lin_getting = view.findViewById(R.id.lin_getting);
        }
    }

    //item-点击事件
    public interface OnItemClickListener{
        void onItemClick(int position) ;
    }

}

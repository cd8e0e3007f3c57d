/*
 * Shows a scrolling list of video courses, each row with a cover image, a title and a views label
 * that is always blanked. The adapter keeps the list it is given and reads from it on every bind.
 * updateData swaps that list's contents and addData appends to it, and both then redraw every row.
 * A tap on a row's layout sends the row's current adapter position to an optional listener, after
 * which all rows are redrawn.
 */
package com.pridera.chessfivemaster.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.RecyclerViewHolder> {

    private Context mContext;
    private List<VideoInfoBean> mDataList = new ArrayList<>();

    public CourseAdapter(Context mContext, List<VideoInfoBean> list) {
        this.mContext = mContext;
        // The caller's list is kept by reference, not copied, so updateData and addData change
        // that same list; getItemCount treats a null list as zero rows.
        this.mDataList = list;
    }

    //更新数据
    public void updateData(List<VideoInfoBean> list) {
        // clear() runs before addAll(), so passing in the very list the adapter already holds
        // would leave it empty.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    //加载更多数据
    public void addData(List<VideoInfoBean> list) {
        // New items go after the existing rows in the given order, and duplicates are kept.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    //点击的
    private int clickPosition = 0;
    /**
     * Optional; while it is null, taps still redraw the list but notify nobody.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {

            //点击模块
            holder.layoutCourse.setOnClickListener(v -> {
                // The position is read at tap time rather than captured here, because the same
                // holder is rebound to different rows as the list scrolls.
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
    public void onBindViewHolder(@NonNull CourseAdapter.RecyclerViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, and views not yet reached keep
        // whatever a previous bind set on this recycled row.
        try {

            //封面图
            if (TextUtils.isEmpty(mDataList.get(position).getCoverImage())) {
                Glide.with(mContext)
                        .load(R.mipmap.no_network1)
                        .into(holder.courseImg);
            } else {
                Glide.with(mContext)
                        .load(mDataList.get(position).getCoverImage())
                        .fitCenter()//图片不允许居中裁剪
                        .into(holder.courseImg);
            }


            //播放量
            holder.courseViews.setText("");

            // The title is cleared when null, so a recycled row never keeps the previous item's
            // title.
            if (mDataList.get(position).getTitle() != null){
                holder.courseTitle.setText(mDataList.get(position).getTitle());
            } else {
                holder.courseTitle.setText("");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView courseTitle;
        ImageView courseImg;
        TextView courseViews;

        LinearLayout layoutCourse;

        public RecyclerViewHolder(View view) {
            super(view);
            courseTitle = view.findViewById(R.id.course_title);
            courseImg = view.findViewById(R.id.course_img);
            courseViews = view.findViewById(R.id.course_views);
            layoutCourse = view.findViewById(R.id.layout_course);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position) ;
    }
}

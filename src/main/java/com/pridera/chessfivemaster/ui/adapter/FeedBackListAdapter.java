/*
 * Lists submitted feedback entries, each with a masked phone number, the creation time, the
 * feedback text and, only when one exists, the reply. The adapter holds the list passed to its
 * constructor and binds straight from it. updateData refills that list and addData appends to it,
 * and each is followed by a full redraw. Phone numbers pass through getPhoneString before display,
 * so only their first three and last two characters stay visible.
 */
package com.pridera.chessfivemaster.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridera.chessfivemaster.R;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.component.JustifyTextView;
import com.zsxf.framework.util.EmptyUtils;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {

    private Activity mActivity ;
    private String TAG = "FeedBackListAdapter";
    private List<FeedBackBean> mList;
    private int currentPosition = -1;

    public FeedBackListAdapter(Activity mActivity, List<FeedBackBean> list){
        // Logs the incoming size, so the list must be non-null here.
        Log.d("TAG--", list.size()+"");
        this.mActivity = mActivity;
        // Kept by reference: the caller's list and the adapter's rows are the same object.
        this.mList = list;
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list,null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedBackListAdapter.RecyclerViewHolder holder, int position) {
        try {

            // Fetched once per bind; a position past the end throws, the exception is printed
            // below, and this row's views keep their last bound values.
            FeedBackBean mBean = mList.get(position);

            //意见用户
            holder.phone_txt.setText(getPhoneString(mBean.getPhone()));

            //创建时间
            holder.create_time_txt.setText(mBean.getCreateTime());

            //意见内容
            holder.opinion_txt.setText(mBean.getOpinion());

            //答复内容
            if (EmptyUtils.isNotEmpty(mBean.getReply())){
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(mBean.getReply());
            }else {
                holder.reply_container.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads mList directly, so mList must be non-null whenever the list is laid out.
        return mList.size();
    }

    /**
     * 更新数据
     */
    public void updateData(List<FeedBackBean> list) {
        // clear() runs before addAll(), so passing the adapter's own list would leave it empty.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     *加载更多数据
     */
    public void addData(List<FeedBackBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     *格式化手机号
     */
    private String getPhoneString(String phone){
        // Values of six or more characters become the first three, six asterisks, then the last
        // two, so the result is always 11 characters. For example, "12345678901" becomes
        // "123******01" and "123456" becomes "123******56". Null, empty or shorter values come
        // back unchanged, so a five-character value is shown in full.
        if (EmptyUtils.isNotEmpty(phone) && phone.length() >= 6){
            return phone.substring(0,3)+"******"+phone.substring(phone.length()-2);
        }else {
            return phone;
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            opinion_container = itemView.findViewById(R.id.opinion_container);
            reply_container = itemView.findViewById(R.id.reply_container);
            phone_txt = itemView.findViewById(R.id.phone_txt);
            create_time_txt = itemView.findViewById(R.id.create_time_txt);
            opinion_txt = itemView.findViewById(R.id.opinion_txt);
            reply_txt = itemView.findViewById(R.id.reply_txt);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position) ;
    }
}

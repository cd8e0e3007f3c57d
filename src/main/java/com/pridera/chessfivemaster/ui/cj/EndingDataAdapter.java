/*
 * RecyclerView adapter that shows each ItemBean's name and reports taps as adapter positions
 * through OnItemClickListener.
 */
package com.pridera.chessfivemaster.ui.cj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridera.chessfivemaster.R;

import java.util.List;

/**
 * 残局列表适配器
 */
public class EndingDataAdapter extends RecyclerView.Adapter<EndingDataAdapter.RecyclerViewHolder> {

    private Context mContext;
    private List<ItemBean> mList;
    private OnItemClickListener onItemClickListener;

    public EndingDataAdapter(Context context, List<ItemBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ending, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The listener is attached once per holder and reads getAdapterPosition at tap time, so a
        // recycled holder reports its current row. A tap during a layout change (NO_POSITION) is
        // ignored, and so is a tap made before any listener is set.
        view.findViewById(R.id.ending_item_container).setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        holder.nameView.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        RecyclerViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.ending_item_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

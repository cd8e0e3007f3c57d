/*
 * Lists rechargeable products as selectable cards and highlights exactly one row at a time. The
 * selected row is tracked in currentPosition, which starts at 0, so the first product looks
 * selected before any tap. Each tap stores the tapped position, reports it to the listener, then
 * rebinds every row, and each bind compares its own position with the stored one to pick the
 * selected or plain background and price label. The first row always carries the recommendation
 * badge, whichever row is selected. Prices come from the bean as doubles and are shown with Java's
 * default double formatting.
 */
package com.pridera.chessfivemaster.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridera.chessfivemaster.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {

    private Activity mActivity;

    //数据源
    private List<RechageBean> mList;

    /**
     * The highlighted row index, compared against each position in onBindViewHolder.
     */
    private int currentPosition = 0;

    // 声明自定义的监听器
    private OnItemClickListener onItemClickListener;

    private String type;

    /**
     * Keeps the caller's list by reference; a null list fails when its size is logged.
     */
    public RechageProductDataAdapter(Activity activity, List<RechageBean> list) {
        Log.d("TAG--", ""+list.size());
        this.mActivity = activity;
        mList = list;
    }

    //为了让Activity能够设置监听器
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;

    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.d("TAG--", "onCreateViewHolder");
        //在这里进行view绑定，并且可以设置监听
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item, null);

        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The selection is stored before the listener runs, so the listener sees the new choice
        // already recorded.
        holder.itemContainer.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            currentPosition = position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
            // A full refresh is needed because two rows change look: the old selection loses its
            // highlight and the new one gains it.
            notifyDataSetChanged();
        });



        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int position) {
        // 在这里进行赋值和相关的业务逻辑处理
        recyclerViewHolder.setIsRecyclable(false); // 禁用复用机制
        // The badge follows list order, not selection: only index 0 shows it.
        if (position == 0){
            recyclerViewHolder.opRecomment.setVisibility(View.VISIBLE);
        }else{
            recyclerViewHolder.opRecomment.setVisibility(View.GONE);
        }
        Log.d("TAG---", String.valueOf(position));
        try {

            // The description is filled in the same way for selected and unselected rows.
            recyclerViewHolder.other_price.setText(mList.get(position).getDescription());
            // The selected row labels the original price as such and gets the selected background;
            // otherwise the binding matches the else branch.
            if (currentPosition == position){
                double price = mList.get(position).getPrice();
                double salesPrice = mList.get(position).getSalePrice();
                recyclerViewHolder.titleView.setText(mList.get(position).getName());
                recyclerViewHolder.priceView.setText("原价：¥"+price);
                recyclerViewHolder.salePriceView.setText("¥"+salesPrice);
                // The saving is plain double subtraction: price 30.0 and sale price 18.0 print as
                // "立省12.0元", because Java keeps ".0" on whole doubles.
                recyclerViewHolder.priceReduce.setText("立省"+(price-salesPrice)+"元");
                // setFlags replaces all paint flags, leaving only strike-through and
                // anti-aliasing, so the original price is always crossed out.
                recyclerViewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                recyclerViewHolder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle_selected));
            }else{
                double price = mList.get(position).getPrice();
                double salesPrice = mList.get(position).getSalePrice();
                recyclerViewHolder.titleView.setText(mList.get(position).getName());
                recyclerViewHolder.priceView.setText("¥"+price);
                recyclerViewHolder.salePriceView.setText("¥"+salesPrice);
                recyclerViewHolder.priceReduce.setText("立省"+(price-salesPrice)+"元");
                recyclerViewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                recyclerViewHolder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }




    /**
     * 获得数据源大小
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * currentPosition is not reset here, so after new data arrives the highlight stays on the same
     * index.
     */
    public void updateData(List<RechageBean> list){
        mList.clear();
        mList.addAll(list);

        notifyDataSetChanged();
    }



    /**
     * Holds the views of one product card, looked up once per inflated item.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView sy,other_price;
        private TextView titleView;
        private TextView priceView;
        private TextView salePriceView;
        private LinearLayout itemContainer;
        private TextView priceReduce;
        private RelativeLayout opRecomment;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            sy = itemView.findViewById(R.id.sy);
            other_price = itemView.findViewById(R.id.other_price);
            titleView = itemView.findViewById(R.id.rechage_item_title);
            priceView = itemView.findViewById(R.id.rechage_item_price);
            salePriceView = itemView.findViewById(R.id.rechage_item_sale_price);
            itemContainer = itemView.findViewById(R.id.rechage_item_container);
            priceReduce = itemView.findViewById(R.id.rechage_item_reduce);
            opRecomment = itemView.findViewById(R.id.op_recomment);
        }
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped product.
         */
        void onItemClick(int pos);
    }
}

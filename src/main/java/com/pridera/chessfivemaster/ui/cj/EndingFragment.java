/*
 * Lists the ending collections in a two-column grid. The bundled index.json asset is parsed with
 * Gson into ItemBean entries each time the view is created. A tap passes that entry's name as
 * "title" and its subFileName as "fileName" to EndingActivity.
 */
package com.pridera.chessfivemaster.ui.cj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 残局页：列出 assets/chess/data/index.json 中的残局合集，点击打开 EndingActivity
 */
public class EndingFragment extends Fragment {

    private List<ItemBean> dataList = new ArrayList<>();

    public static EndingFragment newInstance() {
        return new EndingFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ending, container, false);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        String fileContent = ResourceUtils.readAssets2String("chess/data/index.json", "utf-8");
        // When the asset text is empty, the list from the field initializer stays in place, so the
        // grid shows no items instead of failing.
        if (!StringUtils.isEmpty(fileContent)) {
            // The anonymous TypeToken keeps the generic List<ItemBean> type at runtime. Gson needs
            // that type to build ItemBean objects rather than plain maps.
            dataList = new Gson().fromJson(fileContent, new TypeToken<List<ItemBean>>() {
            }.getType());
        }
        RecyclerView listView = view.findViewById(R.id.ending_list);
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        EndingDataAdapter adapter = new EndingDataAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        // The adapter holds the same dataList reference, so the position it reports indexes the
        // same entry read here.
        adapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), EndingActivity.class);
            intent.putExtra("title", dataList.get(position).getName());
            intent.putExtra("fileName", dataList.get(position).getSubFileName());
            startActivity(intent);
        });
        return view;
    }
}

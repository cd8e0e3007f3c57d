/*
 * Play tab: sizes the top bar to the status bar, shows the title given to newInstance, and opens
 * ChessUiActivity when the start button is tapped.
 */
package com.pridera.chessfivemaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.activity.ChessUiActivity;
import com.pridera.chessfivemaster.utils.StatusBarUtil;

/**
 * 对弈页: 点击按钮进入与电脑对弈的界面
 */
public class PlayChessFragment extends Fragment {

    public static final String BUNDLE_TITLE = "title";

    /**
     * The title is kept in the arguments Bundle, which Android restores when it recreates the
     * fragment, so the title survives recreation.
     */
    public static PlayChessFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        PlayChessFragment fragment = new PlayChessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_chess, container, false);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        // Without arguments, the title view keeps whatever text the layout gives it.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.play_chess_title)).setText(getArguments().getString(BUNDLE_TITLE));
        }
        view.findViewById(R.id.play_chess_start).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), ChessUiActivity.class)));
        return view;
    }
}

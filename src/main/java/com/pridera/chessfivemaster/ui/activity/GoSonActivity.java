/*
 * Reuses the home item list screen, filling its intent with a title, the app id and the "chess_cj"
 * parameter.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.os.Bundle;

import com.pridera.chessfivemaster.utils.CommonUtils;

/**
 * 首页“教学视频”：全部教学视频列表 (广告位 chess_cj)
 */
public class GoSonActivity extends HomeChessItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are set before super.onCreate, so they are already on the intent when the
        // parent's onCreate runs.
        getIntent().putExtra("title", "教学视频")
                .putExtra("appId", CommonUtils.getMyAppId())
                .putExtra("params", "chess_cj");
        super.onCreate(savedInstanceState);
    }
}

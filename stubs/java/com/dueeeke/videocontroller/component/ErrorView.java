package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Replacement for DKVideoPlayer (dueeeke): ErrorView, a text shown when playback has failed.
 */
public class ErrorView extends BaseComponentView {

    public ErrorView(Context context) {
        super(context);
        addText("视频播放异常", Gravity.CENTER);
    }

    @Override
    boolean isShownIn(int playState) {
        return playState == VideoView.STATE_ERROR;
    }
}

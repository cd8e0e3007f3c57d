package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Replacement for DKVideoPlayer (dueeeke): CompleteView, a text shown when playback has completed.
 */
public class CompleteView extends BaseComponentView {

    public CompleteView(Context context) {
        super(context);
        addText("播放完成", Gravity.CENTER);
    }

    @Override
    boolean isShownIn(int playState) {
        return playState == VideoView.STATE_PLAYBACK_COMPLETED;
    }
}

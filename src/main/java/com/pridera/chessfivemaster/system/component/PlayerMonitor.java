/*
 * A player control component with no view of its own. It only logs each play-state and
 * player-state change under its tag.
 */
package com.pridera.chessfivemaster.system.component;

import android.util.Log;
import android.view.View;

import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * 播放器状态监控：记录状态变化日志
 */
public class PlayerMonitor implements IControlComponent {

    private static final String TAG = "PlayerMonitor";

    @Override
    public View getView() {
        // Returns null because the component draws nothing and is used only for its state
        // callbacks.
        return null;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        Log.d(TAG, "onPlayStateChanged: " + playState);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        Log.d(TAG, "onPlayerStateChanged: " + playerState);
    }
}

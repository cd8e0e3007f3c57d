package com.dueeeke.videoplayer.controller;

import android.view.View;

/**
 * Replacement for DKVideoPlayer (dueeeke): IControlComponent, a part of the controller that follows
 * the player's states. getView() may return null (no view is added then).
 */
public interface IControlComponent {

    View getView();

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);
}

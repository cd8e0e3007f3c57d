package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.LiveControlView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for DKVideoPlayer (dueeeke): StandardVideoController, a layer on top of the VideoView
 * holding the control components; VideoView forwards its states here and this passes them on.
 */
public class StandardVideoController extends FrameLayout {
    private final List<IControlComponent> components = new ArrayList<>();
    private int playState = VideoView.STATE_IDLE;
    private int playerState = VideoView.PLAYER_NORMAL;
    private boolean enableOrientation;
    private boolean canChangePosition = true;

    public StandardVideoController(Context context) {
        super(context);
    }

    /** 添加默认的控制组件 */
    public void addDefaultControlComponent(String title, boolean isLive) {
        TitleView titleView = new TitleView(getContext());
        titleView.setTitle(title);
        addControlComponent(new CompleteView(getContext()), new ErrorView(getContext()),
                new PrepareView(getContext()), titleView,
                isLive ? new LiveControlView(getContext()) : new VodControlView(getContext()),
                new GestureView(getContext()));
    }

    public void addControlComponent(IControlComponent... list) {
        for (IControlComponent c : list) {
            if (c == null) {
                continue;
            }
            components.add(c);
            if (c.getView() != null) {
                addView(c.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            c.onPlayerStateChanged(playerState);
            c.onPlayStateChanged(playState);
        }
    }

    /**
     * Only stores the flag, which nothing here reads; in the library it turns on entering and
     * leaving fullscreen as the device rotates.
     */
    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    /**
     * Also only stored; the library's controller uses this flag to allow seeking with a horizontal
     * swipe.
     */
    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    /** Called by VideoView. */
    public void setPlayState(int playState) {
        this.playState = playState;
        for (IControlComponent c : components) {
            c.onPlayStateChanged(playState);
        }
    }

    /** Called by VideoView. */
    public void setPlayerState(int playerState) {
        this.playerState = playerState;
        for (IControlComponent c : components) {
            c.onPlayerStateChanged(playerState);
        }
    }
}

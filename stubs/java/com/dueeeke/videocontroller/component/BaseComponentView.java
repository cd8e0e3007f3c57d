package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Replacement for DKVideoPlayer (dueeeke): common base of the stand-in control components,
 * a FrameLayout shown only in the play states isShownIn accepts.
 */
abstract class BaseComponentView extends FrameLayout implements IControlComponent {

    BaseComponentView(Context context) {
        super(context);
    }

    boolean isShownIn(int playState) {
        return true;
    }

    TextView addText(String text, int gravity) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(gravity);
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return textView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(isShownIn(playState) ? VISIBLE : GONE);
    }

    /**
     * Player-state changes are ignored here, whereas the library's components react to switching
     * into or out of fullscreen.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}

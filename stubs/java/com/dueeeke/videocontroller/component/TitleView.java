package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replacement for DKVideoPlayer (dueeeke): TitleView, the video title at the top of the player.
 */
public class TitleView extends BaseComponentView {
    private final TextView titleText;

    public TitleView(Context context) {
        super(context);
        titleText = addText("", Gravity.TOP | Gravity.START);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}

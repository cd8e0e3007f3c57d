package com.dueeeke.videocontroller.component;

import android.content.Context;

/**
 * Replacement for DKVideoPlayer (dueeeke): GestureView, the swipe-gesture layer (empty here).
 */
public class GestureView extends BaseComponentView {

    public GestureView(Context context) {
        super(context);
    }
}

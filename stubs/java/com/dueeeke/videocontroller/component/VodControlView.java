package com.dueeeke.videocontroller.component;

import android.content.Context;

/**
 * Replacement for DKVideoPlayer (dueeeke): VodControlView, the on-demand control bar (empty here).
 */
public class VodControlView extends BaseComponentView {

    public VodControlView(Context context) {
        super(context);
    }
}

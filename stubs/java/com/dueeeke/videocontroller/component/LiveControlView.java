package com.dueeeke.videocontroller.component;

import android.content.Context;

/**
 * Replacement for DKVideoPlayer (dueeeke): LiveControlView, the live-stream control bar (empty here).
 */
public class LiveControlView extends BaseComponentView {

    public LiveControlView(Context context) {
        super(context);
    }
}

package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.ImageView;

import com.dueeeke.videocontroller.R;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Replacement for DKVideoPlayer (dueeeke): PrepareView, the cover image (id thumb) shown until playback starts.
 */
public class PrepareView extends BaseComponentView {

    /**
     * Cover image only; the library's view adds a play button and a spinner.
     */
    public PrepareView(Context context) {
        super(context);
        ImageView thumb = new ImageView(context);
        thumb.setId(R.id.thumb);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    boolean isShownIn(int playState) {
        return playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING;
    }
}

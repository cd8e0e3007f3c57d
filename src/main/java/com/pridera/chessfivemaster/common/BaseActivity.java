/*
 * Ties an optional video player, which a subclass assigns to mVideoView, to the activity
 * lifecycle: it pauses on onPause, resumes on onResume and is released on onDestroy. While the
 * field is null, every hook behaves like a plain AppCompatActivity.
 */
package com.pridera.chessfivemaster.common;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 带播放器的页面：播放器随页面暂停、恢复和释放，并先处理返回键
 */
public class BaseActivity<T extends VideoView> extends AppCompatActivity {

    protected T mVideoView;

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player sees the back key first; default back handling runs only when there is no
        // player or the player did not consume the key.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

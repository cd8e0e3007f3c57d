package com.pridera.chessfivemaster.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.utils.ResponseUtils;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Helpers for the video list tests: counts, taps, flings that end in a scroll-state change, and the pay gate. */
public abstract class VideoListSupport extends AppTestSupport {

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Shows row pos and flicks the list there: its scroll state goes SETTLING, then IDLE (stopped at once). */
    protected static void flingAt(RecyclerView list, int pos, int velocity) {
        list.scrollToPosition(pos);
        layout();
        list.fling(velocity, velocity);
        list.stopScroll();
    }

    /** Flings at the last loaded row and waits for the next page when one is expected. */
    protected static void toEnd(RecyclerView list, int expected) {
        int before = count(list);
        flingAt(list, before - 1, 5000);
        if (expected == before) {
            settle();
        } else {
            waitFor(() -> count(list) == expected);
        }
        org.junit.Assert.assertEquals(expected, count(list));
    }

    /** Taps the row's click target (the item layout's only child). */
    protected static void tap(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        layout();
        ((ViewGroup) list.findViewHolderForAdapterPosition(pos).itemView).getChildAt(0).performClick();
    }

    /** Waits until the player plays this URL (the replacement VideoView keeps it in its field "url"). */
    protected static void waitPlaying(VideoView player, String url) {
        waitFor(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING
                && url.equals(ReflectionHelpers.getField(player, "url")));
    }

    /** The pay flag as SplashActivity stores it ("0" = on), and a VIP session as the user info stores it. */
    protected static void payOn() {
        SPUtils.getInstance().put("app.pay.switch", "0");
    }

    protected static void vip() {
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2099-01-01 00:00:00");
    }
}

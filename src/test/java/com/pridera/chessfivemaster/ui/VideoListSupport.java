package com.pridera.chessfivemaster.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.utils.ResponseUtils;

import org.robolectric.util.ReflectionHelpers;

/** Helpers for the video list tests: counts, finger taps and drags, and the pay gate. */
public abstract class VideoListSupport extends AppTestSupport {

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static boolean vertical(RecyclerView list) {
        return list.getLayoutManager().canScrollVertically();
    }

    /** A finger drag over the list, half its length, toward its end (forward) or its start. */
    protected static void dragList(RecyclerView list, boolean forward) {
        float d = (forward ? -0.5f : 0.5f) * (vertical(list) ? list.getHeight() : list.getWidth());
        drag(list, vertical(list) ? 0 : d, vertical(list) ? d : 0);
    }

    private static LinearLayoutManager manager(RecyclerView list) {
        return (LinearLayoutManager) list.getLayoutManager();
    }

    /** Drags the list by finger until its last loaded row shows, and waits for the next page when one is expected. */
    protected static void toEnd(RecyclerView list, int expected) {
        int before = count(list);
        for (int i = 0; i < 20; i++) {
            dragList(list, true);
            if (manager(list).findLastVisibleItemPosition() == before - 1) {
                break;
            }
        }
        if (expected == before) {
            settle();
        } else {
            waitFor(() -> count(list) == expected);
        }
        org.junit.Assert.assertEquals(expected, count(list));
    }

    /** Where the row's middle is along the list, in the list's own pixels. */
    private static float middle(RecyclerView list, View row) {
        return vertical(list) ? row.getTop() + row.getHeight() / 2f : row.getLeft() + row.getWidth() / 2f;
    }

    /** Drags the list by finger until the row's middle shows, then taps its card (the item layout's only child). */
    protected static void tap(RecyclerView list, int pos) {
        for (int i = 0; i < 40; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(pos);
            float at = row == null ? -1 : middle(list, row.itemView);
            if (at > 0 && at < (vertical(list) ? list.getHeight() : list.getWidth())) {
                break;
            }
            dragList(list, row == null ? pos > manager(list).findLastVisibleItemPosition() : at > 0);
        }
        touch(((ViewGroup) list.findViewHolderForAdapterPosition(pos).itemView).getChildAt(0));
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

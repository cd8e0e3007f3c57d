/*
 * Robolectric tests open DetailsActivity with intents built like the ones its callers send. They
 * check the shown title and description, the URL the VideoView plays, and how the two
 * RecyclerViews page and play their own rows. The view recycler_view2 is called slot here and
 * recycler_view is called list. Both lists fill from the backend after launch, so each test waits
 * for their first pages before it taps. Other tests step the activity lifecycle to follow the
 * player state, or take the backend down and check that every list stays empty.
 */
package com.pridera.chessfivemaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.VideoListSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailsActivityTest extends VideoListSupport {

    /** As a tap on the home tab's fourth teaching video sends it. */
    private static Intent teaching() {
        // pos is zero-based, so 3 asks for the fourth lesson of category 101. The expected URLs
        // join the category id and a two-digit 1-based row number, so this gives 10104.
        return new Intent().putExtra("sourceTitle", "残局精讲 第4讲").putExtra("desc", "要点讲解")
                .putExtra("pos", 3).putExtra("categoryId", "101").putExtra("appId", "chess5").putExtra("params", "chess_cj");
    }

    /** As a tap on a 名师课堂 row sends it, with 更多视频 listing the given category. */
    private static Intent course(String categoryId) {
        // No sourceTitle or desc is set, so any title checked after this comes from a tapped row,
        // not from the intent.
        return new Intent().putExtra("pos", 0).putExtra("categoryId", categoryId).putExtra("appId", "chess5")
                .putExtra("params", "chess_course");
    }

    /** A finger drag up over the page above 更多视频, so that 相关推荐 comes into view. */
    private static void showSlot(RecyclerView slot) {
        // Drags the slot's grandparent, the scrolling page, 400 px upward so that taps aimed at
        // the slot's rows land on screen.
        drag((View) slot.getParent().getParent(), 0, -400);
    }

    private static String text(DetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndPlaysTheChosenVideoAndTheTappedRows() {
        DetailsActivity a = launch(DetailsActivity.class, teaching());
        VideoView player = a.findViewById(R.id.player);
        RecyclerView slot = a.findViewById(R.id.recycler_view2);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Title and description come from the intent extras, before any row data has arrived.
        assertEquals("残局精讲 第4讲", text(a, R.id.execlTitles));
        assertEquals("要点讲解", text(a, R.id.details_desc));
        // The intent's row starts playing on launch, with no tap.
        waitPlaying(player, "http://video.example/10104.mp4");
        // Both lists must hold their first page of 10 before the taps below can reach the rows
        // they aim at.
        waitFor(() -> count(slot) == 10 && count(list) == 10);
        showSlot(slot);
        // Row 5 of category 101 is lesson 6. The player switches to 10106 and the header title
        // follows the tapped row.
        tap(slot, 5);
        waitPlaying(player, "http://video.example/10106.mp4");
        assertEquals("残局精讲 第6讲", text(a, R.id.execlTitles));
        tap(slot, 1);
        // Row 1 holds a URL of another form, and the player must switch to that URL as well.
        waitPlaying(player, "http://video.example/bili/BV1xx411c7mD.mp4");
        // A tap on the other list plays that list's own data: row 7 gives lesson 8, 10108.
        tap(list, 7);
        waitPlaying(player, "http://video.example/10108.mp4");
        touch(a.findViewById(R.id.imageBack));
        assertTrue(a.isFinishing());
    }

    /** 更多视频 plays its own rows, also past what 相关推荐 has loaded, and says so after its last page. */
    @Test
    public void eachListPagesAndPlaysItsOwnRowsUntilTheLastPage() {
        DetailsActivity a = launch(DetailsActivity.class, course("103"));
        VideoView player = a.findViewById(R.id.player);
        RecyclerView slot = a.findViewById(R.id.recycler_view2);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> count(slot) == 10 && count(list) == 10);
        // The list grows to 20 rows while the slot still holds 10. Playing row 15 therefore shows
        // that the list plays its own rows, even past what the slot has loaded.
        toEnd(list, 20);
        tap(list, 15);
        // Row 15 of category 103 gives 10316, and the title reads lesson 16.
        waitPlaying(player, "http://video.example/10316.mp4");
        assertEquals("象棋课程 第16讲", text(a, R.id.execlTitles));
        showSlot(slot);
        // The slot now pages too. Its row 10, the first row of its second page, plays 10311.
        toEnd(slot, 20);
        tap(slot, 10);
        waitPlaying(player, "http://video.example/10311.mp4");
        // The list reaches 25 rows after pages of 10, 10 and 5. One more scroll to the end must
        // raise the no-more-data dialog.
        toEnd(list, 25);
        toEnd(list, 25);
        assertEquals("没有更多数据...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** 更多视频 pages the intent's category, also after a failed page of 相关推荐 (another category here). */
    @Test
    public void theListPagesItsOwnCategoryAfterTheOtherListFailed() {
        DetailsActivity a = launch(DetailsActivity.class, course("104"));
        RecyclerView slot = a.findViewById(R.id.recycler_view2);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> count(slot) == 10 && count(list) == 10);
        showSlot(slot);
        // Once the backend is down, the slot's next page fails. Setting api.base back to the
        // backend's address lets later requests through again.
        backendDown();
        toEnd(slot, 10);
        System.setProperty("api.base", backend.baseUrl());
        // After that failure the list still pages category 104 from the intent, so row 11 plays
        // 10412.
        toEnd(list, 12);
        tap(list, 11);
        waitPlaying(a.findViewById(R.id.player), "http://video.example/10412.mp4");
    }

    @Test
    public void playerPausesResumesAndIsReleasedWithTheScreen() {
        // Built through an ActivityController so that the test drives pause, resume, stop and
        // destroy itself.
        ActivityController<DetailsActivity> c = Robolectric.buildActivity(DetailsActivity.class, teaching()).setup();
        VideoView player = c.get().findViewById(R.id.player);
        waitPlaying(player, "http://video.example/10104.mp4");
        c.pause();
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
        c.resume();
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        // After the full teardown the player is back to idle, so it does not outlive the screen.
        c.pause().stop().destroy();
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }

    @Test
    public void withTheBackendDownEveryListStaysEmpty() {
        // The backend goes down before any launch, so the first load of every one of these screens
        // fails.
        backendDown();
        MainActivity m = launch(MainActivity.class, null);
        HomeChessItemActivity h = launch(HomeChessItemActivity.class, new Intent().putExtra("appId", "chess5").putExtra("params", "chess_xs"));
        DetailsActivity d = launch(DetailsActivity.class, teaching());
        settle();
        int[] ids = {R.id.mRecyclerview_xs, R.id.mRecyclerview_fx, R.id.course_list};
        for (int id : ids) {
            assertEquals(0, count(m.findViewById(id)));
        }
        assertEquals(0, count(h.findViewById(R.id.common_list)));
        // The two details lists add up to zero, and with no row URL the player never leaves idle.
        assertEquals(0, count(d.findViewById(R.id.recycler_view)) + count(d.findViewById(R.id.recycler_view2)));
        assertEquals(VideoView.STATE_IDLE, ((VideoView) d.findViewById(R.id.player)).getCurrentPlayState());
    }
}

/*
 * Tests the list page of one lesson series, opened with a title, appId and params. One test waits
 * for the first page of 10 rows, pages to the end until the no-more-data dialog appears, then
 * checks the extras a row tap passes to DetailsActivity and that those extras play the right
 * video. The other test turns the pay gate on and checks that a tap leads to recharge for a
 * non-VIP user and to details for a VIP user.
 */
package com.pridera.chessfivemaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.VideoListSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeChessItemActivityTest extends VideoListSupport {

    private HomeChessItemActivity open() {
        Intent in = new Intent().putExtra("title", "残局解析").putExtra("appId", "chess5").putExtra("params", "chess_xs");
        return launch(HomeChessItemActivity.class, in);
    }

    @Test
    public void listsTenAtATimeSaysNoMoreAfterTheLastAndTapOpensDetails() {
        HomeChessItemActivity a = open();
        RecyclerView list = a.findViewById(R.id.common_list);
        // The first page holds 10 rows. It must be present before the title check and the
        // scrolling.
        waitFor(() -> count(list) == 10);
        assertEquals("残局解析", ((TextView) a.findViewById(R.id.item_title)).getText().toString());
        // The last row tapped below is index 11, so this series has 12 rows: a full page of 10,
        // then a short page of 2. Only the second scroll to the end brings up the dialog.
        toEnd(list, 12);
        toEnd(list, 12);
        assertEquals("没有更多数据...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(list, 11);
        Intent i = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(11, i.getIntExtra("pos", -1));
        // Row 11 is lesson 12. Its categoryId 104 and the params chess_xs from this page's intent
        // are handed on.
        assertEquals("残局解析 第12讲", i.getStringExtra("sourceTitle"));
        assertEquals("104", i.getStringExtra("categoryId"));
        assertEquals("chess_xs", i.getStringExtra("params"));
        VideoView player = launch(DetailsActivity.class, i).findViewById(R.id.player);
        // Launching details with exactly these extras plays row 11 of category 104, which is
        // 10412.
        waitPlaying(player, "http://video.example/10412.mp4");
    }

    @Test
    public void payGateSendsOnlyNonVipToRecharge() {
        HomeChessItemActivity a = open();
        RecyclerView list = a.findViewById(R.id.common_list);
        waitFor(() -> count(list) == 10);
        // payOn is called after the list has loaded, so only the taps feel the gate.
        payOn();
        tap(list, 0);
        assertEquals(ReChangeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // With the gate still on, becoming VIP lets row 3 open details with pos 3.
        vip();
        tap(list, 3);
        Intent i = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("pos", -1));
    }
}

/*
 * Drives the course tab of MainActivity through the VideoListSupport helpers. Every test opens the
 * tab with courses(), which waits for 20 rows, then taps or scrolls the list and checks the Intent
 * MainActivity starts next. The tests cover the extras DetailsActivity receives and the URL its
 * player ends up playing, paging of the list, and the pay gate that payOn() and vip() switch.
 */
package com.pridera.chessfivemaster.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.VideoListSupport;
import com.pridera.chessfivemaster.ui.activity.DetailsActivity;
import com.pridera.chessfivemaster.ui.activity.MainActivity;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;

import org.junit.Test;

public class CourseFragmentTest extends VideoListSupport {

    /** 手指点名师课堂页签, 等列表出来 */
    private RecyclerView courses(MainActivity a) {
        touch(a.findViewById(R.id.tab_course));
        RecyclerView list = a.findViewById(R.id.course_list);
        // Blocks until exactly 20 rows are bound, so each caller starts from a filled list.
        waitFor(() -> count(list) == 20);
        return list;
    }

    @Test
    public void tapOpensDetailsAtThatItemWhichPlaysItsBilibiliSource() {
        MainActivity a = launch(MainActivity.class, null);
        tap(courses(a), 2);
        Intent i = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
        // Row 2 is sent as pos 2 with the title 第3讲, which pairs a zero-based position with a
        // one-based lecture number.
        assertEquals(2, i.getIntExtra("pos", -1));
        assertEquals("象棋课程 第3讲", i.getStringExtra("sourceTitle"));
        VideoView player = launch(DetailsActivity.class, i).findViewById(R.id.player);
        waitPlaying(player, "http://video.example/bili/BV1GJ411x7h7.mp4");
    }

    @Test
    public void nextPageOnlyAtTheEndAndNoneAfterTheLast() {
        RecyclerView list = courses(launch(MainActivity.class, null));
        dragList(list, false);
        settle();
        assertEquals(20, count(list));
        // Both calls give 25, so the count reached at the first end must hold when the end is
        // reached again.
        toEnd(list, 25);
        toEnd(list, 25);
    }

    @Test
    public void payGateSendsOnlyNonVipToRecharge() {
        MainActivity a = launch(MainActivity.class, null);
        RecyclerView list = courses(a);
        payOn();
        tap(list, 0);
        assertEquals(ReChangeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // 配置没取到时付费开关未存入, 也按开启算
        SPUtils.getInstance().remove("app.pay.switch");
        tap(list, 1);
        assertEquals(ReChangeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        vip();
        tap(list, 0);
        assertEquals(DetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

/*
 * Checks the home tab of MainActivity: the banner and its two pages, and the two grid lists held
 * here as teach and chess, which start with four rows each. It also checks the Intents started by
 * taps on those lists and by the tiles that lead to HomeChessItemActivity and GoSonActivity. After
 * each touch or tap, the test reads the Intent MainActivity started next through the
 * VideoListSupport helpers, with the pay gate switched by payOn() and vip().
 */
package com.pridera.chessfivemaster.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.VideoListSupport;
import com.pridera.chessfivemaster.ui.activity.DetailsActivity;
import com.pridera.chessfivemaster.ui.activity.GoSonActivity;
import com.pridera.chessfivemaster.ui.activity.HomeChessItemActivity;
import com.pridera.chessfivemaster.ui.activity.MainActivity;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;
import com.youth.banner.Banner;

import org.junit.Test;

public class HomeFragmentTest extends VideoListSupport {

    @Test
    public void bannerTurnsAndListsFillFourAtATimeUntilTheLastPage() {
        MainActivity a = launch(MainActivity.class, null);
        // The banner's first child is read as its ViewPager to get the page count and the current
        // page.
        ViewPager pager = (ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView teach = a.findViewById(R.id.mRecyclerview_xs);
        RecyclerView chess = a.findViewById(R.id.mRecyclerview_fx);
        waitFor(() -> count(teach) == 4 && count(chess) == 4);
        assertEquals(2, ((GridLayoutManager) teach.getLayoutManager()).getSpanCount());
        assertEquals(2, pager.getAdapter().getCount());
        // With nothing touching it, the banner must reach its second page, and that page's image
        // must hold a drawable.
        waitFor(() -> pager.getCurrentItem() == 1 && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        // The figures take teach from 4 to 8, then 11, and keep 11 at a further end, and take
        // chess from 4 to 6 and then 6 again; a repeated figure means no page follows the last
        // one.
        toEnd(teach, 8);
        toEnd(teach, 11);
        toEnd(teach, 11);
        toEnd(chess, 6);
        toEnd(chess, 6);
    }

    @Test
    public void itemTapsOpenDetailsAndAnalysisPassesThePayGate() {
        MainActivity a = launch(MainActivity.class, null);
        RecyclerView teach = a.findViewById(R.id.mRecyclerview_xs);
        RecyclerView chess = a.findViewById(R.id.mRecyclerview_fx);
        waitFor(() -> count(teach) == 4 && count(chess) == 4);
        tap(teach, 1);
        Intent i = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("残局精讲 第2讲", i.getStringExtra("sourceTitle"));
        assertEquals(1, i.getIntExtra("pos", -1));
        assertEquals("101", i.getStringExtra("categoryId"));
        assertEquals("chess_cj", i.getStringExtra("params"));
        tap(chess, 2);
        i = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("名局棋谱 第3讲", i.getStringExtra("sourceTitle"));
        assertEquals(2, i.getIntExtra("pos", -1));
        assertEquals("102", i.getStringExtra("categoryId"));
        assertEquals("chess_score", i.getStringExtra("params"));
        // Once payOn() is called, a chess row leads to ReChangeActivity while a teach row still
        // opens DetailsActivity; after vip(), the chess row opens DetailsActivity too.
        payOn();
        tap(chess, 0);
        assertEquals(ReChangeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        tap(teach, 0);
        assertEquals(DetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        vip();
        tap(chess, 0);
        assertEquals(DetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void tilesOpenTheirListsAndTeachingOpensTheFullTeachingList() {
        MainActivity a = launch(MainActivity.class, null);
        int[] tiles = {R.id.linChessCJ, R.id.linChessSkills, R.id.linChessMenu};
        // Each pair holds the title and params extras expected for the tile at the same index of
        // tiles, and both are compared exactly.
        String[][] want = {{"残局解析", "chess_xs"}, {"杀法大全", "course_ teaching"}, {"棋谱大全", "chess_score"}};
        for (int t = 0; t < 3; t++) {
            touch(a.findViewById(tiles[t]));
            Intent i = nextStarted(a);
            assertEquals(HomeChessItemActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(want[t][0], i.getStringExtra("title"));
            assertEquals(want[t][1], i.getStringExtra("params"));
        }
        touch(a.findViewById(R.id.linChessTeach));
        Intent i = nextStarted(a);
        assertEquals(GoSonActivity.class.getName(), i.getComponent().getClassName());
        GoSonActivity son = launch(GoSonActivity.class, i);
        RecyclerView list = son.findViewById(R.id.common_list);
        // GoSonActivity's list starts with 10 rows, and toEnd is given 11 for its end.
        waitFor(() -> count(list) == 10);
        assertEquals("教学视频", ((android.widget.TextView) son.findViewById(R.id.item_title)).getText().toString());
        toEnd(list, 11);
    }
}

/*
 * Tests the main screen. Two stored switches decide which tabs the RadioGroup shows, and the
 * ViewPager must hold exactly one page per tab. Tab clicks and pager moves must keep each other in
 * step. The back key asks for confirmation before leaving. Each test stores its switch values and
 * only then launches the activity.
 */
package com.pridera.chessfivemaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 主页: 按开关显示的页签、页签与翻页同步、返回键提示 */
public class MainActivityTest extends AppTestSupport {

    /**
     * Both switch values go into SPUtils before launch, so the new activity builds its tabs from
     * them.
     */
    private static MainActivity open(String game, String ending) {
        SPUtils.getInstance().put("app.game.switch", game);
        SPUtils.getInstance().put("app.ending.game", ending);
        return launch(MainActivity.class, null);
    }

    /**
     * Reads the tab labels in order. It also asserts that the pager has as many pages as there are
     * tabs, so tab index i and page i match.
     */
    private static String tabs(MainActivity main) {
        RadioGroup group = main.findViewById(R.id.rg_tabs);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            names.append(((RadioButton) group.getChildAt(i)).getText()).append(' ');
        }
        ViewPager pager = main.findViewById(R.id.vp_fragment);
        assertEquals(group.getChildCount(), pager.getAdapter().getCount());
        return names.toString().trim();
    }

    @Test
    public void tabsFollowTheStoredSwitches() {
        // Both switches at 0 give all five tabs.
        assertEquals("首页 残局 对弈 名师课堂 个人中心", tabs(open("0", "0")));
        // Game switch 1 drops 残局, ending switch 1 drops 对弈, and -1 on both drops both. The other
        // three tabs are always present.
        assertEquals("首页 残局 名师课堂 个人中心", tabs(open("1", "0")));
        assertEquals("首页 对弈 名师课堂 个人中心", tabs(open("0", "1")));
        assertEquals("首页 名师课堂 个人中心", tabs(open("-1", "-1")));
    }

    @Test
    public void tabTapAndPagerSwipeStayInStep() {
        MainActivity main = open("0", "0");
        RadioGroup group = main.findViewById(R.id.rg_tabs);
        ViewPager pager = main.findViewById(R.id.vp_fragment);
        // Clicking the fourth tab, index 3, moves the pager to page 3.
        group.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Moving the pager to page 1 checks the tab at index 1, so sync works in both directions.
        pager.setCurrentItem(1, true);
        assertEquals(group.getChildAt(1).getId(), group.getCheckedRadioButtonId());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backAsksAndCancelKeepsTheAppOpen() {
        MainActivity main = open("0", "0");
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出应用吗？", shadowOf(dialog).getMessage().toString());
        // Cancelling closes the dialog but leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}

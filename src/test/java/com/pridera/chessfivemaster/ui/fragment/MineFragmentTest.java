/*
 * Exercises MineFragment, the last tab of MainActivity, against the backend the AppTestSupport
 * helpers provide. The tests cover signing in through LoginBaseActivity and the user line shown
 * afterwards, a token the backend no longer accepts, a VIP's expiry line, and the rows that lead
 * to other screens. mine() writes two switches and the FAQ URL into SPUtils before each launch and
 * sets main and tabs, which click() and the tests then read.
 */
package com.pridera.chessfivemaster.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.activity.MainActivity;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;
import com.pridera.chessfivemaster.ui.activity.SettingActivity;
import com.pridera.chessfivemaster.ui.activity.WebViewActivity;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

/** 个人中心页签: 登录、会员信息和各行入口 */
public class MineFragmentTest extends AppTestSupport {

    private MainActivity main;
    private RadioGroup tabs;

    /** 打开主页并切到最后一个页签 (个人中心) */
    private View mine(String rowsSwitch) {
        // Both switches take the same value: "0" leaves the VIP and FAQ rows usable, while "1"
        // hides them, and the settings row stays visible either way.
        SPUtils.getInstance().put("app.vip.switch", rowsSwitch);
        SPUtils.getInstance().put("app.frequently.switch", rowsSwitch);
        SPUtils.getInstance().put("html_url", "https://docs.example/doc/faq");
        main = launch(MainActivity.class, null);
        tabs = main.findViewById(R.id.rg_tabs);
        touch(tabs.getChildAt(tabs.getChildCount() - 1));
        // The view is found by type among the fragments the manager holds; the AssertionError
        // below fails the test when the tab produced no MineFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MineFragment");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** 手指点一行, 返回它打开的页面 */
    private Intent click(View view, int id) {
        touch(view.findViewById(id));
        return nextStarted(main);
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void signInFromTheTabShowsTheUser() {
        View view = mine("0");
        assertEquals("请登录账号", text(view, R.id.mine_user_name));
        touch(view.findViewById(R.id.mine_user_layout));
        // The login screen must be started for a result, and the reply built below is tied to it
        // through login.intent.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginBaseActivity.class.getName(), name(login.intent));
        assertEquals(2457, login.requestCode);
        String token = backendLogin("13948000001");
        // The token goes back under the extra name that LoginBaseActivity was given as resultKey,
        // and the line after checks that ResponseUtils stored it.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(login.intent.getStringExtra("resultKey"), token));
        assertEquals(token, ResponseUtils.getUserToken());
        // 再次切到本页时刷新
        touch(tabs.getChildAt(0));
        touch(tabs.getChildAt(tabs.getChildCount() - 1));
        // The name and the VIP line come from the backend, so both are waited for rather than
        // checked at once.
        waitFor(() -> text(view, R.id.mine_user_name).equals("用户0001"));
        waitFor(() -> text(view, R.id.mine_vip_line).equals("开通会员享更多特权"));
    }

    /** 后台不再认这个 token: 清掉登录, 点头部去登录 */
    @Test
    public void expiredSignInShowsSignedOutAndTheHeaderSignsIn() {
        // The token is stored before mine() launches anything, so the value the backend rejects is
        // already in place when the tab first loads.
        ResponseUtils.setUserToken("expired");
        View view = mine("0");
        waitFor(() -> !ResponseUtils.isLogin());
        assertEquals("请登录账号", text(view, R.id.mine_user_name));
        touch(view.findViewById(R.id.mine_user_layout));
        assertEquals(LoginBaseActivity.class.getName(), name(shadowOf(main).getNextStartedActivityForResult().intent));
    }

    @Test
    public void vipUserShowsTheExpiryDate() {
        backend.makeVip(login("13948000002"));
        View view = mine("0");
        // The expected line is computed from today's date plus one year, so makeVip must grant a
        // year from the day the test runs.
        waitFor(() -> text(view, R.id.mine_vip_line).equals("会员到期时间：" + LocalDate.now().plusYears(1)));
    }

    @Test
    public void rowsOpenTheirScreensAndFollowTheSwitches() {
        View view = mine("0");
        assertEquals(ReChangeActivity.class.getName(), name(click(view, R.id.mine_vip_row)));
        assertEquals(SettingActivity.class.getName(), name(click(view, R.id.mine_setting_row)));
        Intent faq = click(view, R.id.mine_faq_row);
        assertEquals(WebViewActivity.class.getName(), name(faq));
        assertEquals("https://docs.example/doc/faq", faq.getStringExtra("url"));
        View hidden = mine("1");
        assertEquals(View.GONE, hidden.findViewById(R.id.mine_vip_row).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.mine_faq_row).getVisibility());
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.mine_setting_row).getVisibility());
    }
}

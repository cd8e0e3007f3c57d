/*
 * Tests the settings page: the version and filing rows, the cache size and clearing it, a
 * remembered switch, rows that open list pages, the version check, and sign-out and account
 * removal. Each action goes through touch, and every confirmation is accepted through the dialog's
 * positive button after its question text is checked. Account removal is checked on the backend as
 * well, by asking for user info with the old token afterwards. A backend that refuses or is down
 * must leave the user signed in.
 */
package com.pridera.chessfivemaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.utils.LoginUtil;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 设置页: 版本、缓存、开关、清单页面、退出与注销 */
public class SettingActivityTest extends AppTestSupport {

    private SettingActivity page;

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** 手指点击 (触摸事件发到它所在的窗口) */
    private void click(View view) {
        touch(view);
    }

    private Intent open(int id) {
        click(page.findViewById(id));
        return nextStarted(page);
    }

    /** 点一行, 在弹出的确认框里点确定 */
    private void confirm(int id, String question) {
        click(page.findViewById(id));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string while no dialog has been shown, so a polling wait can call this
        // before any dialog exists.
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void showsVersionFilingAndCacheAndClearsTheCache() throws Exception {
        SPUtils.getInstance().put("app.filing.switch", "京ICP备00000000号-1");
        File cache = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        File external = org.robolectric.RuntimeEnvironment.getApplication().getExternalCacheDir();
        // A 2048-byte file goes into both the internal and the external cache directory before
        // launch, so the page has a nonzero size to show.
        for (File dir : new File[]{cache, external}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "a.tmp"))) {
                out.write(new byte[2048]);
            }
        }
        page = launch(SettingActivity.class, null);
        assertEquals("1.1.9", text(R.id.version_txt));
        assertEquals("京ICP备00000000号-1", text(R.id.beian_number));
        // The size shows with two decimals and KB, while the text set straight after clearing
        // reads 0 kb.
        assertEquals("2.00 KB", text(R.id.cache_txt));
        // 未登录时不显示退出登录和注销
        assertEquals(View.GONE, page.findViewById(R.id.log_out).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.remove).getVisibility());
        confirm(R.id.cache_clean, "确定清楚缓存吗？");
        // Clearing empties the internal cache directory at once.
        assertEquals(0, cache.list().length);
        waitFor(() -> text(R.id.cache_txt).equals("0 kb"));
        // 再打开显示的是清过的目录的大小
        page = launch(SettingActivity.class, null);
        // A new page measures the now-empty directories and formats zero the same way as any other
        // size.
        assertEquals("0.00 KB", text(R.id.cache_txt));
    }

    @Test
    public void switchIsRememberedAndRowsOpenTheirPages() {
        page = launch(SettingActivity.class, null);
        touch(page.findViewById(R.id.btn_kg));
        // One touch turns the switch on, and a separately launched page reads it back as checked.
        assertTrue(((Switch) launch(SettingActivity.class, null).findViewById(R.id.btn_kg)).isChecked());
        Intent info = open(R.id.ll_list_privacy);
        assertEquals("个人信息清单", info.getStringExtra("title"));
        assertEquals("app.personal.info", info.getStringExtra("configKey"));
        assertEquals("app.sdk.table", open(R.id.ll_list_sdk).getStringExtra("configKey"));
        click(page.findViewById(R.id.version_update));
        // The version check answers asynchronously with a dialog, so the test polls the latest
        // dialog's message.
        waitFor(() -> message().equals("已是最新版本"));
    }

    @Test
    public void logOutClearsTheSession() {
        login("13948000021");
        page = launch(SettingActivity.class, null);
        confirm(R.id.log_out, "您确定退出吗？");
        // Signing out clears the session at once, and the page then finishes.
        assertFalse(ResponseUtils.isLogin());
        waitFor(() -> page.isFinishing());
    }

    @Test
    public void logOffRemovesTheAccountOnTheBackend() {
        // login returns the session token, which is kept so that it can be tried again after the
        // account is removed.
        String token = login("13948000022");
        page = launch(SettingActivity.class, null);
        confirm(R.id.remove, "确定注销此账号吗？");
        waitFor(() -> "已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ResponseUtils.isLogin());
        waitFor(() -> page.isFinishing());
        // 之后用这个 token 取用户信息失败
        ResponseUtils.setUserToken(token);
        // A one-slot array lets the anonymous listener pass its outcome back to the waiting
        // lambda.
        String[] result = new String[1];
        LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo data) {
                result[0] = "success";
            }

            @Override
            public void error(String errorMsg) {
                result[0] = "error";
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("error", result[0]);
    }

    @Test
    public void logOffFailsWhenTheBackendRefusesOrIsDown() {
        // 后台不认得这个 token: 回复体里是错误码
        ResponseUtils.setUserToken("unknown-token");
        page = launch(SettingActivity.class, null);
        confirm(R.id.remove, "确定注销此账号吗？");
        waitFor(() -> "注销失败，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ResponseUtils.isLogin());
        // Resets the toasts so that the second wait cannot be satisfied by the first failure's
        // toast.
        ShadowToast.reset();
        backendDown();
        confirm(R.id.remove, "确定注销此账号吗？");
        waitFor(() -> "注销失败，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure signs the user out or closes the page.
        assertTrue(ResponseUtils.isLogin());
        assertFalse(page.isFinishing());
    }
}

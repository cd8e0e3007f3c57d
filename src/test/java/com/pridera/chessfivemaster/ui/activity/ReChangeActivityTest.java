/*
 * Tests the VIP purchase page. open() waits for three product rows. The helpers find a row's
 * container and tell which row is selected by its price text. pay() follows the same order a user
 * does: choose a product, tick the agreement, press pay. The tests check which payment methods
 * each product allows, that paying needs the agreement and then a sign-in, and how an unpaid
 * order, a web pay URL and a claimed offer end. The last test checks where the agreement links
 * lead.
 */
package com.pridera.chessfivemaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 开通会员: 套餐、支付方式、协议、下单与优惠 */
public class ReChangeActivityTest extends AppTestSupport {

    /**
     * Both fields are set by open(). A second open() in the same test replaces them with the new
     * page.
     */
    private ReChangeActivity page;
    private RecyclerView list;

    /** 打开页面, 等到三个套餐显示出来 */
    private void open() {
        page = launch(ReChangeActivity.class, null);
        list = page.findViewById(R.id.rechage_rec_view);
        // The products load asynchronously, so the test waits until all three rows are laid out.
        waitFor(() -> list.getChildCount() == 3);
    }

    private View item(int i) {
        return list.getChildAt(i).findViewById(R.id.rechage_item_container);
    }

    private boolean selected(int i) {
        // Only the selected product's price line starts with 原价, so this prefix marks the chosen
        // row.
        return ((TextView) list.getChildAt(i).findViewById(R.id.rechage_item_price)).getText().toString().startsWith("原价");
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    /** 选择套餐, 勾选协议, 点立即支付 */
    private void pay(int product) {
        // The order matters: with the box unticked, pay only shows a toast and starts nothing.
        touch(item(product));
        touch(page.findViewById(R.id.ys_check));
        touch(page.findViewById(R.id.btn_pay));
    }

    private Intent click(int id) {
        touch(page.findViewById(id));
        return nextStarted(page);
    }

    @Test
    public void productsShownFirstSelectedAndRenewalProductHidesWeChat() {
        open();
        assertTrue(selected(0));
        assertFalse(selected(1));
        // 第一个套餐是连续包月 (signType 1): 只能支付宝, 显示续费说明
        assertEquals(View.GONE, visibility(R.id.layout_weixin));
        assertTrue(page.findViewById(R.id.iv_pay_type_zhifubao).isSelected());
        assertTrue(((TextView) page.findViewById(R.id.dy_txt)).getText().toString().startsWith("体验结束后15元/月"));
        // The offer popup stays hidden until app.vip.pop is stored as 0, which the offer test
        // does.
        assertEquals(View.GONE, visibility(R.id.vip_pop));
        touch(item(1));
        waitFor(() -> selected(1) && !selected(0));
        // The second product brings back WeChat pay and selects it by default, and the renewal
        // note goes away.
        assertEquals(View.VISIBLE, visibility(R.id.layout_weixin));
        assertTrue(page.findViewById(R.id.iv_pay_type_weixin).isSelected());
        assertEquals(View.GONE, visibility(R.id.dy_txt));
    }

    @Test
    public void payNeedsTheAgreementThenASignIn() {
        open();
        touch(page.findViewById(R.id.btn_pay));
        // Pressing pay with the agreement unticked only shows a toast.
        assertEquals("请阅读并同意协议后操作", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(page));
        pay(0);
        // When the user is not signed in, a ticked agreement leads to a login started for a result
        // rather than to an order.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void unpaidOrderSaysPaymentFailedAndUserStaysNonVip() {
        login("13948000011");
        open();
        pay(0);
        // The dialog may appear late, so the wait checks both that one exists and what its message
        // says.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付失败".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The VIP header text keeps its non-member wording, and the stored VIP flag stays false.
        waitFor(() -> "开通会员享更多特权".equals(((TextView) page.findViewById(R.id.no_vip_tv)).getText().toString()));
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void webPayUrlOpensThePayPageUntilTheOfferIsClaimed() {
        login("13948000012");
        open();
        pay(1);
        Intent[] next = new Intent[1];
        // The started intent is caught inside the polling lambda, through a one-slot array because
        // a lambda cannot assign a local.
        waitFor(() -> (next[0] = nextStarted(page)) != null);
        assertEquals(PayWebBaseActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("url").startsWith("https://pay.example/h5"));
        // 领取优惠后同一套餐按优惠产品 2001 下单, 它没有网页支付, 由微信替身回答支付失败
        SPUtils.getInstance().put("app.vip.pop", "0");
        // A fresh page reads app.vip.pop as 0 and shows the offer. Touching its image claims the
        // offer and hides the popup.
        open();
        assertEquals(View.VISIBLE, visibility(R.id.vip_pop));
        touch(page.findViewById(R.id.vip_img));
        assertEquals(View.GONE, visibility(R.id.vip_pop));
        pay(1);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure is shown as a toast and no web pay page opens.
        assertNull(nextStarted(page));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        open();
        Intent renewal = click(R.id.btn_dy);
        assertEquals("https://docs.example/doc/renewal-agreement", renewal.getStringExtra("url"));
        Intent privacy = click(R.id.privacy);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // Privacy and user agreement pages carry a config key instead of a URL, and the page looks
        // the address up from config.
        assertEquals("app.privacy.url", privacy.getStringExtra("configKey"));
        assertEquals("app.protocol.url", click(R.id.agreement).getStringExtra("configKey"));
        // 网页按 url 或后台配置的地址加载
        assertEquals("https://docs.example/doc/renewal-agreement", loaded(renewal));
        assertEquals("https://docs.example/doc/privacy", loaded(privacy));
    }

    /**
     * Finds the WebView by position, as the second child of the activity's root layout. Any change
     * to that layout breaks this helper.
     */
    private static String loaded(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = launch(WebViewActivity.class, intent);
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        WebView view = (WebView) root.getChildAt(1);
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        return shadowOf(view).getLastLoadedUrl();
    }
}

/*
 * Shows a membership purchase screen: it loads purchasable products from the server into a
 * horizontal list, lets the user pick a product and a payment channel, and places an order that is
 * paid through WeChat Pay, a web payment page or Alipay. onCreate binds the views and starts two
 * product requests. The list request fills rechageList and the adapter, and the second request
 * keeps one discounted product in rechageBean. Item taps set currentPosition, and the selected
 * state of the two payment icons decides what toPay orders. SPUtils flags under the keys vip_yh
 * and vip_get control the discount popups and whether a product of type 0 is swapped for the
 * discounted one. User name, avatar and membership state refresh in onResume and after some
 * returned activity results.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.adapter.RechageProductDataAdapter;
import com.pridera.chessfivemaster.utils.EmptyUtils;
import com.pridera.chessfivemaster.utils.LoginUtil;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class ReChangeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String APP_ID = "YOUR_APP_ID";
    private final String TAG = "ReChangeActivity";
    private ImageView ivBack, ivZhiFuBao, ivWeiXin, vip_img,vipImage,myUserHead;
    private TextView btnPay;
    private RecyclerView rechageRecView;
    private LinearLayout myName;
    private TextView rechageUsername,re_line;
    /**
     * Index into rechageList of the chosen product. It starts at 0, so paying before any tap uses
     * the first product, and the item click listener only changes it to a position inside the
     * list's bounds.
     */
    private int currentPosition = 0;
    private RechageProductDataAdapter rechageAdapter;
    private RelativeLayout layout_zhifuba, layout_weixin,vip_pop,vip_pop_start;
    private PromptDialog promptDialog;
    /**
     * The discounted product from getProduct. It stays null until that request succeeds with at
     * least one item.
     */
    private RechageBean rechageBean;
    /**
     * These hold SPUtils key names, not flag values. vip_yh, read with default true, enables the
     * discount, and vip_get records that the user claimed it in the popup.
     */
    private String vip_yh = "vip_yh", vip_get = "vip_get";
    /**
     * Shows the renewal terms. show makes it visible only for products whose sign type is 1.
     */
    TextView dyTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses rechageRecView and vipImage,
        // and its product callback calls show, which writes to dyTxt.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechage);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(ReChangeActivity.this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), ReChangeActivity.this);
        initView();
        initData();
        WXPayUtil.registerApp(this);
        initDy();
    }

    /**
     * The renewal and membership agreement links read their URL from SPUtils and fall back to a
     * fixed address when the stored value is empty. The privacy and user agreement links go
     * through toIntent instead.
     */
    private void initDy() {
        findViewById(R.id.btn_dy).setOnClickListener((v) -> {
            String url = SPUtils.getInstance().getString("app.renewal.agreement");
            if (StringUtils.isEmpty(url)) {
                url = "https://docs.example/doc/renewal-agreement";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "自动续费协议");
            startActivity(intent);
        });
        findViewById(R.id.vip_privacy).setOnClickListener((v) -> {
            String url = SPUtils.getInstance().getString("app.vip.service.protocol");
            if (StringUtils.isEmpty(url)) {
                url = "https://docs.example/doc/vip-service-protocol";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });
        findViewById(R.id.privacy).setOnClickListener((v) -> {
            toIntent("隐私政策", "app.privacy.url");
        });
        findViewById(R.id.agreement).setOnClickListener((v) -> {
            toIntent("用户协议", "app.protocol.url");
        });
    }

    /**
     * Passes only a config key rather than a URL, so WebViewActivity must look up the address
     * itself under that key.
     */
    private void toIntent(String title, String key) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("configKey", key);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    /**
     * Resets the agreement checkbox, so the user has to agree again after every product change.
     * For sign type 1 it hides the WeChat option, selects Alipay and fills the renewal text; for
     * example, a singleAmount of 15 puts "15元/月" into the renewal template. Every other sign type
     * selects WeChat and hides the renewal text. Only the icons' selected state changes here, not
     * the layout backgrounds.
     */
    private void show(int position) {
        CheckBox ysCheck = findViewById(R.id.ys_check);
        ysCheck.setChecked(false);
        RechageBean bean = rechageList.get(position);
        if (bean.getSignType() == 1) {
            findViewById(R.id.layout_weixin).setVisibility(View.GONE);
            findViewById(R.id.iv_pay_type_weixin).setSelected(false);
            findViewById(R.id.iv_pay_type_zhifubao).setSelected(true);
            findViewById(R.id.btn_dy).setVisibility(View.VISIBLE);
            findViewById(R.id.vip_privacy).setVisibility(View.GONE);
            dyTxt.setVisibility(View.VISIBLE);
            dyTxt.setText(String.format(renewal,bean.getSingleAmount()));
        } else {
            findViewById(R.id.layout_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_pay_type_weixin).setSelected(true);
            findViewById(R.id.iv_pay_type_zhifubao).setSelected(false);
            findViewById(R.id.btn_dy).setVisibility(View.GONE);
            findViewById(R.id.vip_privacy).setVisibility(View.VISIBLE);
            dyTxt.setVisibility(View.GONE);
        }
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        /**设置提示框动画时长*/
        promptDialog.setViewAnimDuration(800);
        dyTxt = findViewById(R.id.dy_txt);
        rechageRecView = findViewById(R.id.rechage_rec_view);
        vip_pop = findViewById(R.id.vip_pop);
        vip_pop_start = findViewById(R.id.vip_pop_start);
        // 后台 app.vip.pop 为 "0" 时弹出会员优惠，领取后改为弹出优惠开通
        boolean vipPop = "0".equals(SPUtils.getInstance().getString("app.vip.pop"));
        vip_pop.setVisibility(vipPop && !check() ? View.VISIBLE : View.GONE);
        vip_pop_start.setVisibility(vipPop && check() ? View.VISIBLE : View.GONE);
        vip_img = findViewById(R.id.vip_img);
        layout_weixin = findViewById(R.id.layout_weixin);
        layout_zhifuba = findViewById(R.id.layout_zhifubao);
        ivBack = findViewById(R.id.iv_back);
        ivZhiFuBao = findViewById(R.id.iv_pay_type_zhifubao);
        ivWeiXin = findViewById(R.id.iv_pay_type_weixin);
        btnPay = findViewById(R.id.btn_pay);
        myUserHead = findViewById(R.id.my_user_head);
        myName = findViewById(R.id.my_name);
        ivBack.setOnClickListener(this);
        layout_zhifuba.setOnClickListener(this);
        layout_weixin.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        myName.setOnClickListener(this);
        rechageUsername = findViewById(R.id.rechage_username);
        re_line = findViewById(R.id.no_vip_tv);
        vipImage = findViewById(R.id.rechage_vip_img);

        // Closing the claim popup also finishes the whole screen, not just the popup.
        findViewById(R.id.btn_close).setOnClickListener((v) -> {
            vip_pop.setVisibility(View.GONE);
            supportFinishAfterTransition();


        });
        // Claiming stores vip_get as true. This makes check() true, so later orders for type 0
        // products use the discounted product. The start popup only appears the next time initView
        // runs.
        findViewById(R.id.vip_img).setOnClickListener((v) -> {
            vip_pop.setVisibility(View.GONE);
            SPUtils.getInstance().put(vip_get, true);
            Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();

        });
        findViewById(R.id.btn_close1).setOnClickListener((v) -> {
            vip_pop_start.setVisibility(View.GONE);

        });
        // Goes straight to an Alipay order (payType 2), without the agreement checkbox test that
        // the pay button applies. It does nothing while no products have loaded.
        findViewById(R.id.vip_img1).setOnClickListener((v) -> {
            if (rechageList.size() > 0)
                toPay(2);

        });

    }


    //是否可用会员优惠
    private boolean check() {
        // True only when vip_yh is true (a missing key counts as true) and vip_get is true (a
        // missing key counts as false).
        boolean flag = false;
        //会员优惠
        if (SPUtils.getInstance().getBoolean(vip_yh, true)) {
            if (SPUtils.getInstance().getBoolean(vip_get, false)) {//是否领取了
                flag = true;
            }

        }
        return flag;

    }

    /**
     * The adapter is built with this initial empty list. A successful list response replaces the
     * reference and also hands the new data to the adapter through updateData.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    /**
     * A format template with one %s slot, filled with the product's singleAmount in show.
     */
    private String renewal = "体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";

    private void initData() {
        // Both requests are asynchronous, so the adapter below is attached to the still empty
        // list, and their responses arrive later.
        getProductDataList();
        getProduct();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rechageAdapter = new RechageProductDataAdapter(this, rechageList);
        rechageRecView.setLayoutManager(layoutManager);
        rechageRecView.setAdapter(rechageAdapter);
        rechageAdapter.setOnItemClickListener((position) -> {
            try {
                // This bounds check ignores clicks whose position lies outside the current list.
                if (position >= 0 && position < rechageList.size()) {
                    currentPosition = position;
                    show(position);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //未登录时隐藏会员图标
        if (!ResponseUtils.isLogin()) {
            // setUserInfo makes this icon visible again once user info loads.
            vipImage.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // The pay button requires the agreement checkbox. It maps the selected icon to payType 1
        // (WeChat) or 2 (Alipay), and does nothing if neither icon is selected. The two layout
        // cases swap both the icon selection and the vip_s/vip_n backgrounds.
        switch (v.getId()) {
            case R.id.btn_pay:
                CheckBox ysCheck = findViewById(R.id.ys_check);
                if (!ysCheck.isChecked()) {
                    Toast.makeText(this, "请阅读并同意协议后操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ivWeiXin.isSelected()) {//微信支付
                    toPay(1);
                } else if (ivZhiFuBao.isSelected()) {//支付宝支付
                    toPay(2);
                }
                break;
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.layout_weixin:
                ivWeiXin.setSelected(true);
                ivZhiFuBao.setSelected(false);
                layout_zhifuba.setBackgroundResource(R.drawable.vip_n);
                layout_weixin.setBackgroundResource(R.drawable.vip_s);
                break;
            case R.id.layout_zhifubao:
                ivWeiXin.setSelected(false);
                ivZhiFuBao.setSelected(true);
                layout_zhifuba.setBackgroundResource(R.drawable.vip_s);
                layout_weixin.setBackgroundResource(R.drawable.vip_n);
                break;
            case R.id.my_name:
                // Tapping the name only opens login for a logged-out user; logged-in taps are
                // ignored.
                if (!ResponseUtils.isLogin()) {
                    toLogin();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获得价格数据
     */
    private void getProductDataList() {
        try {
            // Requests the product list under code "comment". The body is unwrapped by
            // ResponseBaseUtils.getRealResponse before Gson parses it. Only code "0" with non-null
            // data replaces the list, and show(0) then sets up the terms for the first product.
            // Network errors are only logged.
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setAppId(APP_ID);
            reqRechageBean.setProductCode("comment");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String strData = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "h返回:" + strData);
                    RespRechageBean respRechageBean = new Gson().fromJson(strData, RespRechageBean.class);
                    if (respRechageBean != null) {
                        if ("0".equals(respRechageBean.getCode()) && respRechageBean.getData() != null) {
                            rechageList = respRechageBean.getData();
                            if (rechageList.size() > 0) {
                                show(0);
                            }
                            rechageAdapter.updateData(respRechageBean.getData());
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }

    }

    private void getProduct() {
        try {
            // Requests products under code "vip_yh" and keeps the first one as the discounted
            // product. An error, a code other than "0" or an empty list leaves rechageBean as it
            // was.
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setAppId(APP_ID);
            reqRechageBean.setProductCode("vip_yh");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String strData = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "h返回:" + strData);
                    RespRechageBean respRechageBean = new Gson().fromJson(strData, RespRechageBean.class);
                    if (respRechageBean != null) {
                        if ("0".equals(respRechageBean.getCode()) && respRechageBean.getData() != null) {
                            if (respRechageBean.getData().size() > 0) {
                                rechageBean = respRechageBean.getData().get(0);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * 支付
     *
     * @param payType 1 微信支付 2支付宝
     */
    private void toPay(int payType) {


        try {
            // A logged-out user is sent to login and no order is placed. An out-of-range
            // currentPosition returns without any message.
            if (rechageList == null || rechageList.size() == 0) {
                promptDialog.showError("获取不到支付产品");
            }
            if (!ResponseUtils.isLogin()) {
                toLogin();
                return;
            }
            if (currentPosition < 0 || currentPosition >= rechageList.size()) {
                return;
            }
            RechageBean rechageBean = rechageList.get(currentPosition);
            // When the discount is active and the chosen product has productType 0, the discounted
            // product from getProduct replaces it, so its productId is the one ordered.
            if (check() && rechageBean.getProductType() == 0) {
                rechageBean = this.rechageBean;
            }
            // Copied into a final variable so the anonymous callbacks below can use it.
            final RechageBean finalRechageBean = rechageBean;
            ReqOrderBean reqOrderBean = new ReqOrderBean();
            reqOrderBean.setPayType(payType);
            reqOrderBean.setToken(ResponseUtils.getUserToken());
            reqOrderBean.setAppId(APP_ID);
            // The channel number comes from SPUtils under app_channel_no and is sent with the
            // order.
            reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no"));
            reqOrderBean.setProductId(rechageBean.getProductId());
            RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String strData = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "getPrepayId success=====" + strData);
                    // The body is parsed twice: first as RespCommon to check the code, then as
                    // RespOrderBean for the payment data. A non-"0" code shows the server's msg,
                    // and an empty body shows a generic error.
                    if (EmptyUtils.isNotEmpty(strData)) {
                        RespCommon bean = new Gson().fromJson(strData, RespCommon.class);
                        if (bean != null && "0".equals(bean.getCode())) {
                            final RespOrderBean orderBean = new Gson().fromJson(strData, RespOrderBean.class);
                            if (payType == 1) {
                                // A blank or whitespace-only mwebUrl means the order is paid
                                // through the WeChat SDK. Otherwise the URL, trade number and pay
                                // domain open PayWebBaseActivity, which is started for a result
                                // with request code 1911.
                                if (StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                    WXPayUtil.startPay(orderBean, finalRechageBean);
                                } else {
                                    Intent intent = new Intent(ReChangeActivity.this, PayWebBaseActivity.class);
                                    intent.putExtra("appId", APP_ID);
                                    intent.putExtra("title", "正在支付...");
                                    intent.putExtra("url", orderBean.getData().getMwebUrl());
                                    intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                    intent.putExtra("domain", orderBean.getData().getPayDomain());
                                    intent.putExtra("requestCode", 1911);
                                    intent.putExtra("resultKey", "resultKey");
                                    startActivityForResult(intent, 1911);
                                }
                            } else if (payType == 2) {

                                // On Alipay success it shows a success prompt, reports the order's
                                // prepay id through notifyOrder, and refreshes the login state so
                                // the new membership can be picked up.
                                AlipayUtils alipayUtils = new AlipayUtils(ReChangeActivity.this, new NotifyListener() {
                                    @Override
                                    public void success(Object object) {
                                        promptDialog.showSuccess("支付成功");
                                        AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                        ResponseUtils.updateLogin();
                                    }

                                    @Override
                                    public void error(Object object) {
                                        promptDialog.showError("支付失败");
                                    }
                                });
                                alipayUtils.startPay(orderBean, finalRechageBean);
                            }
                        } else {
                            promptDialog.showError(bean.getMsg());
                        }
                    } else {
                        promptDialog.showError("支付异常");
                    }
                }
            });

        } catch (Exception e) {
            // This catch only covers exceptions thrown while building and sending the request.
            // Failures inside the callbacks run later, outside this try.
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    private void toLogin() {
        LoginUtil.toLogin(this, null);
    }

    private void getUserInfo() {
        // Errors are ignored, so the screen keeps whatever user info it showed before.
        LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo data) {
                setUserInfo(data);
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    private void setUserInfo(RespUserInfoBean.UserInfo data) {
        try {
            // Loads the avatar only when its URL is non-empty; otherwise the current image stays.
            // Members see their expiry date formatted as yyyy-MM-dd and the vip_s icon. Everyone
            // else sees an invitation line and the vip_n icon.
            rechageUsername.setText(data.getUserName());
            if (!StringUtils.isEmpty(data.getAvatar())) {
                Glide.with(this)
                        .load(data.getAvatar())
                        .fitCenter()
                        .into(myUserHead);
            }
            vipImage.setVisibility(View.VISIBLE);
            re_line.setVisibility(View.VISIBLE);
            if (ResponseUtils.isVipUser()) {
                //到期时间
                re_line.setText("会员到期时间：" + ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                vipImage.setImageResource(R.mipmap.vip_s);
            } else {
                re_line.setText("开通会员享更多特权");
                vipImage.setImageResource(R.mipmap.vip_n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs every time the screen comes back to the foreground, so a login finished in another
        // screen is reflected here. Logged-out users get placeholder text and the default avatar.
        super.onResume();
        //显示用户信息
        if (!ResponseUtils.isLogin()) {
            rechageUsername.setText("请登录账号");
            vipImage.setVisibility(View.GONE);
            Glide.with(this)
                    .load(R.mipmap.img)
                    .fitCenter()
                    .into(myUserHead);
        } else {
            getUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are first forwarded to UMShareAPI. For request code 2457, a non-empty resultKey
        // extra is stored as the user token. For request code 2184, user info is reloaded, but
        // only when result data is present.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2457 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 2184) {
            if (null != data) {
                try {
                    getUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

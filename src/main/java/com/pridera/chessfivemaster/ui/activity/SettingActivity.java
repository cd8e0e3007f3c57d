/*
 * Settings screen that shows the version, the cache size and a filing number stored in
 * SharedPreferences, persists one boolean switch, and sends each tap through onClick to a
 * confirmation dialog, a simulated update check, or a web page. ButterKnife binds the view fields
 * in onCreate before initView reads them, and initView creates the PromptDialog that the logout,
 * update-check and cache flows share. Account deletion passes a ReqUser to the static userLogOff,
 * which validates it and sends a GET with the token as a header. Only a successful reply clears
 * the local login and closes the screen after 500 ms.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.system.DataCleanManager;
import com.pridera.chessfivemaster.utils.CommonUtils;
import com.pridera.chessfivemaster.utils.EmptyUtils;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.ui.BaseWebViewActivity;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and cleared again by the
     * binding's unbind.
     */
    @BindView(R.id.version_txt)
    TextView nowVersion;
    @BindView(R.id.cache_txt)
    TextView cacheTxt;
    @BindView(R.id.log_out)
    LinearLayout logOut;
    @BindView(R.id.remove)
    LinearLayout remove;
    @BindView(R.id.beian_number)
    TextView beian_number;
    private String TAG = "IndexCourseDetailActivity";

    /**
     * Created in initView, so every flow that shows a loading or success prompt must run after
     * onCreate.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to follow setContentView, because the lookup searches the decor view, and
        // precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        initView();
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        // 当前版本
        nowVersion.setText("1.1.9");
        try {
            // If measuring the cache throws, the error is only logged and the label keeps its
            // layout text.
            String cacheSize = DataCleanManager.getTotalCacheSize(this);
            // An empty size string also leaves the label unchanged.
            if (!cacheSize.isEmpty()) {
                cacheTxt.setText(cacheSize);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // 未登录隐藏注销
        if (!ResponseUtils.isLogin()) {
            // Visibility is decided once at creation and is not restored later, so a login made
            // elsewhere shows these rows only when the screen is recreated.
            remove.setVisibility(View.GONE);
            logOut.setVisibility(View.GONE);
        }
        // switch 开关
        Switch aSwitch = findViewById(R.id.btn_kg);
        // The stored value under "kg" defaults to false; setting it before attaching the listener
        // avoids writing the loaded value straight back.
        aSwitch.setChecked(SPUtils.getInstance().getBoolean("kg", false));
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SPUtils.getInstance().put("kg", isChecked));
        // 查看备案号
        beian_number.setText(SPUtils.getInstance().getString("app.filing.switch"));
        // Tapping the number opens the filing website through whichever app handles ACTION_VIEW
        // for that URI.
        beian_number.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
            startActivity(intent);
        });
    }


    @OnClick({R.id.ll_list_privacy, R.id.ll_list_sdk, R.id.iv_back, R.id.log_out, R.id.remove, R.id.version_update, R.id.cache_clean})
    @Override
    public void onClick(View v) {
        // Each id listed in @OnClick has its own case; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            //退出登录
            case R.id.log_out:
                tipLoginOut("您确定退出吗？");
                break;
            //检测版本
            case R.id.version_update:
                checkUpdate();
                break;
            //清除缓存
            case R.id.cache_clean:
                isCacheClean("确定清楚缓存吗？");
                break;
            //注销账号
            case R.id.remove:
                tipRemoved();
                break;
            // The privacy and SDK rows open the same web activity and differ only in the title and
            // configKey extras; the channel comes from preferences with a fixed fallback.
            case R.id.ll_list_privacy:
                startActivity(new Intent(this, BaseWebViewActivity.class)
                        .putExtra("appId", "chess5")
                        .putExtra("appVersion", "1.1.9")
                        .putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "xiaomi"))
                        .putExtra("title", "个人信息清单")
                        .putExtra("configKey", "app.personal.info")
                );
                break;
            case R.id.ll_list_sdk:
                startActivity(new Intent(this, BaseWebViewActivity.class)
                        .putExtra("appId", "chess5")
                        .putExtra("appVersion", "1.1.9")
                        .putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "xiaomi"))
                        .putExtra("title", "SDK共享清单")
                        .putExtra("configKey", "app.sdk.table")
                );
                break;
            //返回上一页
            case R.id.iv_back:
                // This finishes the screen and plays any shared-element return transition first.
                supportFinishAfterTransition();
                break;
            default:
                break;
        }

    }

    /**
     * Confirming clears the login and shows a success prompt, then finishes after 500 ms so the
     * prompt is visible briefly; cancelling does nothing, and setCanCancel(true) also allows
     * dismissal with back or an outside tap.
     */
    private void tipLoginOut(String message) {
        SelectDialog.show(this, "温馨提示", message, "确定", (dialog, which) -> {
            ResponseUtils.loginOut();
            //退出登录
            promptDialog.showSuccess("退出成功");
            new Handler().postDelayed(this::supportFinishAfterTransition, 500);

        }, "取消", (dialog, which) -> {

        }).setCanCancel(true);
    }

    /**
     * No request is made: a loading prompt is shown, and 500 ms later it is replaced by the
     * up-to-date message.
     */
    private void checkUpdate() {
        promptDialog.setViewAnimDuration(1000);
        promptDialog.showLoading("检测中...");
        new Handler().postDelayed(() -> promptDialog.showInfo("已是最新版本"), 500);
    }

    /**
     * The cache is cleaned synchronously on confirm, before the loading prompt appears.
     */
    private void isCacheClean(String message) {

        SelectDialog.show(this, "温馨提示", message, "确定", (dialog, which) -> {
            DataCleanManager.cleanInternalCache(this);
            promptDialog.showLoading("清理中...");
            //清零
            new Handler().postDelayed(() -> {
                promptDialog.showSuccess("清理成功");
                cacheTxt.setText("0 kb");
            }, 2000);
        }, "取消", (dialog, which) -> {

        }).setCanCancel(true);
    }

    /**
     * Nothing happens when the user is not logged in.
     */
    private void tipRemoved() {
        if (ResponseUtils.isLogin()) {
            SelectDialog.show(this, "温馨提示", "确定注销此账号吗？", "确定", (dialog, which) -> {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("chess5");
                reqUser.setToken(ResponseUtils.getUserToken());
                // userLogOff throws synchronously when the token is empty, and that path ends in
                // the same failure toast as a network error.
                try {
                    SettingActivity.userLogOff(reqUser, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("注销失败，请联系客服");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A reply that is not a success keeps the user logged in and leaves
                            // the screen open.
                            if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                                showToast("注销失败，请联系客服");
                                return;
                            }
                            showToast("已注销");
                            ResponseUtils.loginOut();
                            // SettingActivity.this is needed here because a plain this inside the
                            // anonymous callback refers to the callback.
                            new Handler().postDelayed(SettingActivity.this::supportFinishAfterTransition, 500);
                        }
                    });
                } catch (Exception e) {
                    showToast("注销失败，请联系客服");
                    e.printStackTrace();
                }
            }, "取消", (dialog, which) -> {

            }).setCanCancel(true);
        }


    }

    /**
     * Checks run in order (null request, empty appId, empty token), and each one throws an
     * Exception with its own message before any request is built. When they pass, app_id is sent
     * as a query parameter and the token as a header; execute hands the result to callback instead
     * of returning it.
     */
    public static void userLogOff(ReqUser params, final StringCallback callback) throws Exception {
        if (params == null) {
            throw new Exception("请求参数不能为空");
        }
        if (StringUtils.isEmpty(params.getAppId())) {
            throw new Exception("appId不能为空");
        }
        if (StringUtils.isEmpty(params.getToken())) {
            throw new Exception("token不能为空");
        }

        OkHttpUtils.get().url("https://api.example:8088/api/user/logoff")
                .addParams("app_id", EmptyUtils.isNotEmpty(params.getAppId()) ? params.getAppId() : CommonUtils.getMyAppId())
                .addHeader("token", EmptyUtils.isNotEmpty(params.getToken()) ? params.getToken() : "")
                .build().execute(callback);
    }

    /**
     * Package-private so the anonymous network callback can use it; the toast uses LENGTH_LONG.
     */
    final void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }
}

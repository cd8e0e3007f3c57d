/*
 * Shows a two-column grid of endgame entries, parsed from a JSON asset named by the fileName
 * extra, and decides what a tap opens. A logged-out user is sent to a login screen for a result. A
 * logged-in user is sent to the recharge screen when not VIP, the pay flag is on and the title is
 * not the one exempt title. Otherwise an entry with a sub-file opens another EndingActivity on
 * that file, so categories nest, and any other entry opens the board viewer with its content. A
 * returned login stores the token and fetches user info, which is also refreshed on every resume
 * while logged in.
 */
package com.pridera.chessfivemaster.ui.cj;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.config.InitAdConfig;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * 残局界面
 */
public class EndingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.topBar)
    View topBar;
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.endingDataView)
    RecyclerView endingDataView;
    private PromptDialog promptDialog;
    /**
     * Starts empty and is swapped for the parsed list. If the asset is empty or missing, it stays
     * empty and the grid shows nothing.
     */
    private List<ItemBean> dataList = new ArrayList<>();
    private EndingDataAdapter adapter;

    private static final String TAG = "EndingActivity";
    /**
     * Also forwarded to the board viewer with each played entry.
     */
    private String fileName; // 残局名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏深色字体
                .navigationBarColor(R.color.transparent)//底部xml文件中transparent背景色
                .autoDarkModeEnable(true)
                .init();
        // The theme may have no action bar, hence the null check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The layout must be set before bind, and bind must run before setMyBarHeight, which needs
        // the bound topBar.
        setContentView(R.layout.activity_ending);
        ButterKnife.bind(this);
        StatusBarUtil.setMyBarHeight(topBar, this);
        promptDialog = new PromptDialog(this);
        //设置自定义属性
        promptDialog.setViewAnimDuration(1000);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        fileName = getIntent().getStringExtra("fileName");
        if (!StringUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        // The field starts as an empty list and initView runs only from onCreate, so this branch
        // runs on every creation.
        if (dataList == null || dataList.size() == 0) {
            // With fileName "abc", this reads chess/data/abc.json as UTF-8. A missing extra
            // becomes the text "null" in the path.
            String fileContent = ResourceUtils.readAssets2String("chess/data/" + fileName + ".json", "utf-8");
            if (!StringUtils.isEmpty(fileContent)) {
                // The TypeToken keeps the generic element type, so Gson builds ItemBean objects
                // rather than maps.
                dataList = new Gson().fromJson(fileContent, new TypeToken<List<ItemBean>>() {
                }.getType());
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The adapter gets the same list object that the click handler below indexes.
        adapter = new EndingDataAdapter(this, dataList);
        endingDataView.setLayoutManager(gridLayoutManager);
        endingDataView.setAdapter(adapter);
        endingDataView.setFocusable(false);
        endingDataView.setNestedScrollingEnabled(false);
        // Positions come from the adapter, so they index dataList directly.
        adapter.setOnItemClickListener(position -> {
            setEndingGame(dataList.get(position), position);
        });
    }

    /**
     * 播放装换游戏数据
     */
    private void setEndingGame(ItemBean info, int position) {
        // Any exception while choosing or starting the next screen is printed and the tap does
        // nothing further.
        try {
            if (ResponseUtils.isLogin()) { //已经登录
                // Recharge opens only when all three hold. For example, a non-VIP user with the
                // pay flag off goes straight to the entry.
                if ((!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag()) && !"\u8def\u8fb9\u644a".equals(getIntent().getStringExtra("title"))) {
                    Intent intent = new Intent(this, ReChangeActivity.class);
                    startActivity(intent);
                } else {
                    //是vip用户 或者 配置为不用开通权限 或者 是路边摊类型 播放
                    String subFileName = info.getSubFileName();
                    // An entry with no sub-file is a playable leaf; one with a sub-file is a
                    // further category.
                    if (StringUtils.isEmpty(subFileName)) {
                        Intent intent = new Intent(this, WebSiteChessViewActivity.class);
                        intent.putExtra("title", dataList.get(position).getName());
                        intent.putExtra("content", dataList.get(position).getContent());
                        // The position is sent as a String, not an int extra.
                        intent.putExtra("position", "" + position);
                        intent.putExtra("fileName", fileName);
                        startActivity(intent);
                    } else {
                        // Starts another instance of this activity on the sub-file, so nesting can
                        // go to any depth the assets describe.
                        Intent intent = new Intent(this, EndingActivity.class);
                        intent.putExtra("title", dataList.get(position).getName());
                        intent.putExtra("fileName", subFileName);
                        startActivity(intent);
                    }
                }
            } else {
                // Request code 2457 here must match the check in onActivityResult, or the login
                // result is ignored.
                Intent intent = new Intent(this, LoginBaseActivity.class);
                intent.putExtra("myAppId", "chess5");
                intent.putExtra("requestCode", 2457);
                intent.putExtra("resultKey", "resultKey");
                intent.putExtra("appVersion", "1.1.9");
                // Falls back to the default channel when none has been saved.
                String channelNo = SPUtils.getInstance().getString("app_channel_no", "Umeng");
                intent.putExtra("channelNo", channelNo);
                intent.putExtra("platform", "android");
                // 定义request code
                startActivityForResult(intent, 2457);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.imageBack)
    @Override
    public void onClick(View v) {
        // Only the back image is wired to this handler.
        switch (v.getId()) {
            case R.id.imageBack: {
                supportFinishAfterTransition();
                break;
            }
        }
    }

    /**
     * 登陆返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when login returns no result, is ignored.
        if (requestCode == 2457 && data != null) {
            try {
                //获取登录结果
                String result = data.getStringExtra("resultKey");
                // The token is saved first because getUserInfo only runs when ResponseUtils
                // reports a login.
                if (!StringUtils.isEmpty(result)) {
                    ResponseUtils.setUserToken(result);
                    getUserInfo();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 检查用户信息
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("chess5");
                // The token is read from the "login_token" preference key.
                reqUser.setToken(SPUtils.getInstance().getString("login_token", ""));
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request error logs the user out locally.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response is unwrapped before the success check and parsing.
                        final String realResponse = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + realResponse);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            Gson gson = new Gson();
                            RespUserInfoBean respUserInfoBean = gson.fromJson(realResponse, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            // Called after all user fields are stored.
                            ResponseUtils.setUserDataUpdate();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Also refreshes the VIP state when the user returns here, for example from the recharge
        // screen.
        super.onResume();
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        }
    }
}

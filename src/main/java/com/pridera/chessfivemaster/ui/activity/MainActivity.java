/*
 * Hosts the main tab screen: a RadioGroup of tabs kept in step with a ViewPager of fragments by
 * position index. initView builds the fragment list from the "app.game.switch" and
 * "app.ending.game" preferences. It also removes the unused radio buttons, so that child index i
 * points to fragment i. The page listener checks the button for the shown page, and the checked
 * listener moves the pager to that button's index. onCreate and onResume publish this activity as
 * App.instance; onCreate also registers the device and may load a screen ad, and onActivityResult
 * stores a login token.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.pridera.chessfivemaster.App;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.config.InitAdConfig;
import com.pridera.chessfivemaster.ui.cj.EndingFragment;
import com.pridera.chessfivemaster.ui.fragment.CourseFragment;
import com.pridera.chessfivemaster.ui.fragment.HomeFragment;
import com.pridera.chessfivemaster.ui.fragment.MineFragment;
import com.pridera.chessfivemaster.ui.fragment.PlayChessFragment;
import com.pridera.chessfivemaster.utils.CMUtil;
import com.pridera.chessfivemaster.utils.DeviceUtils;
import com.pridera.chessfivemaster.utils.LoginUtil;
import com.pridera.chessfivemaster.utils.PlatFormAdUtil;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 五子棋APP
 */
public class MainActivity extends AppCompatActivity {
    private RadioButton playChess;
    private List<Fragment> fragmentList;

    private FragmentPagerAdapter fragmentPagerAdapter;

    private RadioGroup rg_tabs;

    private ViewPager vp_fragment;

    /**
     * Preference value read in initView; "0" adds the play-chess tab and keeps its button.
     */
    private String app_game_switch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so code reading App.instance sees this activity; onResume sets
        // it again on return.
        App.instance = MainActivity.this;
        setContentView(R.layout.activity_main);
        // DialogSettings fields are static, so these settings apply to every later dialog from
        // that library, including the exit prompt.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        initView();

        // onCreate already runs on the UI thread, so this block runs at once; a failure in device
        // registration is swallowed and startup continues.
        runOnUiThread(() -> {
            try {
                DeviceUtils.addDevice(this);
            } catch (Exception ignored) {
            }
        });
        // Loads the screen ad only for users who are not VIP, and only while the ad flag is on.
        if(InitAdConfig.isOpenFlag()&&!ResponseUtils.isVipUser()){
            Log.e("========main","onCreate: ");
            PlatFormAdUtil.getScreenAd(this,"",false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first, so the share SDK receives every result whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        try {
            // For request code 2457, the "resultKey" string is saved as the user token, and user
            // info is then fetched with callbacks that do nothing.
            if (requestCode == 2457 && null != data) {
                String uid = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(uid)) {
                    ResponseUtils.setUserToken(uid);
                    LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                        @Override
                        public void success(RespUserInfoBean.UserInfo data) {

                        }

                        @Override
                        public void error(String errorMsg) {

                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // YSDK and the game listeners are initialised before the tabs are built.
        YSDKApi.init();
        CMUtil.initYSListener();

        //初始化服务代码
        CMUtil.initGameCMListener(this);
        //获取游戏参数
        app_game_switch = SPUtils.getInstance().getString("app.game.switch");
        Log.d("MainActivity", "getAppGameSwitch result=========== " + app_game_switch);
        vp_fragment = findViewById(R.id.vp_fragment);
        rg_tabs = findViewById(R.id.rg_tabs);
        playChess = findViewById(R.id.play_chess_tab);
        // Fragment order must match the remaining RadioGroup children, because both listeners map
        // by index.
        if ("0".equals(app_game_switch)) {
            Log.d("MainActivity", "getAppGameSwitch result=========== " + "true");
            fragmentList = new ArrayList<>(5);
            fragmentList.add(HomeFragment.newInstance("首页"));
            if ("0".equals(SPUtils.getInstance().getString("app.ending.game"))) {
                fragmentList.add(EndingFragment.newInstance());
            } else {
                // Removes the ending tab's button at index 1, so the play-chess button moves to
                // index 1 like its fragment.
                rg_tabs.removeViewAt(1);
            }
            fragmentList.add(PlayChessFragment.newInstance("对弈"));
            fragmentList.add(CourseFragment.newInstance("名师课堂"));
            fragmentList.add(MineFragment.newInstance("个人中心"));
        } else {
            Log.d("MainActivity", "getAppGameSwitch result=========== " + "false");
            // Removes index 2 before index 1. Removing index 1 first would shift the buttons, and
            // index 2 would then point to a different one.
            rg_tabs.removeViewAt(2);
            fragmentList = new ArrayList<>(5);
            fragmentList.add(HomeFragment.newInstance("首页"));
            if ("0".equals(SPUtils.getInstance().getString("app.ending.game"))) {
                fragmentList.add(EndingFragment.newInstance());
            } else {
                rg_tabs.removeViewAt(1);
            }
            fragmentList.add(CourseFragment.newInstance("名师课堂"));
            fragmentList.add(MineFragment.newInstance("个人中心"));
        }
        //初始化适配器
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_fragment.setAdapter(fragmentPagerAdapter);
        //设置缓存view个数
        vp_fragment.setOffscreenPageLimit(5);
        //设置viewpager的滑动监听
        vp_fragment.addOnPageChangeListener(mPageChangeListener);
        //设置checkedChange监听
        rg_tabs.setOnCheckedChangeListener(mOnCheckedChangeListener);

    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Checking the button fires mOnCheckedChangeListener, which sets the pager to this same
        // index. The cast expects the child at each page index to be a RadioButton.
        @Override
        public void onPageSelected(int position) {
            //根据位置设置RadioButton的选中状态
            ((RadioButton) rg_tabs.getChildAt(position)).setChecked(true);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener that initView registered.
        vp_fragment.removeOnPageChangeListener(mPageChangeListener);
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Searches the children in order for the checked button's index, which is the page to
            // show; an id with no match leaves the pager unchanged.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    vp_fragment.setCurrentItem(i);
                    return;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Confirming runs the default back handling and then System.exit(0), which ends the
        // process. Cancelling, or dismissing the dialog, keeps the app open.
        SelectDialog.show(MainActivity.this, "温馨提示", "您确定退出应用吗？",
                "确定", (dialog, which) -> {
                    super.onBackPressed();
                    System.exit(0);
                }, "取消", (dialog, which) -> {
                }).setCanCancel(true);

    }

    /**
     * 主页面碎片适配器
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // With a null list, getCount reports 0 pages; otherwise position indexes the fragment
            // list built in initView.
            return mList == null ? null : mList.get(position);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.instance = MainActivity.this;
    }
}

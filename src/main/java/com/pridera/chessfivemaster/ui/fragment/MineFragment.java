/*
 * Personal page showing login state, member expiry, and entries for membership, FAQ and settings.
 * User info is fetched again each time the page resumes or becomes visible in a pager. Without a
 * saved token it shows a placeholder instead of fetching. If the fetch fails, it clears the local
 * session and redraws the logged-out state.
 */
package com.pridera.chessfivemaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;
import com.pridera.chessfivemaster.ui.activity.SettingActivity;
import com.pridera.chessfivemaster.ui.activity.WebViewActivity;
import com.pridera.chessfivemaster.utils.LoginUtil;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

/**
 * 个人中心：登录信息、会员、常见问题和设置
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private static final String BUNDLE_TITLE = "title";
    private ImageView userHead;
    private TextView userName;
    private TextView vipLine;

    public static MineFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        userHead = view.findViewById(R.id.mine_user_head);
        userName = view.findViewById(R.id.mine_user_name);
        vipLine = view.findViewById(R.id.mine_vip_line);
        // 后台开关 "0" 时显示会员入口和常见问题
        view.findViewById(R.id.mine_vip_row).setVisibility(
                "0".equals(SPUtils.getInstance().getString("app.vip.switch")) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.mine_faq_row).setVisibility(
                "0".equals(SPUtils.getInstance().getString("app.frequently.switch")) ? View.VISIBLE : View.GONE);
        // All four rows share this fragment as their click listener. onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.mine_user_layout, R.id.mine_vip_row, R.id.mine_faq_row, R.id.mine_setting_row}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换到本页时刷新
        if (isVisibleToUser && userName != null) {
            showUserInfo();
        }
    }

    private void showUserInfo() {
        // Logged in means a non-empty saved token, so no request is made without one.
        if (!ResponseUtils.isLogin()) {
            userName.setText("请登录账号");
            vipLine.setText("");
            userHead.setImageResource(R.mipmap.img);
            return;
        }
        LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo data) {
                // The reply is asynchronous and may arrive after the fragment is detached. In that
                // case the views are left alone.
                if (!isAdded()) {
                    return;
                }
                userName.setText(data.getUserName());
                // An empty avatar keeps whichever image is already shown.
                if (!StringUtils.isEmpty(data.getAvatar())) {
                    Glide.with(MineFragment.this).load(data.getAvatar()).fitCenter().into(userHead);
                }
                // isVipUser needs both the member type and an expiry later than now. The expiry is
                // then shown as a date only.
                vipLine.setText(ResponseUtils.isVipUser()
                        ? "会员到期时间：" + ResponseUtils.getExpiresDate("yyyy-MM-dd") : "开通会员享更多特权");
            }

            @Override
            public void error(String errorMsg) {
                // 登录失效：清除登录信息，显示未登录状态
                ResponseUtils.loginOut();
                // After loginOut, isLogin is false, so this call takes only the logged-out branch
                // and cannot start another request.
                if (isAdded()) {
                    showUserInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_user_layout:
                // A tap while logged in does nothing. The login result goes to the host activity's
                // onActivityResult, not to this fragment.
                if (!ResponseUtils.isLogin()) {
                    LoginUtil.toLogin(requireActivity(), null);
                }
                break;
            case R.id.mine_vip_row:
                startActivity(new Intent(getActivity(), ReChangeActivity.class));
                break;
            case R.id.mine_faq_row:
                // The FAQ page address is read from the "html_url" SPUtils value each time the row
                // is tapped.
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra("url", SPUtils.getInstance().getString("html_url"))
                        .putExtra("title", "常见问题"));
                break;
            case R.id.mine_setting_row:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a one-column list of videos for one category and opens the tapped video. onCreate runs
 * initView and then initData, which sends the intent's "params" to setDataList; that ad-list reply
 * supplies the itemsId stored in categoryId, and every setVideoList page request uses it. Paging
 * state (pageIndex, totalPage, loadFlag, showMore) is shared between the scroll listener and the
 * setVideoList callback. videoInfoList must follow the adapter's order, because toIntent reads it
 * by currentPosition. A tap goes through dkplayStart to toIntent, which picks DetailsActivity or
 * ReChangeActivity from the pay flag and VIP status.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.logger.Logger;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.config.InitAdConfig;
import com.pridera.chessfivemaster.ui.adapter.DetailsAdapter;
import com.pridera.chessfivemaster.utils.EmptyUtils;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class HomeChessItemActivity extends AppCompatActivity implements View.OnClickListener{

    BasePopupView popupView;

    private ImageView iv_back;
    private final String TAG=HomeChessItemActivity.class.getSimpleName();

    private DetailsAdapter detailsAdapter;

    private RecyclerView commonListView;

    /**
     * Rows shown by the adapter. The first page's rows replace it and later pages extend it, and
     * currentPosition indexes into it when the details intent is built.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();

    /**
     * Stays empty until the ad-list reply gives a non-empty itemsId; setVideoList and the details
     * intent both read it.
     */
    private String categoryId = "";
    private TextView itemTitle;
    //页号
    private int pageIndex=1;
    //页宽
    private int pageSize=10;
    //总数
    private int total=0;
    //总页数
    private int totalPage=1;
    //上拉锁
    private boolean loadFlag=true;
    //是否显示更多  true:展示
    private boolean showMore=true;
    /**
     * Shows the loading spinner around each setVideoList request and the "no more data" notice.
     */
    private PromptDialog promptDialog;
    //当前点击的内容下标
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chess_item);
        initView();
        initData();
    }

    /**
     * Must run after initView, because it uses itemTitle, commonListView and promptDialog set up
     * there.
     */
    private void initData(){
        itemTitle.setText(getIntent().getStringExtra("title"));
        //初始化数据
        setDataList(getIntent().getStringExtra("params"));
        // A span count of 1 makes the grid a single column; the scroll listener queries this same
        // manager for findLastVisibleItemPosition.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        commonListView.setLayoutManager(gridLayoutManager);
        detailsAdapter = new DetailsAdapter(this,videoInfoList);
        commonListView.setAdapter(detailsAdapter);
        commonListView.setHasFixedSize(true);
        commonListView.setNestedScrollingEnabled(false);
        commonListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动状态改变
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取最后一个可见view的位置
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = " + "size "+videoInfoList.size());
                // Only reacts when the last visible item is the final loaded row: with 10 rows
                // loaded, position 9 gives 9 + 1 == 10. A list with a single row never passes the
                // > 0 check.
                if (currentPos > 0) {
                    //currentPos + 1  可见的位置-1,是数组的实际 位置，而数组 的长度是从1开始计数，
                    //currentPos+1 等于数组长度 表示 可见位置已经等于数组长度了
                    if (currentPos+1 == videoInfoList.size()){
                        // loadFlag blocks a second request until the reply sets it back to true;
                        // with totalPage 3 and pageIndex 1, pageIndex becomes 2 and page 2 is
                        // requested.
                        if (loadFlag&&totalPage>pageIndex) {
                            pageIndex++;
                            setVideoList(categoryId);
                            loadFlag = false;
                        }else if (loadFlag&&pageIndex>=totalPage&&showMore){
                            // Once every page is loaded, the "no more data" notice shows only
                            // once, because showMore then stays false.
                            promptDialog.showInfo("没有更多数据...");
                            showMore = false;
                        }
                    }
                }
            }
        });
        // Records the tapped index for toIntent. Tapping the first row also stores "close" under
        // the "open" preference key before navigating.
        detailsAdapter.setOnItemClickListener(position -> {
            currentPosition = position;
            if (currentPosition == 0){
                SPUtils.getInstance().put("open","close");
            }
            dkplayStart();
        });
    }

    /**
     * Builds the PromptDialog, styles the status and navigation bars, and looks up views; the back
     * button routes through onClick.
     */
    private void initView(){
        promptDialog = new PromptDialog(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        promptDialog = new PromptDialog(this);
        iv_back=findViewById(R.id.iv_back);
        commonListView=findViewById(R.id.common_list);
        itemTitle = findViewById(R.id.item_title);
        iv_back.setOnClickListener(this);
    }

    /**
     * 获取分类列表
     *
     * @param params 参数
     */
    public void setDataList(String params) {
        // Exceptions while building or sending the request are only logged, and the list stays
        // empty.
        try {
            ReqGetAdListBean reqBean = new ReqGetAdListBean();
            reqBean.setCode(params);
            reqBean.setAppId(getIntent().getStringExtra("appId"));
            RequestGetAdList.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Logger.e(TAG, "网络错误:" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int i) {
                    // The raw reply is unwrapped by ResponseBaseUtils before any success check or
                    // parsing.
                    response = ResponseBaseUtils.getRealResponse(response);
                    Logger.d(TAG, "返回:" + response);
                    if (ResponseUtils.isSuccess(response)) {
                        Gson gson = new Gson();
                        RespAdBean infoBean = gson.fromJson(response, RespAdBean.class);
                        // Code "0" means success. Any other code, a null body or an empty itemsId
                        // stops here without loading videos.
                        if (infoBean != null && "0".equals(infoBean.getCode())) {
                            if (infoBean.getData() != null) {
                                AdBean adBean = infoBean.getData();
                                if (EmptyUtils.isNotEmpty(adBean.getItemsId())) {
                                    categoryId = adBean.getItemsId();
                                    setVideoList(categoryId);
                                }

                            }
                        }
                    }
                }
            });
        } catch (Exception e){
            Log.e(TAG, "setDataList: "+e );
        }
    }


    /**
     * 获取视频列表
     *
     * @param categoryId 分类id
     */
    public void setVideoList(String categoryId) {
        try {
            // The spinner is dismissed in both callbacks and in the catch block.
            promptDialog.showLoading("加载中...");
            ReqVideoBean reqBean = new ReqVideoBean();
            reqBean.setCategoryId(categoryId);
            reqBean.setAppId(getIntent().getStringExtra("appId"));
            // Paging values are sent as strings, and pageIndex counts from 1.
            reqBean.setPageSize(String.valueOf(pageSize));
            reqBean.setPageIndex(String.valueOf(pageIndex));
            RequestGetVideo.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    promptDialog.dismiss();
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    promptDialog.dismiss();
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回:" + response);
                    Gson gson = new Gson();
                    RespVideoBean infoBean = gson.fromJson(response, RespVideoBean.class);
                    if (infoBean != null && "0".equals(infoBean.getCode())) {

                        if (EmptyUtils.isNotEmpty(infoBean.getTotal())){
                            // Totals are read only from the first page; later pages keep the
                            // totalPage computed then.
                            if (pageIndex==1){
                                total = Integer.valueOf(infoBean.getTotal());
                                // Rounds up: a total of 25 with pageSize 10 gives 2 + 1 = 3 pages,
                                // while a total of 20 gives exactly 2.
                                totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                                Log.d(TAG, "返回 -total :"+ total);
                            }
                        }
                        // Re-opens paging for the scroll listener after any reply with code "0",
                        // even one without rows.
                        loadFlag=true;
                        if (infoBean.getRows()!=null){
                            // Page 1 replaces the contents of both the list and the adapter. Later
                            // pages append the same rows to both, so indices stay matched.
                            if (pageIndex==1){
                                videoInfoList = infoBean.getRows();
                                detailsAdapter.updateData(infoBean.getRows());
                            }else{
                                videoInfoList.addAll(infoBean.getRows());
                                detailsAdapter.addData(infoBean.getRows());
                            }
                        }

                    } else {
                        // A null parse result or a code other than "0" shows the "no more data"
                        // notice.
                        promptDialog.showInfo("没有更多数据...");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request still dismisses the spinner shown above.
            promptDialog.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        // iv_back is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                // Finishes the activity, running any shared-element return transition first.
                supportFinishAfterTransition();
                break;
        }

    }
    /**
     * Builds the details intent from videoInfoList.get(currentPosition), the caller's appId and
     * params, and the loaded categoryId. When the pay flag is on, users who are not VIP go to
     * ReChangeActivity instead. An out-of-range index or any other exception is printed, and
     * nothing opens.
     */
    private void  toIntent(){
        try {
            if (InitAdConfig.isOpenPayFlag()){
                if (ResponseUtils.isVipUser()){
                    Intent intent = new Intent(this, DetailsActivity.class);
                    VideoInfoBean videoInfoBean = videoInfoList.get(currentPosition);
                    intent.putExtra("sourceUrl", videoInfoBean.getLink());
                    intent.putExtra("coverImage", videoInfoBean.getCoverImage());
                    intent.putExtra("sourceTitle", videoInfoBean.getTitle());
                    intent.putExtra("sourceViews", videoInfoBean.getUpVote());
                    intent.putExtra("sourceDuration", videoInfoBean.getDuration());
                    intent.putExtra("sourceItemId", videoInfoBean.getCategoryId());
                    intent.putExtra("desc",videoInfoBean.getDescription());
                    intent.putExtra("pos",currentPosition);
                    intent.putExtra("appId",getIntent().getStringExtra("appId"));
                    intent.putExtra("params",getIntent().getStringExtra("params"));
                    intent.putExtra("categoryId",categoryId);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, ReChangeActivity.class);
                    startActivity(intent);
                }
            }else {
                Intent intent = new Intent(this, DetailsActivity.class);
                VideoInfoBean videoInfoBean = videoInfoList.get(currentPosition);
                intent.putExtra("sourceUrl", videoInfoBean.getLink());
                intent.putExtra("coverImage", videoInfoBean.getCoverImage());
                intent.putExtra("sourceTitle", videoInfoBean.getTitle());
                intent.putExtra("sourceViews", videoInfoBean.getUpVote());
                intent.putExtra("sourceDuration", videoInfoBean.getDuration());
                intent.putExtra("sourceItemId", videoInfoBean.getCategoryId());
                intent.putExtra("desc",videoInfoBean.getDescription());
                intent.putExtra("pos",currentPosition);
                intent.putExtra("appId",getIntent().getStringExtra("appId"));
                intent.putExtra("params",getIntent().getStringExtra("params"));
                intent.putExtra("categoryId",categoryId);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Every branch calls toIntent, so the ad flag and VIP status make no difference here; the
     * screen is chosen inside toIntent.
     */
    private void dkplayStart(){
        if (InitAdConfig.isOpenFlag()){//开启广告
            if (ResponseUtils.isVipUser()){
                toIntent();
            }else{
                toIntent();
            }
        }else{
            toIntent();
        }
    }

    /**
     * Inflates layout_custom_dialog with two image buttons. Close unloads every CustomDialog and
     * then calls showAd; OK dismisses this dialog and opens ReChangeActivity.
     */
    private void showVipDialog(){
        CustomDialog.build(this, R.layout.layout_custom_dialog, new CustomDialog.BindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView btn_ok = v.findViewById(R.id.btn_ok);
                ImageView btn_close = v.findViewById(R.id.btn_close);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.unloadAllDialog();
                        showAd();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                        Intent intent = new Intent(HomeChessItemActivity.this, ReChangeActivity.class);
                        startActivity(intent);
                    }
                });
            }

        }).showDialog();

    }

    /**
     * Navigates to the current item only while the ad flag is on; otherwise nothing happens.
     */
    private void showAd(){
        if (InitAdConfig.isOpenFlag()){
            toIntent();
        }
    }
}

/*
 * Plays a video at the top of the screen with its title and description, and lists more videos
 * from the server in a horizontal list and a vertical list. onCreate sizes the title bar, builds
 * the player's first controller and starts loading both lists. The horizontal list is filled by a
 * chain of requests: setDataList looks up a category from the intent's "params" code, then
 * setCourseVideoList2 fetches pages of that category until the intent's "pos" index has arrived,
 * and dkplayStart plays that row through setDataDetail2. The vertical list pages through the
 * intent's "categoryId" with setCourseVideoList. A tap in either list releases the player and
 * plays that row; both lists share mVideoView, the text views, total and showMore.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.LiveControlView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.common.BaseActivity;
import com.pridera.chessfivemaster.config.InitAdConfig;
import com.pridera.chessfivemaster.system.component.PlayerMonitor;
import com.pridera.chessfivemaster.ui.adapter.DetailsAdapter;
import com.pridera.chessfivemaster.utils.BiliUtil;
import com.pridera.chessfivemaster.utils.EmptyUtils;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.SharedPreferencesUtil;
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

public class DetailsActivity extends BaseActivity<VideoView> {


    private String TAG = DetailsActivity.class.getSimpleName();

    @BindView(R.id.banner_ad)
    FrameLayout bannerAd;

    @BindView(R.id.details_title)
    LinearLayout details_title;

    @BindView(R.id.imageBack)
    ImageView imageBack;//返回

    /**
     * Top margin of the title bar in pixels, set in initTitles.
     */
    private int height;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.execlTitles)
    TextView execlTitles;

    @BindView(R.id.up_vote)
    TextView up_vote;

    /**
     * Screen width in pixels, used as the title bar's width.
     */
    private int screenWidth;

    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView2;

    @BindView(R.id.details_desc)
    TextView detailsDesc;//详情

    private DetailsAdapter adapter;
    private DetailsAdapter adapter2;

    /**
     * videoInfoList backs the vertical list and videoInfoList2 the horizontal one; a tapped
     * position indexes straight into these, so each must hold the same rows as its adapter.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    private List<VideoInfoBean> videoInfoList2 = new ArrayList<>();

    /**
     * Paging state of the vertical list (the horizontal one has its own below). pageIndex is
     * 1-based, and totalPage starts at 1, so no next page is requested before the first response
     * reports a total.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Row count from the latest first-page reply; both lists write it, and each computes its own
     * page count from it at once.
     */
    private int total = 0;
    private int totalPage = 1;
    /** The horizontal list's own page state. */
    private int pageIndex2 = 1;
    private int totalPage2 = 1;
    private boolean loadFlag2 = true;
    /**
     * Cleared when a next-page request is sent and set again on a successful response, so repeated
     * scroll-idle events at the end send one request, not several. loadFlag2 does the same for the
     * horizontal list.
     */
    private boolean loadFlag = true;

    /**
     * Category id from the setDataList reply; only the horizontal list pages with it, while the
     * vertical list rereads the intent's "categoryId".
     */
    private String categoryId = "";

    /**
     * Shared by both lists and never set back, so the end-of-list branch acts once per activity,
     * for whichever list reaches its last page first; only the vertical list shows a prompt then.
     */
    private boolean showMore = true;
    private PromptDialog promptDialog;

    /**
     * Index in videoInfoList2 to play, set once the intent's "pos" row has been loaded; -1 until
     * then.
     */
    private int currentPosition = -1;

    private static final String THUMB = "http://video.example/images/chess2/rumenjiaocheng/rmcjjq/1.png";

    private String mConfigValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_details);
        // Binding has to come before initTitles and initView, which use the bound views.
        ButterKnife.bind(this);
        initTitles();

        mConfigValue = SharedPreferencesUtil.getString(getApplicationContext(), "config_value", "");

        promptDialog = new PromptDialog(this);
        // initView assigns mVideoView, so it runs before either list can reach setDataDetail or
        // setDataDetail2.
        initView();
        // Sends the category lookup before adapter2 is created; the reply that fills adapter2 is
        // handled when the request returns, after the list is set up.
        initRecyView2();
        initRecyView();//初始化recycler_view
        inReturn();//返回
    }

    /**
     * Sets up the horizontal list over videoInfoList2, with its own paging fields and tap handler,
     * and starts its first load through setDataList.
     */
    private void initRecyView2() {

        setDataList(getIntent().getStringExtra("params"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView2.setLayoutManager(layoutManager);
        adapter2 = new DetailsAdapter(this, videoInfoList2);
        mRecyclerView2.setAdapter(adapter2);
        mRecyclerView2.setHasFixedSize(true);
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int currentPos = layoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList2 = size " + videoInfoList2.size());
                // Acts only when the last loaded row is visible and is not row 0: with 10 rows, a
                // last visible position of 9 asks for the next page. A list with one row never
                // pages.
                if (currentPos > 0 && ((currentPos + 1) == videoInfoList2.size())) {
                    // loadFlag2 is cleared after the request is sent and set again only by a
                    // successful reply; a failed request leaves it false, so this list asks for no
                    // further pages.
                    if (loadFlag2 && totalPage2 > pageIndex2) {
                        pageIndex2++;
                        setCourseVideoList2(categoryId);
                        loadFlag2 = false;
                    } else if (loadFlag2 && pageIndex2 >= totalPage2) {
                        if (showMore) {
                            showMore = false;
                        }
                    }
                }
            }
        });
        adapter2.setOnItemClickListener(position -> {
            // A tap plays that index of videoInfoList2.
            setDataDetail2(position);
        });


    }

    /**
     * 按代码获取配置的分类，并加载其视频列表
     */
    public void setDataList(String code) {
        try {

            ReqGetAdListBean reqBean = new ReqGetAdListBean();
            reqBean.setCode(code);
            reqBean.setAppId(getIntent().getStringExtra("appId"));
            // The reply's data itemsId becomes categoryId and starts page pageIndex2 of the
            // horizontal list; an error, a code other than "0" or an empty itemsId leaves the list
            // empty and nothing is played.
            RequestGetAdList.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String response, int i) {
                    String s = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(s)) {
                        Gson gson = new Gson();
                        RespAdBean respAdBean = gson.fromJson(s, RespAdBean.class);
                        if (respAdBean != null && "0".equals(respAdBean.getCode())) {
                            if (respAdBean.getData() != null) {
                                AdBean adBean = respAdBean.getData();
                                if (EmptyUtils.isNotEmpty(adBean.getItemsId())) {
                                    categoryId = adBean.getItemsId();
                                    setCourseVideoList2(categoryId);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "setDataList: " + e);
        }

    }

    /**
     * Plays row position of videoInfoList2 under a new controller with the default components,
     * replacing the one built in initView, and shows the row's title and description; an index out
     * of range is thrown inside the try and only printed.
     */
    private void setDataDetail2(int position) {
        try {
            // Stops the current video before the next one is set up.
            mVideoView.release();
            VideoInfoBean videoInfo = videoInfoList2.get(position);
            StandardVideoController controller = new StandardVideoController(DetailsActivity.this);
            controller.addDefaultControlComponent(videoInfo.getTitle(), false);
            mVideoView.setVideoController(controller);
            execlTitles.setText(videoInfo.getTitle());
            detailsDesc.setText(videoInfo.getDescription() + "");
            up_vote.setText("");
            // Rows whose author is "bilibili" and that have a source link get their playable URL
            // from BiliUtil; all others play getLink directly.
            if (StringUtils.equals(videoInfo.getAuthor(), "bilibili") && !StringUtils.isEmpty(videoInfo.getSourceLink())) {
                BiliUtil.getUrl(videoInfo.getVideoId() + "_" + videoInfo.getVideoId(), videoInfo.getSourceLink(), new BiliUtil.BiliListener() {
                    @Override
                    public void success(String url) {
                        // The listener may run off the UI thread, so setUrl and start are posted
                        // to it.
                        runOnUiThread(() -> {
                            mVideoView.setUrl(url);
                            mVideoView.start();
                        });

                    }

                    @Override
                    public void error(String message) {
                        Toast.makeText(DetailsActivity.this, "播放地址出错啦", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mVideoView.setUrl(videoInfo.getLink());
                mVideoView.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of the horizontal list for categoryId, using the current pageIndex2 and
     * pageSize.
     */
    private void setCourseVideoList2(String categoryId) {
        try {
            ReqVideoBean reqBean = new ReqVideoBean();
            reqBean.setCategoryId(categoryId);
            reqBean.setAppId(getIntent().getStringExtra("appId"));
            reqBean.setPageSize(String.valueOf(pageSize));
            reqBean.setPageIndex(String.valueOf(pageIndex2));
            RequestGetVideo.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    String s1 = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回:" + s1);
                    Gson gson = new Gson();
                    RespVideoBean bean = gson.fromJson(s1, RespVideoBean.class);
                    if (bean != null && "0".equals(bean.getCode())) {
                        // The page count comes only from page 1's reply: total 23 with pageSize 10
                        // gives 2 + 1 = 3 pages.
                        if (EmptyUtils.isNotEmpty(bean.getTotal()) && pageIndex2 == 1) {
                            total = Integer.valueOf(bean.getTotal());
                            totalPage2 = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                            Log.d(TAG, "返回 -total :" + total);
                            Log.d(TAG, "返回 -totalPage :" + totalPage2);
                        }
                        loadFlag2 = true;
                        if (bean.getRows() != null && bean.getRows().size() > 0) {
                            if (pageIndex2 == 1) {
                                // Page 1 replaces the list, so the field now refers to the reply's
                                // rows, and later pages are appended to it.
                                videoInfoList2 = bean.getRows();
                                adapter2.updateData(bean.getRows());
                            } else {
                                videoInfoList2.addAll(bean.getRows());
                                adapter2.addData(bean.getRows());
                            }
                            // Plays the intent's "pos" item (default 0) once its page is here;
                            // until then the next page is fetched.
                            int pos = getIntent().getIntExtra("pos", 0);
                            // With pos 25 and 3 pages, pages 1 and 2 leave 10 and then 20 rows, so
                            // each reply asks for the next page; page 3 brings 30 rows and
                            // pageIndex2 reaches totalPage2.
                            if (pos >= videoInfoList2.size() && pageIndex2 < totalPage2) {
                                pageIndex2++;
                                setCourseVideoList2(categoryId);
                            } else if (pos >= videoInfoList2.size() - bean.getRows().size()) {
                                currentPosition = pos;
                                dkplayStart();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical list with one column, filled from the intent's "categoryId". Its scroll paging uses
     * setCourseVideoList and its own page fields.
     */
    private void initRecyView() {
        // Sends page 1 before the adapter exists; the reply is handled after the adapter has been
        // set.
        setCourseVideoList(getIntent().getStringExtra("categoryId"));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new DetailsAdapter(this, videoInfoList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = size " + videoInfoList.size());
                // Same end-of-list test as the horizontal list: the last row is visible and is not
                // at position 0.
                if (currentPos > 0 && ((currentPos + 1) == videoInfoList.size())) {
                    if (loadFlag && totalPage > pageIndex) {
                        pageIndex++;
                        // Rereads "categoryId" from the intent, so every page of this list uses
                        // the same category.
                        setCourseVideoList(getIntent().getStringExtra("categoryId"));
                        // Stays false until a successful reply sets it again; an error or a code
                        // other than "0" leaves it false and stops paging.
                        loadFlag = false;
                    } else if (loadFlag && pageIndex >= totalPage) {
                        if (showMore) {
                            promptDialog.showInfo("没有更多数据...");
                            showMore = false;
                        }
                    }
                }
            }
        });
        // A tap plays that index from videoInfoList.
        adapter.setOnItemClickListener(position -> {
            setDataDetail(position);
        });


    }


    /**
     * 所有标题的高度
     */
    private void initTitles() {
        // The top margin comes from the "height" preference; an empty value gives 75, and a value
        // that does not parse leaves height at 0 because the exception is only printed.
        String s = SharedPreferencesUtil.getString(getApplicationContext(), "height", "");

        try {
            if (s.isEmpty()) {
                height = 75;
                Log.d("TAG", "height1" + height);
            } else {
                height = Integer.parseInt(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // setMargins takes pixels, so the stored value is used as pixels.
        layoutParams.setMargins(0, height, 0, 0);
        details_title.setLayoutParams(layoutParams);
        //获取布局宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        //设置布局宽度
        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) details_title.getLayoutParams();
        // getLayoutParams returns the params set just above, so the top margin is kept while the
        // width becomes the screen width.
        rl.width = screenWidth;
        details_title.setLayoutParams(rl);


    }

    /**
     * Plays row position of the vertical list the same way as setDataDetail2, but always from
     * getLink with no bilibili lookup; an index out of range is caught and printed.
     */
    public void setDataDetail(int position) {
        Log.e("DetailsAdapterPosition", "" + position);
        try {
            mVideoView.release();
            VideoInfoBean videoInfo = videoInfoList.get(position);
            Log.e("VideoInfoBean", "" + videoInfo);
            mVideoView.setUrl(videoInfo.getLink());
            StandardVideoController controller = new StandardVideoController(DetailsActivity.this);
            controller.addDefaultControlComponent(videoInfo.getTitle(), false);
            mVideoView.setVideoController(controller);
            execlTitles.setText(videoInfo.getTitle());
            detailsDesc.setText(videoInfo.getDescription() + "");
            Log.e(TAG, "==============" + videoInfo.getDescription());
            up_vote.setText("");

            mVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Loads page pageIndex of categoryId into the vertical list behind a loading dialog, which the
     * reply, the error callback and the catch all dismiss.
     */
    public void setCourseVideoList(String categoryId) {
        try {
            promptDialog.showLoading("加载中...");
            ReqVideoBean reqBean = new ReqVideoBean();
            reqBean.setCategoryId(categoryId);
            reqBean.setAppId(getIntent().getStringExtra("appId"));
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
                    String s1 = ResponseBaseUtils.getRealResponse(response);
                    promptDialog.dismiss();
                    Log.d(TAG, "返回:" + s1);

                    Gson gson = new Gson();
                    RespVideoBean bean = gson.fromJson(s1, RespVideoBean.class);
                    if (bean != null && "0".equals(bean.getCode())) {
                        if (EmptyUtils.isNotEmpty(bean.getTotal()) && pageIndex == 1) {
                            total = Integer.valueOf(bean.getTotal());
                            // Only page 1 sets the page count: total 23 with pageSize 10 gives 3
                            // pages, total 20 gives 2.
                            totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                            Log.d(TAG, "返回 -total :" + total);
                            Log.d(TAG, "返回 -totalPage :" + totalPage);
                        }
                        loadFlag = true;
                        if (bean.getRows() != null && bean.getRows().size() > 0) {
                            if (pageIndex == 1) {
                                // Page 1 replaces the list with the reply's rows, and later pages
                                // are appended to that list.
                                videoInfoList = bean.getRows();
                                adapter.updateData(bean.getRows());

                            } else {
                                videoInfoList.addAll(bean.getRows());
                                adapter.addData(bean.getRows());
                            }
                        }
                    } else {
                        // A null reply or a code other than "0" shows the same prompt as reaching
                        // the end of the list.
                        promptDialog.showInfo("没有更多数据...");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.dismiss();
        }
    }

    /**
     * Builds the first controller with a cover from THUMB, completion, error and title views, a
     * live or on-demand control bar chosen by the intent's "isLive", gestures and PlayerMonitor;
     * position changes are turned off for live streams.
     */
    private void initView() {
        mVideoView = findViewById(R.id.player);
        execlTitles.setText(getIntent().getStringExtra("sourceTitle"));
        detailsDesc.setText(getIntent().getStringExtra("desc"));
        up_vote.setText("");
        Intent intent = getIntent();
        if (intent != null) {
            StandardVideoController controller = new StandardVideoController(this);
            mVideoView.setVideoController(controller);
            controller.setEnableOrientation(true);
            PrepareView prepareView = new PrepareView(this);//准备播放界面
            // The cover image is looked up by id inside PrepareView's own layout.
            ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
            Glide.with(this).load(THUMB).into(thumb);
            controller.addControlComponent(prepareView);
            controller.addControlComponent(new CompleteView(this));//自动完成播放界面
            controller.addControlComponent(new ErrorView(this));//错误界面
            TitleView titleView = new TitleView(this);//标题界面
            controller.addControlComponent(titleView);
            //根据是否为直播设置不同的底部控制条
            boolean isLive = intent.getBooleanExtra("isLive", false);
            if (isLive) {
                controller.addControlComponent(new LiveControlView(this));//直播控制条
            } else {
                controller.addControlComponent(new VodControlView(this));//点播控制条
            }
            controller.addControlComponent(new GestureView(this));//滑动控制视图
            controller.setCanChangePosition(!isLive);
            //设置标题
            titleView.setTitle(intent.getStringExtra("sourceTitle"));
            controller.addControlComponent(new PlayerMonitor());
            mVideoView.addOnStateChangeListener(mOnStateChangeListener);
        }
    }


    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == VideoView.STATE_PLAYING) {
                mVideoView.getVideoSize();
            }
        }
    };
    //注册返回键事件
    private void inReturn() {
        //返回键点击事件
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the activity.
                finish();

            }
        });
    }
    /**
     * Every path plays currentPosition through setDataDetail2, whatever the ad flag and VIP state.
     */
    private void dkplayStart() {
        if (InitAdConfig.isOpenFlag()) {
            if (!ResponseUtils.isVipUser()) {
                setDataDetail2(currentPosition);
            } else {
                setDataDetail2(currentPosition);
            }

        } else {
            setDataDetail2(currentPosition);
        }
    }


    private void showVipDialog() {
        startActivity(new Intent(this, ReChangeActivity.class));
    }
}

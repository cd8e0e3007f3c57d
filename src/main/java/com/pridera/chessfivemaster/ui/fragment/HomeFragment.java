/*
 * Builds the home screen. Creating the view wires four shortcut tiles, starts a banner of local
 * images and loads two video lists. For each list, setDataList first asks the ad-list endpoint for
 * a category id by code. setVideoList then fetches that category a page at a time into the list's
 * adapter, and the scroll listeners call setVideoList again when the last loaded item comes into
 * view. Both lists share the flag-indexed arrays for page, page count and category, plus one
 * loadFlag that lets only one next-page request run at a time. Tapping an item opens
 * DetailsActivity with its fields as extras.
 */
package com.pridera.chessfivemaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.config.InitAdConfig;
import com.pridera.chessfivemaster.system.GlideImageLoader;
import com.pridera.chessfivemaster.ui.activity.DetailsActivity;
import com.pridera.chessfivemaster.ui.activity.GoSonActivity;
import com.pridera.chessfivemaster.ui.activity.HomeChessItemActivity;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;
import com.pridera.chessfivemaster.ui.adapter.IndexChessDataAdapter;
import com.pridera.chessfivemaster.ui.adapter.IndexTeachDataAdapter;
import com.pridera.chessfivemaster.utils.EmptyUtils;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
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

import okhttp3.Call;

/**
 * Home tab with a banner, four shortcut tiles and two video lists: a two-column teaching list and
 * a one-column analysis list. Each list pages its own category: pageIndex, totalPage and
 * categoryId are indexed by the list's flag (0 = teaching, 1 = analysis); loadFlag and showMore
 * are shared.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag passed to both Log and Logger output in this class.
     */
    private String TAG = "HomePageFragment";
    private View view;
    private RecyclerView teachRecView;
    private RecyclerView chessView;

    //页标题
    public static final String BUNDLE_TITLE = "title";
    private LinearLayout linChessCJ;
    private LinearLayout linChessSkills;
    private LinearLayout linChessMenu;
    private LinearLayout linChessTeach;
    private CardView mCardmain;
    private Banner banner;
    private IndexTeachDataAdapter teachDataAdapter;
    private IndexChessDataAdapter chessDataAdapter;

    private List<VideoInfoBean> teachList = new ArrayList<>();
    private int currentTabIndex = 0;
    /**
     * One-based page numbers per list. Page 1 makes setVideoList replace the list; any higher page
     * makes it append.
     */
    private int[] pageIndex = {1, 1};
    /**
     * Rows requested per page, and the divisor used when setVideoList works out totalPage.
     */
    private int pageSize = 4;
    /**
     * Total row count from the latest page-1 response of either list; it only feeds the totalPage
     * calculation.
     */
    private int total = 0;
    /**
     * Starts at 1 for both lists, so no next page is requested until a page-1 response has
     * reported a real total.
     */
    private int[] totalPage = {1, 1};
    /**
     * Cleared when a scroll starts a next-page request and set again by setVideoList on a code "0"
     * response. Both lists share it, so a pending page in one list also holds back the other.
     */
    private boolean loadFlag = true;
    /**
     * Set by each list's setDataList response.
     */
    private String[] categoryId = {"", ""};
    /**
     * Cleared the first time either list is scrolled to its end with no pages left; nothing in
     * this class sets it back.
     */
    private boolean showMore = true;

    /**
     * Rows behind the analysis adapter; its click handler reads items from here by adapter
     * position.
     */
    private List<VideoInfoBean> chessList = new ArrayList<>();
    private List<AdMaterialBean> bannerList = new ArrayList<>();
    private LinearLayout relat_title;
    LinearLayout bannerTopLine;
    /**
     * Banner sources. initBanner fills it with drawable resource ids.
     */
    private List<Object> imageUrlData = new ArrayList<>();


    /**
     * The title goes into the fragment arguments under BUNDLE_TITLE rather than a field, so the
     * framework keeps it when it recreates the fragment.
     */
    public static HomeFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run after view is assigned, since every lookup in initView goes through it.
        initView();
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        return view;
    }

    /**
     * Looks up the views, then starts the banner and both lists. The teaching list is set up
     * before the analysis list, so its category request is sent first.
     */
    private void initView() {
        bannerTopLine = view.findViewById(R.id.banner_top_line);
        mCardmain = view.findViewById(R.id.card_main_0);

        banner = view.findViewById(R.id.banner);
        relat_title = view.findViewById(R.id.relat_title);

        teachRecView = view.findViewById(R.id.mRecyclerview_xs);
        chessView = view.findViewById(R.id.mRecyclerview_fx);

        linChessCJ = view.findViewById(R.id.linChessCJ);
        linChessSkills = view.findViewById(R.id.linChessSkills);
        linChessMenu = view.findViewById(R.id.linChessMenu);
        linChessTeach = view.findViewById(R.id.linChessTeach);
        linChessCJ.setOnClickListener(this);
        linChessSkills.setOnClickListener(this);
        linChessMenu.setOnClickListener(this);
        linChessTeach.setOnClickListener(this);

        initBanner();
        initTeachData();
        initChessData();
    }

    //教学视频
    private void initTeachData() {
        // Code "chess_cj" looks up the teaching category; flag 0 selects slot 0 in pageIndex,
        // totalPage and categoryId, and the teaching adapter in setVideoList.
        setDataList("chess_cj", 0);

        // Span count 2 lays the teaching videos out in two columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        teachRecView.setLayoutManager(gridLayoutManager);

        teachDataAdapter = new IndexTeachDataAdapter(getActivity(), teachList);
        teachRecView.setAdapter(teachDataAdapter);
        teachRecView.setHasFixedSize(true);
        teachRecView.setNestedScrollingEnabled(false);

        teachRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findLastVisibleItemPosition returns -1 when nothing is visible. The check below
                // also skips position 0, so a one-row list never triggers paging.
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = size " + teachList.size());

                if (currentPos > 0) {
                    // Fires only when the last loaded row is visible. For example, with 4 rows
                    // from page 1, position 3 gives 3 + 1 == 4, and page 2 is requested if
                    // totalPage[0] is at least 2.
                    if (currentPos + 1 == teachList.size()) {
                        if (loadFlag && totalPage[0] > pageIndex[0]) {
                            // Incremented before the call because setVideoList reads
                            // pageIndex[flag] both for the request and to decide whether to append
                            // or replace.
                            pageIndex[0]++;
                            setVideoList(categoryId[0], 0);
                            loadFlag = false;
                        } else if (loadFlag && pageIndex[0] >= totalPage[0]) {
                            if (showMore) {
                                showMore = false;
                            }
                        }
                    }
                }

            }
        });

        // The lambda's position indexes teachList, so teachList has to hold rows in the same order
        // the adapter shows them.
        teachDataAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            VideoInfoBean mBean = teachList.get(position);
            intent.putExtra("sourceUrl", mBean.getLink());
            intent.putExtra("coverImage", mBean.getCoverImage());
            intent.putExtra("sourceTitle", mBean.getTitle());
            intent.putExtra("sourceViews", mBean.getUpVote());
            intent.putExtra("sourceDuration", mBean.getDuration());
            // The item's own category goes out as sourceItemId; the list-level category from
            // setDataList is sent separately as categoryId.
            intent.putExtra("sourceItemId", mBean.getCategoryId());
            intent.putExtra("desc", mBean.getDescription());
            intent.putExtra("pos", position);
            intent.putExtra("categoryId", categoryId[0]);
            intent.putExtra("appId", "chess5");
            // Only the teaching list sends free=true; the analysis list leaves this extra out.
            intent.putExtra("free", true);
            intent.putExtra("params", "chess_cj");
            // Both lists write "open"="close" to shared preferences just before opening the
            // details screen.
            SPUtils.getInstance().put("open","close");
            startActivity(intent);

        });


    }

    //精彩分析
    private void initChessData() {
        // Code "chess_score" looks up the analysis category into slot 1 of the shared arrays.
        setDataList("chess_score", 1);

        // Span count 1 gives a single-column list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        chessView.setLayoutManager(gridLayoutManager);

        chessDataAdapter = new IndexChessDataAdapter(getActivity(), chessList);
        chessView.setAdapter(chessDataAdapter);
        chessView.setHasFixedSize(true);
        chessView.setNestedScrollingEnabled(false);

        chessView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = size " + chessList.size());

                if (currentPos > 0) {
                    // Same end-of-list trigger as the teaching list, using slot 1. For example, 4
                    // rows with position 3 visible asks for page 2 while totalPage[1] is greater
                    // than pageIndex[1].
                    if (currentPos + 1 == chessList.size()) {
                        if (loadFlag && totalPage[1] > pageIndex[1]) {
                            pageIndex[1]++;
                            setVideoList(categoryId[1], 1);
                            loadFlag = false;
                        } else if (loadFlag && pageIndex[1] >= totalPage[1]) {
                            if (showMore) {
                                showMore = false;
                            }
                        }
                    }
                }
            }
        });

        chessDataAdapter.setOnItemClickListener(position -> {

            // When the pay flag is on, a user who is not a VIP is sent to ReChangeActivity and no
            // details screen opens.
            if (InitAdConfig.isOpenPayFlag()) {
                if (!ResponseUtils.isVipUser()) {
                    Intent it = new Intent(requireActivity(), ReChangeActivity.class);
                    startActivity(it);
                    return;
                }
            }

            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            VideoInfoBean mBean = chessList.get(position);
            intent.putExtra("sourceUrl", mBean.getLink());
            intent.putExtra("coverImage", mBean.getCoverImage());
            intent.putExtra("sourceTitle", mBean.getTitle());
            intent.putExtra("sourceViews", mBean.getUpVote());
            intent.putExtra("sourceDuration", mBean.getDuration());
            intent.putExtra("sourceItemId", mBean.getCategoryId());
            intent.putExtra("desc", mBean.getDescription());
            intent.putExtra("pos", position);
            intent.putExtra("categoryId", categoryId[1]);
            intent.putExtra("appId", "chess5");
            intent.putExtra("params", "chess_score");
            SPUtils.getInstance().put("open","close");
            startActivity(intent);

        });
    }

    /**
     * Two-step lookup: sends code and appId to the ad-list endpoint, stores the returned itemsId
     * in categoryId[flag], then loads page pageIndex[flag] of that category. On a network error it
     * only logs, so categoryId[flag] stays "" and the list stays empty, with no retry.
     */
    public void setDataList(String code, int flag) {
        try {
            ReqGetAdListBean reqBean = new ReqGetAdListBean();
            reqBean.setCode(code);
            reqBean.setAppId("chess5");
            RequestGetAdList.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String mString = ResponseBaseUtils.getRealResponse(response);
                    Logger.d(TAG, "返回:" + mString);
                    // A response passes only if ResponseUtils accepts it and the parsed bean has
                    // code "0" and non-null data.
                    if (ResponseUtils.isSuccess(mString)) {
                        RespAdBean mRespBean = new Gson().fromJson(mString, RespAdBean.class);
                        if (mRespBean != null && "0".equals(mRespBean.getCode()) && mRespBean.getData() != null) {
                            AdBean mAdBean = mRespBean.getData();
                            // An empty itemsId stops here: no video request is sent and the list
                            // stays empty.
                            if (EmptyUtils.isNotEmpty(mAdBean.getItemsId())) {
                                categoryId[flag] = mAdBean.getItemsId();
                                setVideoList(categoryId[flag], flag);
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
     * Requests one page of a category, with page size and index sent as strings. On code "0", page
     * 1 sets totalPage and replaces the list, and later pages append.
     */
    public void setVideoList(String category, int flag) {
        try {
            ReqVideoBean mBean = new ReqVideoBean();
            mBean.setCategoryId(category);
            mBean.setAppId("chess5");
            mBean.setPageSize(String.valueOf(pageSize));
            mBean.setPageIndex(String.valueOf(pageIndex[flag]));
            RequestGetVideo.getData(mBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String mString = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回:" + mString);
                    RespVideoBean mRespBean = new Gson().fromJson(mString, RespVideoBean.class);
                    if (mRespBean != null && "0".equals(mRespBean.getCode())) {
                        // The total is read only on page 1, so totalPage[flag] stays fixed while
                        // later pages load.
                        if (EmptyUtils.isNotEmpty(mRespBean.getTotal()) && pageIndex[flag] == 1) {
                            total = Integer.valueOf(mRespBean.getTotal());
                            // Rounds up. For example, total 10 with pageSize 4 gives 2 + 1 = 3
                            // pages, and total 8 gives 2 + 0 = 2.
                            totalPage[flag] = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                            Log.d(TAG, "返回 -total :" + total);
                        }

                        // Set again on any code "0" response, even one with null rows, so the next
                        // scroll-to-end can request again.
                        loadFlag = true;

                        if (mRespBean.getRows() != null) {
                            if (flag == 0) {
                                if (pageIndex[flag] == 1) {
                                    // Page 1 replaces the list reference with the response rows
                                    // and passes the same rows to updateData. Later pages are
                                    // added to both teachList and the adapter.
                                    teachList = mRespBean.getRows();
                                    teachDataAdapter.updateData(mRespBean.getRows());
                                } else {
                                    teachList.addAll(mRespBean.getRows());
                                    teachDataAdapter.addData(mRespBean.getRows());
                                }
                            } else {
                                if (pageIndex[flag] == 1) {
                                    // Same replace-or-append rule as the teaching branch, applied
                                    // to chessList and the analysis adapter.
                                    chessList = mRespBean.getRows();
                                    chessDataAdapter.updateData(mRespBean.getRows());
                                } else {
                                    chessList.addAll(mRespBean.getRows());
                                    chessDataAdapter.addData(mRespBean.getRows());
                                }
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending the request are only printed; the list and
            // paging state stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Sets three local drawables with the indicator on the right, without the style, animation,
     * delay or autoplay settings that initBanner applies.
     */
    private void inBanner() {
        banner = view.findViewById(R.id.banner);
        List<Integer> images = new ArrayList<>();
        //本地图片
        images.add(R.mipmap.banner);
        images.add(R.mipmap.banner1);
        images.add(R.mipmap.banner2);

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置指示器的位置-小点的位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void onClick(View v) {
        // The first three tiles open HomeChessItemActivity with title, appId and params extras;
        // the fourth opens GoSonActivity with no extras.
        switch (v.getId()) {
            case R.id.linChessCJ:
                Intent intentLevel = new Intent(getActivity(), HomeChessItemActivity.class);
                intentLevel.putExtra("title", "残局解析");
                intentLevel.putExtra("appId", "chess5");
                intentLevel.putExtra("params", "chess_xs");
                startActivity(intentLevel);
                break;
            case R.id.linChessSkills:
                Intent intentSkills = new Intent(getActivity(), HomeChessItemActivity.class);
                // This tile and the next pass appId "chess_date", while the first tile passes
                // "chess5".
                intentSkills.putExtra("title", "杀法大全");
                intentSkills.putExtra("appId", "chess_date");
                intentSkills.putExtra("params", "course_ teaching");
                startActivity(intentSkills);
                break;
            case R.id.linChessMenu:
                Intent intentMenu = new Intent(getActivity(), HomeChessItemActivity.class);
                intentMenu.putExtra("title", "棋谱大全");
                intentMenu.putExtra("appId", "chess_date");
                intentMenu.putExtra("params", "chess_score");
                startActivity(intentMenu);
                break;
            case R.id.linChessTeach:
                Intent intentTeach = new Intent(getActivity(), GoSonActivity.class);
                startActivity(intentTeach);
                break;
        }
    }

    /**
     * Adds the two fallback drawables only when imageUrlData is empty, so a repeat call does not
     * duplicate them. It then configures the banner and calls start last.
     */
    private void initBanner() {
        if (imageUrlData == null || imageUrlData.size() == 0) {
            imageUrlData.add(R.mipmap.banner1);
            imageUrlData.add(R.mipmap.banner2);
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imageUrlData);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(2000);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Asks the ad-list endpoint by code; when dataList is non-empty it keeps it in bannerList and
     * replaces the banner images with each item's cover image URL. onError is empty, so a failed
     * request leaves the current images in place.
     */
    private void setBannerList(String code) {
        try {
            ReqGetAdListBean reqBean = new ReqGetAdListBean();
            reqBean.setCode(code);
            reqBean.setAppId("chess5");
            RequestGetAdList.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String mString = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(mString)) {
                        RespAdBean mRespBean = new Gson().fromJson(mString, RespAdBean.class);
                        if (mRespBean != null && "0".equals(mRespBean.getCode()) && mRespBean.getData() != null) {
                            AdBean mAdBean = mRespBean.getData();
                            if (mAdBean.getDataList() != null && mAdBean.getDataList().size() > 0) {
                                bannerList = mAdBean.getDataList();

                                List<String> mList = new ArrayList<>();
                                // Cover URLs are added in dataList order, so the banner shows the
                                // slides in the order the server returned them.
                                for (AdMaterialBean bean : bannerList
                                ) {
                                    mList.add(bean.getCoverImage());
                                }
                                banner.update(mList);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a one-column list of course videos loaded page by page from a remote service. When the
 * view is created, initData asks the ad-list endpoint for code "chess_course", and a successful
 * response supplies the category id that setVideoList then uses to fetch page 1. Scrolling to the
 * last loaded item raises pageIndex and fetches the next page, while loadFlag holds back another
 * request until a successful response clears it. Tapping an item opens the recharge screen when
 * paying is switched on and the user is not VIP; otherwise it opens DetailsActivity with that
 * item's fields.
 */
package com.pridera.chessfivemaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.logger.Logger;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.config.InitAdConfig;
import com.pridera.chessfivemaster.ui.activity.DetailsActivity;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;
import com.pridera.chessfivemaster.ui.adapter.CourseAdapter;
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

import okhttp3.Call;

public class CourseFragment extends Fragment {

    private final String TAG = "CourseFragment";

    private RecyclerView courseListView;
    private CourseAdapter courseAdapter;
    /**
     * Argument key under which newInstance stores the title.
     */
    private static String BUNDLE_TITLE = "title";
    /**
     * Rows the click handler indexes into and the scroll listener compares its size against; page
     * 1 replaces it, and later pages are appended to it.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /**
     * Empty until the ad-list response supplies an items id; reused for every page request and
     * passed on to DetailsActivity.
     */
    private String categoryId = "";
    /**
     * One-based index of the page most recently requested; the scroll listener raises it before
     * each follow-up request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int total = 0;
    /**
     * Starts at 1, so no follow-up page is requested until a page-1 response has set the real
     * count.
     */
    private int totalPage = 1;
    /**
     * False while a follow-up page request is pending; only a video response with code "0" sets it
     * back to true.
     */
    private boolean loadFlag = true;
    private boolean showMore = true;

    private View view;
    /**
     * Stays -1 until an item is clicked; toIntent uses it as the index into videoInfoList.
     */
    private int currentPosition = -1;
    BasePopupView popupView;

    public CourseFragment() {
    }

    public static CourseFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course, container, false);
        initView(view);

        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        // Sizes the custom top bar to the status bar height on the fragment's own layout.
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        // Must run after initView, because initData uses courseListView.
        initData();


        return view;
    }


    private void initView(View view){
        courseListView = view.findViewById(R.id.course_list);
    }

    private void initData() {

        // Starts the asynchronous chain (ad list, then category id, then page 1); the adapter
        // below is built from the still-empty list and is filled later by the video callback.
        setDataList("chess_course");
        // A span count of 1 makes the grid behave as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        courseListView.setLayoutManager(gridLayoutManager);

        courseAdapter = new CourseAdapter(getActivity(), videoInfoList);
        courseListView.setAdapter(courseAdapter);
        courseListView.setHasFixedSize(true);
        courseListView.setNestedScrollingEnabled(false);

        courseListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();

                Log.d(TAG,"currentPos = " + currentPos);
                Log.d(TAG,"videoInfoList = size " + videoInfoList.size());
                // Rules out position 0 and the -1 returned when nothing is visible.
                if (currentPos > 0) {
                    // Fires only when the last loaded row is visible; for example, with 20 rows
                    // loaded, last visible position 19 gives 19 + 1 == 20.
                    if (currentPos + 1 == videoInfoList.size()) {
                        // With totalPage 3 and pageIndex 1, this requests page 2; once pageIndex
                        // reaches totalPage, the else branch runs instead.
                        if (loadFlag && totalPage > pageIndex) {
                            pageIndex++;
                            // 正在加载数据...
                            setVideoList(categoryId);
                            // Blocks repeated scroll events from sending the same page again until
                            // the response callback sets loadFlag back to true.
                            loadFlag = false;
                        } else if (loadFlag && pageIndex >= totalPage && showMore) {
                            // 已经全部加载完毕，没有更多数据了...
                            showMore = false;
                        }
                    }
                }
            }
        });

        // The clicked position is stored first, because toIntent reads it from the field rather
        // than from a parameter.
        courseAdapter.setOnItemClickListener(position -> {
            currentPosition = position;
            toIntent();
        });
    }


    private void toIntent(){
        // Non-VIP users are sent to the recharge screen only when the pay flag is on; in every
        // other case the details screen opens.
        if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()){
            Intent intent = new Intent(requireActivity(), ReChangeActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            VideoInfoBean videoInfoBean = videoInfoList.get(currentPosition);
            intent.putExtra("sourceUrl",videoInfoBean.getLink());
            intent.putExtra("coverImage", videoInfoBean.getCoverImage());
            intent.putExtra("sourceTitle", videoInfoBean.getTitle());
            intent.putExtra("sourceViews", videoInfoBean.getUpVote());
            intent.putExtra("sourceDuration", videoInfoBean.getDuration());
            // The "sourceItemId" extra carries the item's category id.
            intent.putExtra("sourceItemId", videoInfoBean.getCategoryId());

            intent.putExtra("pos", currentPosition);
            intent.putExtra("categoryId", categoryId);  // 分类
            intent.putExtra("appId", "chess5");
            intent.putExtra("params", "chess_course");
            startActivity(intent);
        }
    }



    /**
     * Writes "open" under the key "open" only when the ad flag is on and the user is not VIP, and
     * "close" otherwise, then navigates in every case.
     */
    private void dkplayStart(){
        if (InitAdConfig.isOpenFlag() ){
            if (!ResponseUtils.isVipUser()){
                SPUtils.getInstance().put("open", "open");
                toIntent();
            }else{
                SPUtils.getInstance().put("open", "close");
                toIntent();
            }
        }else{
            SPUtils.getInstance().put("open", "close");
            toIntent();
        }

    }



    /**
     * Close unloads every dialog and then goes through showAd; OK dismisses only this dialog and
     * opens the recharge screen.
     */
    private void showVipDialog(){

        CustomDialog.build(getActivity(), R.layout.layout_custom_dialog, new CustomDialog.BindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView btnOk = v.findViewById(R.id.btn_ok);
                ImageView btnClose = v.findViewById(R.id.btn_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.unloadAllDialog();
                        showAd();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                        Intent intent = new Intent(getActivity(), ReChangeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }).showDialog();
    }

    /**
     * Navigates only when the ad flag is on; otherwise the tap does nothing.
     */
    private void showAd(){
        if(InitAdConfig.isOpenFlag()){
            toIntent();
        }
    }


    /**
     * 获取广告id参数
     * @param code
     */
    public void setDataList(String code){
        // A network error is only logged, so categoryId stays empty and no video page is ever
        // requested.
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
                    String resp = ResponseBaseUtils.getRealResponse(response);

                    Logger.d(TAG, "返回:" + resp);
                    // The body is parsed only after ResponseUtils accepts it, and the category is
                    // taken only when the code is "0" and the data holds a non-empty items id.
                    if(ResponseUtils.isSuccess(resp)){
                        Gson gson = new Gson();
                        RespAdBean respAdBean = gson.fromJson(resp, RespAdBean.class);
                        if(null != respAdBean && "0".equals(respAdBean.getCode())){
                            if(null != respAdBean.getData()){
                                AdBean adBean = respAdBean.getData();

                                if(EmptyUtils.isNotEmpty(adBean.getItemsId())) {
                                    categoryId = adBean.getItemsId();   // 获取分类ID
                                    setVideoList(categoryId);
                                }

                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e(TAG, "setDataList: " + e);
        }
    }



    /**
     * Reads pageIndex and pageSize from the fields; the parameter shadows the categoryId field,
     * and the scroll listener passes that field in.
     */
    public void setVideoList(String categoryId ){   // 获取视频列表

        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setOrderBy("1");
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setAppId("chess5");
            reqVideoBean.setPageSize(String.valueOf(pageSize));
            reqVideoBean.setPageIndex(String.valueOf(pageIndex));
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回:" + resp);
                    Gson gson = new Gson();
                    RespVideoBean respVideoBean = gson.fromJson(resp, RespVideoBean.class);

                    if(null != respVideoBean ) {
                       if("0".equals(respVideoBean.getCode())){
                           // The total is read only from the page-1 response; for example, total
                           // 45 with pageSize 20 gives 45 / 20 = 2 plus 1 for the remainder of 5,
                           // so 3 pages, while total 40 gives exactly 2.
                           if(EmptyUtils.isNotEmpty(respVideoBean.getTotal()) && pageIndex == 1){
                               total = Integer.valueOf(respVideoBean.getTotal());  // 总数据
                               totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                               Log.d(TAG,"返回 -total :" + total);
                           }
                           // Reset on any "0" response, even one with no rows, so the next scroll
                           // to the end can request again.
                           loadFlag = true;

                           if(null != respVideoBean.getRows()){
                               if (pageIndex == 1) {
                                   // Page 1 swaps the field for the response's list and hands the
                                   // same rows to updateData; later pages append to both, keeping
                                   // click positions aligned with the adapter.
                                   videoInfoList = respVideoBean.getRows();
                                   courseAdapter.updateData(respVideoBean.getRows());

                               } else {
                                   videoInfoList.addAll(respVideoBean.getRows());
                                   courseAdapter.addData(respVideoBean.getRows());
                               }

                           }

                       }
                    }
                }
            });
        }catch (Exception e){
            // Covers only building and sending the request; the callback bodies run later and are
            // outside this try block.
            Log.d(TAG, "e = " + e.getMessage());
            e.printStackTrace();
        }

    }

}

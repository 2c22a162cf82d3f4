/*
 * Runs a points-task screen: a banner carousel above a list of tasks, each of which a user can tap
 * to earn a score. initView binds the views, builds the HTTP helper and both adapters, and points
 * them at the fragment's own lists. Network replies come back through success, where the request
 * tag picks the handler: 0 fills the banner, 1 fills the task list, and 1000 (a score was added)
 * reloads the tasks. Task taps go through taskClick, which either signs in directly or starts the
 * IPD SDK and then runs a reward video, a video activity or an IPD activity. The mmkv store
 * supplies the token, user id and the "IS_IPD" flag.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.TitleBarFragment;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.config.HttpApi;
import com.ixsario.duomi.http.model.OkhttpUtils;
import com.ixsario.duomi.model.BannerBean;
import com.ixsario.duomi.model.TaskBean;
import com.ixsario.duomi.ui.activity.BrowserActivity;
import com.ixsario.duomi.ui.activity.MainActivity;
import com.ixsario.duomi.ui.activity.TaskVidoActy;
import com.ixsario.duomi.ui.adapter.BannerImageAdapter;
import com.ixsario.duomi.ui.adapter.TaskListAdapter;
import com.ixsario.duomi.utils.AppUtils;
import com.ixsario.duomi.utils.IPDUtils;
import com.ixsario.duomi.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.garlaren.ipdsdk.IPD;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.api.IPDAdLoadManager;
import com.garlaren.ipdsdk.request.IPDRewardVideoRequest;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskListFragment extends TitleBarFragment<MainActivity> implements OkhttpUtils.OkHttpListener, TaskListAdapter.TaskOnClickListener {

    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.mViewTop)
    View mViewTop;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private TaskListAdapter adapter;
    @BindView(R.id.main_frame_layout_native)
    FrameLayout mFragment;

    public static TaskListFragment newInstance() {
        return new TaskListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_tast_list;
    }

    @Override
    protected void initView() {
        // The views must be bound before the status-bar spacer and the RecyclerView are touched
        // below.
        ButterKnife.bind(this, mRootView);
        //状态栏高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewTop.getLayoutParams();
        // Gives the top spacer the status bar's height so that the content below it is pushed
        // clear of the bar.
        params.height = AppUtils.getStatusBar(getContext());
        okhttpUtils = new OkhttpUtils(getContext(), this);
        adapter = new TaskListAdapter(getContext(), this);
        mRecyclerView.setAdapter(adapter);
        // The adapter keeps this exact list. success refills it in place with clear and addAll, so
        // allList must never be reassigned.
        adapter.setData(allList);
        initBanner();
    }

    @Override
    protected void initData() {
        getBanner();
        getBaseData();
        // The SDK is started only while "IS_IPD" is false; taskClick repeats this check before any
        // ad task.
        if (!mmkv.getBoolean("IS_IPD", false)) IPDUtils.inintIPD(getContext());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the task list each time the screen returns, so completion counts changed in
        // other activities are shown.
        getBaseData();
    }

    @OnClick({R.id.rightAction})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rightAction) {
            // Opens the task-description page in the in-app browser, with its title and key passed
            // as query parameters.
            BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_AGREEMENT_INFO + "?title=任务说明&key=jobdesc");
        }
    }

    /**
     * The banner adapter is built over this list, so replies must refill it rather than replace
     * it.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();
    private BannerImageAdapter bannerAdapter;

    private void initBanner() {
        bannerAdapter = new BannerImageAdapter(bannerBeans, getActivity());
        bannerAdapter.setOnBannerListener(new OnBannerListener<BannerBean>() {
            @Override
            public void OnBannerClick(BannerBean data, int position) {
                // jumptype 1 opens jumpurl in an external browser. 2 opens the product page for
                // jumpid with the login state. 3 appends jumpid to the help-page URL. Any other
                // value does nothing.
                if (data.jumptype == 1) {
                    AppUtils.openBrowser(getContext(), data.jumpurl);
                } else if (data.jumptype == 2) {
                    //商品
                    BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_PRODUCTINFO + "?id=" + data.jumpid + "&pageType=app&isLogin=" + StringUtils.isLogin(mmkv) + "&isAndroid=true");
                } else if(data.jumptype == 3){
                    BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_HELP_INFO + data.jumpid);
                }
            }
        });
        mBanner.setAdapter(bannerAdapter);
    }

    /**
     * Plays a reward video for the stored user id, which falls back to "administrator" when none
     * is saved. When the SDK verifies the reward, it credits the "jobscore1" task.
     */
    private void loadAd() {
        showDialog();
        IPDRewardVideoRequest request = new IPDRewardVideoRequest.Builder("P6pg7028iww4").userId(mmkv.getString("id", "administrator")).build();
        IPDAdLoadManager ipdAdLoadManager = IPD.getLoadManager();
        if (ipdAdLoadManager != null) {
            ipdAdLoadManager.loadRewardVideo(getActivity(), request, new IPDAdLoadManager.RewardVideoLoadListener() {
                @Override
                public void onIPDAdLoadFail(int code, String msg, String requestId) {
                    hideDialog();
                }

                @Override
                public void onIPDAdLoadSuccess(String posId, IPDRewardVideo rewardVideo) {
                    //设置视频播放监听
                    rewardVideo.setInteractionListener(new IPDRewardVideo.InteractionListener() {
                        @Override
                        public void onRewardVideoShow() {
                            hideDialog();
                        }

                        @Override
                        public void onRewardVideoClick() {

                        }

                        @Override
                        public void onRewardVideoShowError(int code, String msg, String extra) {
                            hideDialog();
                        }

                        @Override
                        public void onRewardVideoComplete() {
                        }

                        @Override
                        public void onRewardVerify(Map<String, Object> info) {
                            // Verification, not completion or close, is what grants the score. The
                            // 1000 reply that follows reloads the list so the new count shows.
                            addScore("jobscore1");

                        }

                        @Override
                        public void onRewardVideoClose() {
                            hideDialog();
                        }
                    });
                    rewardVideo.showRewardVideo(getActivity());
                }
            });
        }
    }


    /**
     * Any exception, such as a null jobflag, is swallowed, so the tap does nothing visible.
     */
    @Override
    public void taskClick(TaskBean bean) {
        try {
            // Sign-in is handled without the SDK. A missing token sends the user to the login
            // page, and a task with finishnum equal to jobnum (for example 1 of 1) shows the
            // already-signed-in toast instead of adding a score.
            if (bean.jobflag.equals("signscore")) {
                if (StringUtils.isEmpty(mmkv.getString("token", ""))) {
                    BrowserActivity.start(getContext(), HtmlUrl.URL_LOGIN);
                    return;
                }
                if (bean.finishnum == bean.jobnum) {
                    toast("今日已签到过了");
                    return;
                }
                addScore("signscore");
                return;
            }

            // Each remaining task kind depends on the IPD SDK, so it is started first if the flag
            // says it is not yet ready.
            if (!mmkv.getBoolean("IS_IPD", false)) IPDUtils.inintIPD(getContext());

            if (bean.jobflag.equals("jobscore1")) {
                loadAd();
            } else if (bean.jobflag.equals("jobscore2")) {
                // The whole task is handed over as JSON, so the target activity receives every
                // field of the tapped task.
                TaskVidoActy.start(getContext(), gson.toJson(bean));
            } else if (bean.jobflag.equals("jobscore3")) {
                IPDUtils.start(getContext(), mmkv.getString("id", "administrator"),gson.toJson(bean));
            }
        }catch (Exception e){}
    }


    /**
     * Posts {"viewtype":2} under tag 0; the dialog opened here is closed in success's finally
     * block or in error.
     */
    private void getBanner() {
        try {
            showDialog();
            JSONObject object = new JSONObject();
            object.put("viewtype", 2);
            okhttpUtils.postAsync(HttpApi.API_BANNER_ADDONS_SHOP, object.toString(), 0);
        } catch (Exception e) {
        }
    }


    private void getBaseData() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Tag 1 sends the task list to success; this request opens no dialog of its own.
            okhttpUtils.getAsync(HttpApi.API_SCORE_JOB_LIST, map, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Credits one task by its flag under tag 1000. When no token is stored it returns quietly, so
     * taps made while logged out earn nothing.
     */
    private void addScore(String jobflag) {
        try {
            if (StringUtils.isEmpty(MMKV.defaultMMKV().getString("token", ""))) {
                return;
            }
            // The shared map is cleared first so that keys from an earlier request are not sent
            // along with jobflag.
            map.clear();
            map.put("jobflag", jobflag);
            okhttpUtils.getAsync(HttpApi.API_ADDONS_SHOP_ADD_SCORE, map, 1000);

        } catch (Exception e) {
        }
    }

    private List<TaskBean> allList = new ArrayList<>();

    @Override
    public void success(int httpTag, String strValues) {
        try {
            JSONObject object = new JSONObject(strValues);
            // Any code other than 1 shows the server message and stops before the tag handlers, so
            // lists keep their old contents.
            if (object.getInt("code") != 1) {
                toast(object.getString("msg"));
                hideDialog();
                return;
            }

            switch (httpTag) {
                case 0:
                    bannerBeans.clear();
                    bannerBeans.addAll(gson.fromJson(object.getString("data"), new TypeToken<List<BannerBean>>() {
                    }.getType()));
                    bannerAdapter.notifyDataSetChanged();
                    // The banner is hidden when the server returns no entries and shown again once
                    // some arrive.
                    if (bannerBeans == null || bannerBeans.size() == 0) mBanner.setVisibility(View.GONE);
                    else mBanner.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    allList.clear();
                    allList.addAll(gson.fromJson(object.getString("data"), new TypeToken<List<TaskBean>>() {
                    }.getType()));
                    adapter.notifyDataSetChanged();
                    break;
                case 1000://添加奖励
                    getBaseData();
                    break;
            }

        } catch (Exception e) {
        } finally {
            // This runs for every reply, including the tag 1 and 1000 requests that never opened a
            // dialog, so hideDialog must tolerate having no dialog open.
            hideDialog();
        }
    }

    @Override
    public void error(int httpTag, String strError) {
        // Every failed request closes the dialog and shows the error text to the user.
        hideDialog();
        toast(strError);
    }
}

/*
 * Drives the shop home screen: a banner carousel, a paged grid of category icons with a dot
 * indicator, and a two-column staggered goods list with pull-to-refresh and load-more. initView
 * wires the views and adapters over three shared lists. initData and onRefresh then fire three
 * async requests tagged 0 (banners), 1 (categories) and 2 (goods). Each reply returns through
 * success, which routes by tag into its list and refreshes the matching view, while error and
 * success's finally block stop the spinners. Taps on banners, goods and search open web pages in
 * BrowserActivity with a login flag, or post a MainTabBean event.
 */
package com.ixsario.duomi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.TitleBarFragment;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.config.HttpApi;
import com.ixsario.duomi.http.model.OkhttpUtils;
import com.ixsario.duomi.model.BannerBean;
import com.ixsario.duomi.model.ClassfyBean;
import com.ixsario.duomi.model.GoodsBean;
import com.ixsario.duomi.model.MainTabBean;
import com.ixsario.duomi.other.SpacesItemDecoration;
import com.ixsario.duomi.ui.activity.BrowserActivity;
import com.ixsario.duomi.ui.activity.MainActivity;
import com.ixsario.duomi.ui.activity.QRCodeActivity;
import com.ixsario.duomi.ui.adapter.BannerImageAdapter;
import com.ixsario.duomi.ui.adapter.HomeAdapter;
import com.ixsario.duomi.ui.adapter.IndexTypeAdapter;
import com.ixsario.duomi.utils.AppUtils;
import com.ixsario.duomi.utils.StringUtils;
import com.ixsario.duomi.widget.layout.XCollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yhy.gvp.listener.OnItemClickListener;
import com.yhy.gvp.widget.GridViewPager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Title: HomeFragment
 * @Description: 首页
 */
public class HomeFragment extends TitleBarFragment<MainActivity> implements OnItemClickListener<ClassfyBean>, OnRefreshListener, OkhttpUtils.OkHttpListener, OnRefreshLoadMoreListener {
    /**
     * The three lists are never reassigned; success clears and refills them in place, then
     * notifies the views built over them in initView.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();
    private List<ClassfyBean> classfyBeans = new ArrayList<>();
    private List<GoodsBean> allList = new ArrayList<>();
    private IndexTypeAdapter typeAdapter;
    private HomeAdapter adapter;
    private BannerImageAdapter bannerAdapter;
    /**
     * page is the next goods page to request, starting at 1; success advances it only after a full
     * page of pageNum (20) items, and onRefresh resets it to 1.
     */
    private int page = 1;
    private int pageNum = 20;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @BindView(R.id.mEditText)
    TextView mEditText;
    @BindView(R.id.mCardView)
    CardView mCardView;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.mGridViewPager)
    GridViewPager mGridViewPager;
    @BindView(R.id.mMagicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.tb_home_title)
    Toolbar mToolbar;
    @BindView(R.id.ctl_home_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.ft_home;
    }

    @Override
    protected void initView() {
        // okhttpUtils takes this fragment as its listener, so every reply lands in success or
        // error; ButterKnife.bind must run before any bound view field below is touched, as those
        // fields are null until then.
        okhttpUtils = new OkhttpUtils(getContext(), this);
        ButterKnife.bind(this, mRootView);
        ImmersionBar.setTitleBar(this, mToolbar);

        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        bannerAdapter = new BannerImageAdapter(bannerBeans, getActivity());
        bannerAdapter.setOnBannerListener(new OnBannerListener<BannerBean>() {
            @Override
            public void OnBannerClick(BannerBean data, int position) {
                // jumptype picks the target: 1 opens jumpurl in the external browser, 2 the
                // product page for jumpid, 3 the help article for jumpid; any other value does
                // nothing.
                if (data.jumptype == 1) {//跳转外链
                    AppUtils.openBrowser(getContext(), data.jumpurl);
                } else if (data.jumptype == 2) {//跳转商品详情
                    BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_PRODUCTINFO + "?id=" + data.jumpid + "&pageType=app&isLogin=" + StringUtils.isLogin(mmkv) + "&isAndroid=true");
                } else if (data.jumptype == 3) {//跳转文章
                    BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_HELP_INFO + data.jumpid);
                }
            }
        });
        mBanner.setAdapter(bannerAdapter);

        // Two columns of varying height; the 5dp item spacing below is converted to pixels for the
        // device density.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HomeAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // position indexes allList, the same list handed to setData, so the tapped item
                // resolves to its goods id.
                GoodsBean goods = allList.get(position);
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_PRODUCTINFO + "?id=" + goods.id + "&pageType=app&isLogin=" + StringUtils.isLogin(mmkv) + "&isAndroid=true");
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setData(allList);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(AppUtils.dip2px(getContext(), 5));
        /*添加item的间距*/
        mRecyclerView.addItemDecoration(spacesItemDecoration);
    }

    @Override
    protected void initData() {
        // All three requests go out together, and each reply is matched back to its job only by
        // the tag it carries.
        getBanner(1, 0);
        getClassDate();
        getGoodsList();
    }

    @Override
    @OnClick({R.id.btnSearch, R.id.mEditText, R.id.mIntegral, R.id.mMore, R.id.imageQrcode})
    public void onClick(View view) {
        // The search text and the search button open the same search page; the more button posts
        // MainTabBean(1), as category taps do; the QR scanner starts with request code 1.
        switch (view.getId()) {
            case R.id.mEditText: //搜索
            case R.id.btnSearch:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_INDEX_SEARCH + "?isLogin=" + StringUtils.isLogin(mmkv) + "&isAndroid=true");
                break;
            case R.id.mIntegral:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_CATEGORIES + "?isLogin=" + StringUtils.isLogin(mmkv) + "&isAndroid=true");
                break;
            case R.id.mMore: //查看更多
                EventBus.getDefault().post(new MainTabBean(1));
                break;
            case R.id.imageQrcode: //扫码
                startActivityForResult(new Intent(getContext(), QRCodeActivity.class), 1);
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position, ClassfyBean data) {
        //点击品类，跳转分类
        mmkv.putString("CATEGROY_ID", data.id);
        EventBus.getDefault().post(new MainTabBean(1));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // page is reset first because getClassDate and getGoodsList both read it, and success
        // clears allList only when page is 1.
        page = 1;
        getBanner(1, 0);
        getClassDate();
        getGoodsList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests whatever page the last full reply advanced to; success turns load-more off once
        // a short page arrives.
        getGoodsList();
    }

    /**
     * 设置分类数据
     */
    private void setClassfyBeanData() {
        // Rebuilt on every category reply: a new grid adapter over classfyBeans and a new
        // navigator with one dot per grid page.
        typeAdapter = new IndexTypeAdapter(getActivity(), R.layout.item_classfy, classfyBeans);
        typeAdapter.setOnItemClickListener(this);
        mGridViewPager.setGVPAdapter(typeAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One dot per page of 10 categories, rounding up: 23 items give 2 full pages plus
                // a remainder of 3, so 3 dots; 20 items give 2; an empty list gives 0.
                int pageCount = classfyBeans.size() / 10;
                int remainder = classfyBeans.size() % 10;
                pageCount = remainder > 0 ? pageCount + 1 : pageCount;
                return classfyBeans == null ? 0 : pageCount;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonTitle = new CommonPagerTitleView(context);
                // Each dot is an image that starts unfocused and swaps to the focused drawable
                // while its page is selected.
                final View v = View.inflate(context, R.layout.single_image_layout, null);
                final ImageView iv_image = v.findViewById(R.id.iv_image);
                iv_image.setImageResource(R.drawable.point_unfocused);
                commonTitle.setContentView(v);
                commonTitle.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        iv_image.setImageResource(R.drawable.point_focused);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        iv_image.setImageResource(R.drawable.point_unfocused);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                return commonTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; the dot images alone mark the current
                // page.
                return null;
            }
        });
        //指示器与分类分页绑定
        mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the dots in step with grid page swipes. The previous response's listener is
        // dropped first, so each swipe reaches the indicator once.
        mGridViewPager.clearOnPageChangeListeners();
        ViewPagerHelper.bind(mMagicIndicator, mGridViewPager);
    }

    /**
     * Sends viewtype 1 and tags the request with tag, which initData and onRefresh pass as 0 so
     * success routes the reply to the banner case.
     */
    private void getBanner(int viewType, int tag) {
        try {
            showDialog();
            JSONObject json = new JSONObject();
            json.put("viewtype", 1);
            okhttpUtils.postAsync(HttpApi.API_BANNER_ADDONS_SHOP, json.toString(), tag);
        } catch (Exception e) {

        }

    }

    /**
     * 获取分类
     */
    private void getClassDate() {
        try {
            showDialog();
            JSONObject json = new JSONObject();
            json.put("viewtype", 1);
            // category_mode carries the current page value, which onRefresh sets to 1 before
            // calling here.
            json.put("category_mode", page);
            okhttpUtils.postAsync(HttpApi.API_ADDONS_SHOP_CATEGORY, json.toString(), 1);
        } catch (Exception e) {

        }

    }

    private void getGoodsList() {
        try {
            showDialog();
            // map is cleared first so keys left from an earlier use are not sent with this
            // request.
            map.clear();
            map.put("viewtype", 1);
            map.put("pageNum", pageNum);
            map.put("page", page);
            okhttpUtils.getAsync(HttpApi.API_ADDONS_SHOP_GOODS, map, 2);
        } catch (Exception e) {

        }

    }

    @Override
    public void success(int httpTag, String strValues) {
        try {
            JSONObject jsonObject = new JSONObject(strValues);
            // Only code 1 counts as success; any other code shows the server's msg instead.
            if (jsonObject.getInt("code") == 1) {
                switch (httpTag) {
                    case 0: //获取轮播图
                        bannerBeans.clear();
                        bannerBeans.addAll(gson.fromJson(jsonObject.getString("data"), new TypeToken<List<BannerBean>>() {
                        }.getType()));
                        bannerAdapter.notifyDataSetChanged();
                        break;
                    case 1://获取分类
                        classfyBeans.clear();
                        classfyBeans.addAll(gson.fromJson(jsonObject.getString("data"), new TypeToken<List<ClassfyBean>>() {
                        }.getType()));
                        setClassfyBeanData();
                        break;
                    case 2://获取列表
                        // A page-1 reply replaces the list; later pages append to it.
                        if (page == 1) {
                            allList.clear();
                        }
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONObject dataObjectHots = dataObject.getJSONObject("hots");
                        allList.addAll(gson.fromJson(dataObjectHots.getString("data"), new TypeToken<List<GoodsBean>>() {
                        }.getType()));
                        adapter.notifyDataSetChanged();
                        JSONArray dataArray = dataObjectHots.getJSONArray("data");
                        // A reply whose size differs from pageNum is taken as the last page: with
                        // pageNum 20, a reply of 20 moves page from 1 to 2 and keeps load-more on,
                        // while a reply of 7 turns load-more off and leaves page unchanged.
                        if (dataArray.length() != pageNum) {
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            page++;
                            mSmartRefreshLayout.setEnableLoadMore(true);
                        }

                        break;
                }
            } else {
                toast(jsonObject.getString("msg"));
                hideDialog();
            }
        } catch (Exception e) {
            hideDialog();
        } finally {
            // Runs for every tag and outcome, including parse failures: stops both spinners, and
            // hides the banner card whenever bannerBeans is empty.
            hideDialog();
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mCardView.setVisibility(bannerBeans.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void error(int httpTag, String strError) {
        // A failure stops the spinners but leaves page, the lists and the load-more state
        // untouched, so a retried load-more asks for the same page.
        hideDialog();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        toast(strError);
    }
}

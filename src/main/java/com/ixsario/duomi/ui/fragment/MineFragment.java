/*
 * Builds the account screen: initView binds views and sets up a four-column menu grid, initData
 * fills the menu and requests the service phone number, and each onResume requests the user
 * profile again. Network replies arrive in success or error and are told apart by an integer tag
 * (0 profile, 1 account cancellation, 3 service phone). The profile is stored in userBean and
 * drawn by setData, and the phone number is stored in strPhone. Clicks open web pages in
 * BrowserActivity or start a phone call; sign-out and cancellation ask for confirmation, then
 * clear the stored token and post EventBus events.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixsario.duomi.R;
import com.ixsario.duomi.app.TitleBarFragment;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.base.BaseDialog;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.config.HttpApi;
import com.ixsario.duomi.http.model.OkhttpUtils;
import com.ixsario.duomi.manager.CacheDataManager;
import com.ixsario.duomi.model.MainTabBean;
import com.ixsario.duomi.model.MenuBean;
import com.ixsario.duomi.model.UserBean;
import com.ixsario.duomi.ui.activity.BrowserActivity;
import com.ixsario.duomi.ui.activity.MainActivity;
import com.ixsario.duomi.ui.adapter.MineAdapter;
import com.ixsario.duomi.ui.dialog.MessageDialog;
import com.ixsario.duomi.ui.dialog.QrCodeDialog;
import com.ixsario.duomi.utils.AppUtils;
import com.ixsario.duomi.utils.StringUtils;
import com.king.zxing.util.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends TitleBarFragment<MainActivity> implements BaseAdapter.OnItemClickListener, OkhttpUtils.OkHttpListener {

    @BindView(R.id.mViewTop)
    View mViewTop;
    @BindView(R.id.isVip)
    TextView isVip;
    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvReturnMoney)
    TextView tvReturnMoney;
    @BindView(R.id.llDetailed)
    LinearLayout llDetailed;
    @BindView(R.id.imgQrcode)
    ImageView imgQrcode;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.llMember)
    LinearLayout llMember;

    private MineAdapter adapter;
    /**
     * Entry order fixes the positions handled in onItemClick.
     */
    private List<MenuBean> allList = new ArrayList<>();
    /**
     * Latest profile from the tag-0 reply; it stays null until a reply is parsed, which keeps the
     * QR dialog disabled and the header empty.
     */
    private UserBean userBean;
    /**
     * Service phone from the tag-3 reply; while it is empty, the phone menu cell only shows a
     * toast.
     */
    private String strPhone;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_mine;
    }

    @Override
    protected void initView() {
        // Views must be bound before anything below touches them. The spacer is given the
        // status-bar height, and the cast requires its layout params to be LinearLayout params.
        ButterKnife.bind(this, mRootView);
        ((LinearLayout.LayoutParams) mViewTop.getLayoutParams()).height = AppUtils.getStatusBar(getContext());
        // okhttpUtils is not declared in this class; it is created here with this fragment as the
        // listener, so every request below reports back to success or error.
        okhttpUtils = new OkhttpUtils(getContext(), this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new MineAdapter(getContext());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(allList);
    }

    @Override
    protected void initData() {
        // getMenu uses adapter and getPhone uses okhttpUtils, both created in initView, so this
        // must run after initView.
        getMenu();
        getPhone();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched on every resume, so the header shows the server state each time
        // the fragment comes back into view.
        getUserInfo();
    }

    @OnClick({R.id.llAllOrder, R.id.orderAction1, R.id.orderAction2, R.id.orderAction3, R.id.orderAction4, R.id.imgHead, R.id.llSetting, R.id.llDetailed, R.id.imgQrcode, R.id.llMember})
    @Override
    public void onClick(View view) {
        // Every id listed in the annotation lands here; the four order actions open the same order
        // list with odstatus and tabIndex both set to 1 through 4.
        switch (view.getId()) {
            case R.id.llAllOrder:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ORDER_ORDERLIST);
                break;
            case R.id.imgHead:  //个人信息
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_USERINFO);
                break;
            case R.id.llMember:  //会员
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_MEMBER_AGREEMENT);
                break;
            case R.id.llSetting:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_USER_SETTING);
                break;
            case R.id.orderAction1:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ORDER_ORDERLIST + "?odstatus=1&tabIndex=1");
                break;
            case R.id.orderAction2:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ORDER_ORDERLIST + "?odstatus=2&tabIndex=2");
                break;
            case R.id.orderAction3:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ORDER_ORDERLIST + "?odstatus=3&tabIndex=3");
                break;
            case R.id.orderAction4:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ORDER_ORDERLIST + "?odstatus=4&tabIndex=4");
                break;
            case R.id.llDetailed:  //明细
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_EXCHANGELIST);
                break;
            case R.id.imgQrcode:  //二维码
                // The dialog needs a user id, so a tap before the profile has loaded, or with an
                // empty id, does nothing. The dialog is sized from the first element of
                // AppUtils.getScreenHW and encodes a web address that ends in userId= followed by
                // the id.
                if (userBean != null && !StringUtils.isEmpty(userBean.id)) {
                    new QrCodeDialog(getActivity(), AppUtils.getScreenHW(getActivity())[0]).builder().setValue("https://app.example/h52/#/?userId=" + userBean.id).show();
                }
                break;
        }
    }

    //初始化服务列表
    private void getMenu() {
        // Clearing first keeps the list at exactly eleven entries if this runs again. onItemClick
        // switches on position, so index 0 is 我的积分 and index 10 is 注销登录, and inserting or
        // reordering entries here needs matching changes there. With four columns, the eleven
        // cells form rows of 4, 4 and 3.
        allList.clear();
        allList.add(new MenuBean("我的积分", R.mipmap.m6));
        allList.add(new MenuBean("积分充值", R.mipmap.m7));
        allList.add(new MenuBean("我的业绩", R.mipmap.m8));
        allList.add(new MenuBean("收货地址", R.mipmap.m9));
        allList.add(new MenuBean("我的收藏", R.mipmap.m10));
        allList.add(new MenuBean("用户协议", R.mipmap.m11));
        allList.add(new MenuBean("隐私协议", R.mipmap.m16));
        allList.add(new MenuBean("客服电话", R.mipmap.m12));
        allList.add(new MenuBean("帮助中心", R.mipmap.m13));
        allList.add(new MenuBean("退出登录", R.mipmap.m14));
        allList.add(new MenuBean("注销登录", R.mipmap.m15));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position is the index into allList as built by getMenu.
        switch (position) {
            case 0:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_MYINTEGRAL);
                break;
            case 1:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_POINTSRECHARGE);
                break;
            case 2:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_MY_ACHIEVEMENT);
                break;
            case 3:  // 收货地址
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_SELECTADDRESS);
                break;
            case 4:  // 我的收藏
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_MY_COLLECTION);
                break;
            case 5:  // 用户协议
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_AGREEMENT_INFO + "?title=用户协议&key=agreement");
                break;
            case 6:  // 隐私协议
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_AGREEMENT_INFO + "?title=隐私协议&key=pravicy");
                break;
            case 7:
                // strPhone is set only by the tag-3 reply, so a tap before that reply arrives, or
                // after it failed, shows a toast instead of dialing.
                if (StringUtils.isEmpty(strPhone)) {
                    toast("未获取到客服电话");
                    return;
                }
                AppUtils.callPhone(getContext(), strPhone);
                break;
            case 8: // 帮助中心
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_ME_HELP_LIST);
                break;
            case 9:  //退出登录
                new MessageDialog.Builder(getContext()).setTitle("退出登录").setMessage("确认退出当前账号吗？").setConfirm("确定").setCancel("取消").setCancelable(false).setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Sign-out is local only: no server call is made. The token is blanked,
                        // then an event carrying a MainActivity instance and a MainTabBean for tab
                        // 0 are posted, and the cache is cleared. The same steps run in success
                        // for tag 1.
                        mmkv.putString("token", "");
                        EventBus.getDefault().post(new MainActivity());
                        EventBus.getDefault().post(new MainTabBean(0));
                        CacheDataManager.clearAllCache(getContext());
                    }
                }).show();
                break;
            case 10:  //注销登录
                new MessageDialog.Builder(getContext()).setTitle("注销登录").setMessage("确认注销登录账号？").setConfirm("确定").setCancel("取消").setCancelable(false).setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Unlike sign-out, the token is cleared only after the server confirms, in
                        // success under tag 1.
                        logout();
                    }
                }).show();
                break;
        }
    }

    private void setData() {
        // Any exception stops drawing partway, which leaves the views updated only up to that
        // point.
        try {
            // Nothing is drawn until a profile has been parsed.
            if (userBean == null) {
                return;
            }
            // An isvip value of 2 is the only value treated as a member; the result is saved under
            // IS_VIP and also picks the visibility branch below.
            mmkv.putBoolean("IS_VIP", userBean.isvip == 2);
            // This QR image is built from the bare user id at size 800, unlike the dialog, which
            // encodes a full web address.
            Glide.with(getContext()).load(CodeUtils.createQRCode(userBean.id, 800)).into(imgQrcode);
            Glide.with(getContext()).load(userBean.avatar).error(R.mipmap.head_default).circleCrop().into(imgHead);
            tvName.setText(userBean.nickname);
            tvPhone.setText("绑定手机号：" + StringUtils.hidePhone(userBean.mobile));
            tvReturnMoney.setText("我的返现：¥" + StringUtils.strPrice(userBean.ableprofit));
            // Members see the badge, the return amount and the detail link but not the join entry;
            // everyone else gets the opposite set.
            if (userBean.isvip == 2) {
                isVip.setVisibility(View.VISIBLE);
                llMember.setVisibility(View.GONE);
                tvReturnMoney.setVisibility(View.VISIBLE);
                llDetailed.setVisibility(View.VISIBLE);
            } else {
                isVip.setVisibility(View.GONE);
                llMember.setVisibility(View.VISIBLE);
                tvReturnMoney.setVisibility(View.GONE);
                llDetailed.setVisibility(View.GONE);
            }

            // The count badge shows only for positive values: odnum1 = 3 shows "3", and 0 hides
            // the badge.
            if (userBean.odnum1 > 0) {
                tvNumber.setText(userBean.odnum1 + "");
                tvNumber.setVisibility(View.VISIBLE);
            } else {
                tvNumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    //获取用户信息
    private void getUserInfo() {
        try {
            map.clear();
            // The stored token, or an empty string when none is saved, is the only parameter; map
            // is shared with logout and is cleared before each use.
            map.put("token", mmkv.getString("token", ""));
            okhttpUtils.getAsync(HttpApi.API_ADDONS_SHOP_USER, map, 0);
        } catch (Exception e) {
        }
    }

    //注销登录
    private void logout() {
        try {
            // The progress dialog is closed later in success or error, or in the catch below when
            // building the request throws.
            showDialog();
            map.clear();
            map.put("token", mmkv.getString("token", ""));
            okhttpUtils.getAsync(HttpApi.API_ADDONS_SHOP_LOGOUT, map, 1);
        } catch (Exception e) {
            hideDialog();
        }
    }

    //客服电话
    private void getPhone() {
        try {
            // Unlike the other requests, this one posts a JSON body with key set to kfphone
            // instead of query parameters, and data.kfphone is read from the reply under tag 3.
            JSONObject object = new JSONObject();
            object.put("key", "kfphone");
            okhttpUtils.postAsync(HttpApi.API_ADDONS_SHOP_BASE_SET, object.toString(), 3);
        } catch (Exception e) {
        }
    }

    @Override
    public void success(int httpTag, String strValues) {
        try {
            // A reply counts as successful only when code equals 1; any other code shows its msg.
            // A malformed body throws and is ignored. The finally block closes the progress dialog
            // for every tag, including tags that never opened it.
            JSONObject object = new JSONObject(strValues);
            if (object.getInt("code") == 1) {
                switch (httpTag) {
                    case 0:
                        //用户信息
                        userBean = gson.fromJson(object.getJSONObject("data").getString("userInfo"), UserBean.class);
                        setData();
                        break;
                    case 1:
                        mmkv.putString("token", "");
                        EventBus.getDefault().post(new MainActivity());
                        EventBus.getDefault().post(new MainTabBean(0));
                        CacheDataManager.clearAllCache(getContext());
                        break;
                    case 3:
                        strPhone = object.getJSONObject("data").getString("kfphone");
                        break;
                }
            } else {
                toast(object.getString("msg"));
            }
        } catch (Exception e) {
        } finally {
            hideDialog();
        }
    }

    @Override
    public void error(int httpTag, String strError) {
        // Nothing is retried, so userBean and strPhone keep their previous values.
        hideDialog();
        toast(strError);
    }
}

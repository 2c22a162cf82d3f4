/*
 * Shows the shopping cart as a pull-to-refresh list with per-row quantity buttons, selection
 * checkboxes, a select-all toggle and a running total, and an edit toggle that switches the bottom
 * button between checkout and removal. Every server call goes through one OkhttpUtils with an
 * integer tag (0 load list, 1 set quantity, 2 delete), and success routes each reply by that tag.
 * allList, iSelectNum and isAll are shared between the click handlers and the reply handling.
 * iSelectNum is a running counter rather than a recount, so every path that changes selection must
 * also adjust it. A quantity change stores editItem and editNum before its request and applies
 * them to the row only when the reply succeeds.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsario.duomi.R;
import com.ixsario.duomi.action.StatusAction;
import com.ixsario.duomi.app.TitleBarFragment;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.base.BaseDialog;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.config.HttpApi;
import com.ixsario.duomi.http.model.OkhttpUtils;
import com.ixsario.duomi.model.CartBean;
import com.ixsario.duomi.ui.activity.BrowserActivity;
import com.ixsario.duomi.ui.activity.MainActivity;
import com.ixsario.duomi.ui.adapter.CartAdapter;
import com.ixsario.duomi.ui.dialog.MessageDialog;
import com.ixsario.duomi.utils.AppUtils;
import com.ixsario.duomi.utils.StringUtils;
import com.ixsario.duomi.widget.layout.StatusLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CartFragment extends TitleBarFragment<MainActivity> implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, OkhttpUtils.OkHttpListener {

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @BindView(R.id.mStatusLayout)
    StatusLayout mStatusLayout;
    @BindView(R.id.mViewTop)
    View mViewTop;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.rightAction)
    TextView rightAction;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.imgAll)
    ImageView imgAll;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Given allList in initView; the code below edits allList in place and then calls notify
     * methods on this adapter to redraw.
     */
    private CartAdapter adapter;
    /**
     * Cart rows from the last successful load; isSelect and nums are changed on these objects
     * directly.
     */
    private List<CartBean> allList = new ArrayList<>();
    /**
     * isAll drives the select-all icon; isEdit switches the bottom button between checkout and
     * delete and hides the total while editing.
     */
    private boolean isAll,isEdit;
    /**
     * Number of rows whose isSelect is true, adjusted by each toggle and reset to 0 when the list
     * is reloaded.
     */
    private int iSelectNum;
    /**
     * Comma-joined ids built by showMessage and read later by the confirm callback of the delete
     * dialog.
     */
    private String ids = "";
    /**
     * Pending quantity change read by success tag 1; e.g. tapping add on position 2 with nums 3
     * sets editItem 2 and editNum 4, and nums becomes 4 only after the server accepts.
     */
    private int editItem,editNum;

    @Override
    protected int getLayoutId() {
        return R.layout.ft_cart;
    }

    @Override
    protected void initView() {
        // Views must be bound before any of the fields below are touched.
        ButterKnife.bind(this, mRootView);
        // Registration lets refreshData receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        LinearLayout.LayoutParams  paramsStatusBar = (LinearLayout.LayoutParams) mViewTop.getLayoutParams();
        // Sizes the top spacer to the status bar height so the title content sits below it.
        paramsStatusBar.height = AppUtils.getStatusBar(getContext());

        // Replies to every request made through this instance come back to this fragment's success
        // or error with the tag passed to postAsync.
        okhttpUtils = new OkhttpUtils(getContext(),this);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        adapter = new CartAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(R.id.imgAdd, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // Position and target count are stored first because the reply handler reads them
                // to update the row.
                editItem = position;
                editNum = allList.get(position).nums + 1;
                changeCartNum(editNum);
            }
        });
        adapter.setOnChildClickListener(R.id.imgJian, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // Quantity does not go below 1: a minus tap at 1 sends no request.
                if(allList.get(position).nums <= 1){
                    return ;
                }
                editItem = position;
                editNum = allList.get(position).nums - 1;
                changeCartNum(editNum);
            }
        });
        adapter.setOnChildClickListener(R.id.imgSelect, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // Flips the row, then updates the counter to match; e.g. with 3 rows and 2
                // selected, selecting the third gives iSelectNum 3, equal to the size, so isAll
                // becomes true.
                allList.get(position).isSelect = !allList.get(position).isSelect;
                adapter.notifyItemChanged(position);
                if(allList.get(position).isSelect){
                    iSelectNum ++;
                }else {
                    iSelectNum --;
                }

                if(iSelectNum == allList.size()){
                    isAll = true;
                }else {
                    isAll = false;
                }
                imgAll.setImageResource(isAll ? R.mipmap.y : R.mipmap.n);

                totalAmount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Adapter and fragment share allList from here on, so later clear/addAll on the list is
        // what the adapter shows.
        adapter.setData(allList);
    }

    @Override
    protected void initData() {
        // First load of the cart; later reloads come from pull-to-refresh, the EventBus event or a
        // deletion.
        getGoodsList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a new MainActivity object on the default bus each time the fragment resumes;
        // subscribers to that type receive it.
        EventBus.getDefault().post(new MainActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus drops this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({R.id.rightAction, R.id.selectAll, R.id.btnAction})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightAction:
                // Edit mode relabels the header to "完成" and the button to "移除购物车", and hides the
                // total; leaving it restores "编辑", "去结算" and the total.
                isEdit = !isEdit;
                rightAction.setText(isEdit ? "完成" : "编辑");
                btnAction.setText(isEdit ? "移除购物车" : "去结算");
                tvMoney.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.selectAll:
                // The flag flips first, and selectAll then copies it onto every row.
                isAll=!isAll;
                imgAll.setImageResource(isAll ? R.mipmap.y : R.mipmap.n);
                selectAll();
                break;
            case R.id.btnAction:
                // The same button deletes in edit mode and goes to checkout otherwise.
                if(isEdit){
                    showMessage();
                }else {
                    toSubmit();
                }
                break;
        }
    }

    /**
     * Any CartFragment object posted on the default bus reloads the cart, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(CartFragment fragment) {
        getGoodsList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getGoodsList();
    }

    /**
     * Has no effect; the whole cart comes back in one getGoodsList reply.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the product detail page for the row's goods_id with pageType=app.
        BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_PRODUCTINFO + "?id="+ allList.get(position).goods_id +"&pageType=app");

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Joins selected row ids with commas, e.g. selected ids "7" and "9" give "7,9"; with none
     * selected it shows a toast and opens no dialog.
     */
    private void showMessage() {
        ids = "";
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).isSelect) {
                if (StringUtils.isEmpty(ids)) {
                    ids = allList.get(i).id;
                } else {
                    ids = ids + "," + allList.get(i).id;
                }
            }
        }

        if (StringUtils.isEmpty(ids)) {
            toast("请选择商品");
            return;
        }

        new MessageDialog.Builder(getContext())
                .setTitle("提醒")
                .setMessage("确定删除所选商品么？")
                .setConfirm("确定")
                .setCancel("取消")
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Reads the ids field at confirm time; the dialog cannot be dismissed by
                        // back, so the user must choose a button.
                        removeCart(ids);
                    }
                })
                .show();
    }
    private void selectAll() {
        // Sets the counter to size or 0 so later single toggles compare correctly against
        // allList.size().
        iSelectNum = isAll ? allList.size() : 0;
        for (int i = 0; i < allList.size(); i++) {
            allList.get(i).isSelect = isAll;
        }
        adapter.notifyDataSetChanged();
        totalAmount();
    }

    /**
     * Sums nums times marketprice over selected rows, e.g. 2 × "12.50" plus 1 × "3" gives 28.0,
     * passed as "28.0" to StringUtils.strPrice; a price that is not a number throws
     * NumberFormatException out of this method.
     */
    private void totalAmount() {
        mmkv.getBoolean("IS_VIP",false);
        double total = 0.0d;
        for(int i=0; i<allList.size(); i++){
            if(allList.get(i).isSelect){
                total += allList.get(i).nums * (Double.parseDouble(allList.get(i).sku.marketprice));
            }
        }
        tvMoney.setText("合计金额：¥" + StringUtils.strPrice(total+""));
    }

    /**
     * Builds the confirm-order page URL as ?ids= followed by comma-joined selected ids; with no
     * selection it shows a toast and does not navigate.
     */
    private void toSubmit() {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(HtmlUrl.URL_PAGE_CATEGORIES_CONFIRMORDER).append("?ids=");
            String id = "";
            for (int i = 0; i < allList.size(); i++) {
                if (allList.get(i).isSelect) {
                    if (StringUtils.isEmpty(id)) {
                        id = allList.get(i).id;
                    } else {
                        id = id + "," + allList.get(i).id;
                    }
                }
            }
            if (StringUtils.isEmpty(id)) {
                toast("请选择商品");
                return;
            }

            sb.append(id);
            BrowserActivity.start(getContext(), sb.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Posts an empty JSON object with tag 0; the dialog shown here is hidden in success or error,
     * or in the catch if posting throws.
     */
    private void getGoodsList(){
        try {
            showDialog();
            JSONObject jsonObject = new JSONObject();

            okhttpUtils.postAsync(HttpApi.API_ADDONS_SHOP_CART_LIST, jsonObject.toString(), 0);
        } catch (Exception e) {
            hideDialog();
        }
    }

    /**
     * Sends the id of row editItem and the new count with tag 1; the local nums stays unchanged
     * until success applies editNum.
     */
    private void changeCartNum(int num){
        try {
            showDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", allList.get(editItem).id);
            jsonObject.put("nums", num);

            okhttpUtils.postAsync(HttpApi.API_ADDONS_SHOP_CART_SET_NUMS, jsonObject.toString(), 1);
        } catch (Exception e) {
            hideDialog();
        }
    }

    /**
     * The id field carries the comma-joined list from showMessage; tag 2 makes success reload the
     * cart.
     */
    private void removeCart(String ids){
        try {
            showDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", ids);

            okhttpUtils.postAsync(HttpApi.API_ADDONS_SHOP_CART_DEL, jsonObject.toString(), 2);
        } catch (Exception e) {

        }
    }

    /**
     * Hides the dialog and ends the refresh for every tag; a code of 1 selects the tag branch, any
     * other code shows the server's msg.
     */
    @Override
    public void success(int httpTag,String values) {
        try {
            hideDialog();
            mSmartRefreshLayout.finishRefresh();
            JSONObject jsonObject = new JSONObject(values);
            if(jsonObject.getInt("code") == 1){
                switch (httpTag){
                    case 0:
                        // Replaces the rows and resets selection state, since new rows arrive with
                        // their own isSelect values and the old counter no longer applies.
                        allList.clear();
                        allList.addAll(gson.fromJson(jsonObject.getString("data"),
                                new TypeToken<List<CartBean>>(){}.getType()));
                        adapter.notifyDataSetChanged();

                        isAll = false;
                        iSelectNum = 0;
                        imgAll.setImageResource(isAll ? R.mipmap.y : R.mipmap.n);
                        totalAmount();

                        EventBus.getDefault().post(new MainActivity());
                        break;
                    case 1:
                        // Applies the quantity stored before the request, then recomputes the
                        // total.
                        allList.get(editItem).nums = editNum;
                        adapter.notifyItemChanged(editItem);
                        totalAmount();
                        break;
                    case 2:
                        // After deletion the list is fetched again, which also resets selection
                        // through tag 0.
                        EventBus.getDefault().post(new MainActivity());
                        getGoodsList();
                        break;
                }
            }else {
                toast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {

        }finally {
            // Runs even when parsing throws, choosing the empty view or the content from whatever
            // allList now holds.
            if(allList.size() == 0){
                showEmpty();
            }else {
                showComplete();
            }
        }
    }

    /**
     * Does the same UI cleanup as success, then shows the error text and keeps the current rows.
     */
    @Override
    public void error(int httpTag,String error) {
        hideDialog();
        mSmartRefreshLayout.finishRefresh();
        toast(error);

        if(allList.size() == 0){
            showEmpty();
        }else {
            showComplete();
        }
    }
}

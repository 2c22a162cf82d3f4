/*
 * Two-pane category browser: a left list of top-level categories loaded from the server, and a
 * three-column grid showing the childlist of the selected category, replaced by an empty view when
 * that list is empty. Tapping a left row selects it and refills rightList; tapping a grid cell or
 * the all button opens a category page in BrowserActivity carrying the login state from mmkv.
 * onResume reads a category id stored under "CATEGROY_ID" in mmkv, moves the selection to that id
 * when the categories are already loaded, and clears the stored key. If they are not loaded yet,
 * the id waits in classfyId and success applies it after the load.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.TitleBarFragment;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.config.HttpApi;
import com.ixsario.duomi.http.model.OkhttpUtils;
import com.ixsario.duomi.model.ClassfyBean;
import com.ixsario.duomi.ui.activity.BrowserActivity;
import com.ixsario.duomi.ui.activity.MainActivity;
import com.ixsario.duomi.ui.adapter.LeftClassfyAdapter;
import com.ixsario.duomi.ui.adapter.RightClassfyAapter;
import com.ixsario.duomi.utils.AppUtils;
import com.ixsario.duomi.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassifyFragment extends TitleBarFragment<MainActivity> implements OkhttpUtils.OkHttpListener {

    public static ClassifyFragment newInstance() {
        return new ClassifyFragment();
    }

    @BindView(R.id.mViewTop)
    View mViewTop;
    @BindView(R.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    @BindView(R.id.rightRecyclerView)
    RecyclerView rightRecyclerView;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    private LeftClassfyAdapter leftClassfyAdapter;
    private RightClassfyAapter rightClassfyAapter;
    private List<ClassfyBean> leftList = new ArrayList<>();
    private List<ClassfyBean> rightList = new ArrayList<>();
    /**
     * Category id waiting to be selected once leftList is loaded; cleared after it has been
     * applied.
     */
    private String classfyId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ft_classify;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);

        LinearLayout.LayoutParams  paramsStatusBar = (LinearLayout.LayoutParams) mViewTop.getLayoutParams();
        // Sizes the top spacer to the status bar height.
        paramsStatusBar.height = AppUtils.getStatusBar(getContext());

        okhttpUtils = new OkhttpUtils(getContext(),this);
        leftClassfyAdapter = new LeftClassfyAdapter(getContext());
        leftClassfyAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Marks the tapped row as selected and redraws the left list before refilling the
                // grid.
                leftClassfyAdapter.setPosition(position);
                leftClassfyAdapter.notifyDataSetChanged();

                changeRightData(position);
            }
        });
        leftRecyclerView.setAdapter(leftClassfyAdapter);
        leftClassfyAdapter.setData(leftList);

        rightRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        // Three-column grid; its adapter receives the screen width minus 160dp converted to
        // pixels.
        rightClassfyAapter = new RightClassfyAapter(getContext(),(AppUtils.getScreenHW(getActivity()))[0] - AppUtils.dip2px(getContext(), 160));
        rightClassfyAapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Opens the category page with the child's id and pid, type=1, the login flag and
                // isAndroid=true.
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_CATEGORIESINFO + "?categoryId="+ rightList.get(position).id+"&type=1&pid="+ rightList.get(position).pid+"&isLogin="+ StringUtils.isLogin(mmkv) + "&isAndroid=true");
            }
        });
        rightRecyclerView.setAdapter(rightClassfyAapter);
        rightClassfyAapter.setData(rightList);
    }

    /**
     * Loading is done in onResume instead, so it runs on each resume while the list is empty.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while there are no categories, so returning to the screen does not reload.
        if(leftList == null || leftList.size() == 0){
            getClassDate();
        }

        classfyId = mmkv.getString("CATEGROY_ID", "");
        // Applies an id that was stored in mmkv for this screen; changeRightData also clears the
        // stored key.
        changeRightData(classfyId);
    }

    @Override
    @OnClick({R.id.mEditText,R.id.btnAll, R.id.btnSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            // The search box and the search button both open the search page.
            case R.id.mEditText:
            case R.id.btnSearch:
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_INDEX_SEARCH);
                break;
            case R.id.btnAll:
                // Opens the category page with empty categoryId and pid.
                BrowserActivity.start(getContext(), HtmlUrl.URL_PAGE_CATEGORIES_CATEGORIESINFO + "?categoryId=&type=1&pid=&isLogin="+ StringUtils.isLogin(mmkv)+ "&isAndroid=true");
                break;
        }
    }

    /**
     * position must be a valid index into leftList; a null or empty childlist leaves the grid
     * empty and shows llEmpty.
     */
    private void changeRightData(int position){
        rightList.clear();
        if(leftList.get(position).childlist != null && leftList.get(position).childlist.size() > 0){
            rightList.addAll(leftList.get(position).childlist);
        }
        rightClassfyAapter.notifyDataSetChanged();
        if(rightList.size() == 0){
            llEmpty.setVisibility(View.VISIBLE);
            rightRecyclerView.setVisibility(View.GONE);
        }else{
            llEmpty.setVisibility(View.GONE);
            rightRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the left row whose id equals strId; with no match the selection and rightList stay
     * as they were and only the visibility is recomputed. Returns early on an empty id or an empty
     * leftList, leaving classfyId set for success to retry.
     */
    private void changeRightData(String strId){
        try {
            if (StringUtils.isEmpty(strId) || leftList == null || leftList.size() == 0) {
                return;
            }

            for (int i = 0; i < leftList.size(); i++) {
                if (leftList.get(i).id.equals(strId)) {

                    leftClassfyAdapter.setPosition(i);
                    leftClassfyAdapter.notifyDataSetChanged();

                    rightList.clear();
                    if (leftList.get(i).childlist != null && leftList.get(i).childlist.size() > 0) {
                        rightList.addAll(leftList.get(i).childlist);
                    }
                    break;
                }
            }

            rightClassfyAapter.notifyDataSetChanged();
            if (rightList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                rightRecyclerView.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.GONE);
                rightRecyclerView.setVisibility(View.VISIBLE);
            }

            // The pending id is consumed here, so the next load does not reselect it.
            classfyId = "";
        } catch (Exception e) {

        }finally {
            // Runs even on the early return, so the stored id is read from mmkv only once.
            mmkv.putString("CATEGROY_ID", "");
        }
    }

    /**
     * Requests categories with viewtype 1 and category_mode 2 under tag 0.
     */
    private void getClassDate(){
        try {
            showDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("viewtype", 1);
            jsonObject.put("category_mode", 2);

            okhttpUtils.postAsync(HttpApi.API_ADDONS_SHOP_CATEGORY, jsonObject.toString(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * The tag is not checked, as this fragment sends one kind of request. Both lists are replaced,
     * the first category is selected, and then a pending classfyId, if any, overrides that choice.
     */
    @Override
    public void success(int httpTag,String values) {
        try {
            JSONObject jsonObject = new JSONObject(values);
            if(jsonObject.getInt("code") == 1){
                leftList.clear();
                rightList.clear();
                leftList.addAll(gson.fromJson(jsonObject.getString("data"),
                        new TypeToken<List<ClassfyBean>>(){}.getType()));
                leftClassfyAdapter.notifyDataSetChanged();
                if(leftList.size() > 0){
                    leftClassfyAdapter.setPosition(0);
                    changeRightData(0);
                }

                changeRightData(classfyId);
            }else {
                toast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {

        }finally {
            // Hides the dialog on every outcome of the reply, including a parse failure.
            hideDialog();
        }
    }

    @Override
    public void error(int httpTag,String error) {
        // Shows the error text and leaves the current lists on screen.
        hideDialog();
        toast(error);
    }
}

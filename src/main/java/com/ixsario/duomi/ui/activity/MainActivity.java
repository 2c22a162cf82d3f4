/*
 * Main screen: a ViewPager holding five tab fragments, plus a row of text tabs built in code. A
 * tab tap or a MainTabBean event sets the pager's page without animation, and the page change
 * listener then marks the matching tab selected, so both paths keep the row in step. At start it
 * posts to the version endpoint. The update notice shows only when the server's version differs
 * from this build's and the user has not muted that version; errors and bad replies show nothing.
 */
package com.ixsario.duomi.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsario.duomi.BuildConfig;
import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.config.HttpApi;
import com.ixsario.duomi.http.model.OkhttpUtils;
import com.ixsario.duomi.model.MainTabBean;
import com.ixsario.duomi.ui.fragment.CartFragment;
import com.ixsario.duomi.ui.fragment.ClassifyFragment;
import com.ixsario.duomi.ui.fragment.HomeFragment;
import com.ixsario.duomi.ui.fragment.MineFragment;
import com.ixsario.duomi.ui.dialog.VersionDialog;
import com.ixsario.duomi.ui.fragment.TaskListFragment;
import com.ixsario.duomi.utils.AppUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The five tabs. Only the shown tab is resumed, so each switch reaches that fragment's onResume.
 * A MainTabBean event switches to its tab. On opening it asks the shop server for the latest version
 * and shows the version notice unless the user chose "不再提示" for that version.
 */
public class MainActivity extends AppActivity implements OkhttpUtils.OkHttpListener {

    /**
     * Also sets the tab count: one TextView per title, in the same order as the fragments array.
     */
    private static final String[] TITLES = {"首页", "分类", "任务", "购物车", "我的"};

    private ViewPager mViewPager;
    private LinearLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.llTab);
        final Fragment[] fragments = {HomeFragment.newInstance(), ClassifyFragment.newInstance(),
                TaskListFragment.newInstance(), CartFragment.newInstance(), MineFragment.newInstance()};
        // Keeps the other four pages alive, so switching tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(fragments.length - 1);
        // This pager behaviour holds off-screen fragments at STARTED, which is why onResume marks
        // a tab switch.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instances created above; the pager calls getItem only when the
                // fragment manager has no fragment for that page yet.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            // A colour state list, so each tab's colour follows the selected state that selectTab
            // sets.
            tab.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_text));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index, false);
                }
            });
            // Width 0 with weight 1 splits the row evenly, one fifth per tab.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the initial page, so the first tab is marked by hand.
        selectTab(0);
        EventBus.getDefault().register(this);
        // Tag 0 with an empty JSON object; the reply arrives on the main thread in success or
        // error.
        new OkhttpUtils(this, this).postAsync(HttpApi.API_ADDONS_SHOP_VERSION, "{}", 0);
    }

    @Override
    public void success(int tag, String body) {
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            String version = data.getString("version");
            final String url = data.getString("url");
            MMKV mmkv = MMKV.defaultMMKV();
            // Muted only when IS_TIP is set and the stored VERSION_CODE equals this server
            // version, so a newer server version shows the notice again.
            boolean noTip = mmkv.getBoolean("IS_TIP", false) && version.equals(mmkv.getString("VERSION_CODE", null));
            // Any difference counts: server 1.3 against build 1.2 shows the notice, and so does an
            // older server version. isFinishing prevents showing a dialog on an activity closed
            // while the request ran.
            if (!version.equals(BuildConfig.VERSION_NAME) && !noTip && !isFinishing()) {
                // The dialog's action opens the version's url through AppUtils.openBrowser.
                new VersionDialog(this, () -> AppUtils.openBrowser(this, url), version, AppUtils.getScreenHW(this)[0], mmkv)
                        .builder().setContent(data.getString("content")).show();
            }
        } catch (Exception e) {
            // no version answer: no notice
        }
    }

    @Override
    public void error(int tag, String msg) {
        // the version check is skipped when the server cannot be reached
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTab(MainTabBean bean) {
        mViewPager.setCurrentItem(bean.index, false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus stops holding and calling this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

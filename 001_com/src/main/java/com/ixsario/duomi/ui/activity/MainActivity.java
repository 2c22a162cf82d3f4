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

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.model.MainTabBean;
import com.ixsario.duomi.ui.fragment.CartFragment;
import com.ixsario.duomi.ui.fragment.ClassifyFragment;
import com.ixsario.duomi.ui.fragment.HomeFragment;
import com.ixsario.duomi.ui.fragment.MineFragment;
import com.ixsario.duomi.ui.fragment.TaskListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The five tabs. Only the shown tab is resumed, so each switch reaches that fragment's onResume.
 * A MainTabBean event switches to its tab.
 */
public class MainActivity extends AppActivity {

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
        mViewPager.setOffscreenPageLimit(fragments.length - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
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
            tab.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_text));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index, false);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

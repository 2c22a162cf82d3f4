// Stand-in for the com.yhy.gvp grid pager library: a ViewPager whose pages are grids of
// COLUMNS x 2 items from a GVPAdapter.
package com.yhy.gvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yhy.gvp.adapter.GVPAdapter;

/**
 * Splits the adapter's items into pages of ten, each page a new five-column GridView over its own
 * slice; with 23 items the pager has (23 + 9) / 10 = 3 pages, and the last grid shows min(10, 23 -
 * 20) = 3 items.
 */
public class GridViewPager extends ViewPager {

    private static final int COLUMNS = 5;
    private static final int PAGE_SIZE = COLUMNS * 2;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGVPAdapter(final GVPAdapter<?> adapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (adapter.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                GridView grid = new GridView(container.getContext());
                grid.setNumColumns(COLUMNS);
                grid.setAdapter(new PageAdapter(adapter, page * PAGE_SIZE));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    private static final class PageAdapter extends BaseAdapter {

        private final GVPAdapter<?> mAdapter;
        private final int mStart;

        PageAdapter(GVPAdapter<?> adapter, int start) {
            mAdapter = adapter;
            mStart = start;
        }

        @Override
        public int getCount() {
            return Math.min(PAGE_SIZE, mAdapter.getCount() - mStart);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return mStart + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mAdapter.getView(parent, mStart + position);
        }
    }
}

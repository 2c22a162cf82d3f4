// Stand-in for the com.yhy.gvp grid pager library: click on one grid item.
package com.yhy.gvp.listener;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(View itemView, int position, T data);
}

/*
 * Renders task rows with a progress bar, a finished-over-total counter, an optional notice and an
 * action button whose taps go to a listener the caller supplies. The title, icon and button label
 * depend on the task's jobflag. The sign-in flag uses its own icon and switches to a
 * come-back-tomorrow label once finished. The three job flags share one icon and switch between a
 * done and a go-do label.
 */
package com.ixsario.duomi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppAdapter;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.model.TaskBean;
import com.ixsario.duomi.utils.StringUtils;

public class TaskListAdapter extends AppAdapter<TaskBean> {

    /**
     * Called from every row's button with that row's TaskBean, so it must be non-null before any
     * button is tapped.
     */
    private TaskOnClickListener listener;

    public TaskListAdapter(Context context, TaskOnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public TaskListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskListAdapter.ViewHolder();
    }


    /**
     * Receives the bean bound to the tapped row, leaving it to the caller to decide what each
     * jobflag's button does.
     */
    public interface TaskOnClickListener {
        void taskClick(TaskBean bean);
    }


    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ImageView mImageView;
        private TextView tvName;
        private TextView tvNumber;
        private TextView tvTotal;
        private TextView tvSign;
        private ProgressBar progressBar;
        private TextView tvNotice;

        private ViewHolder() {
            super(R.layout.item_task);

            mImageView = findViewById(R.id.mImageView);
            tvName = findViewById(R.id.tvName);
            tvNumber = findViewById(R.id.tvNumber);
            tvTotal = findViewById(R.id.tvTotal);
            tvSign = findViewById(R.id.tvSign);
            progressBar = findViewById(R.id.progressBar);
            tvNotice = findViewById(R.id.tvNotice);
        }

        @Override
        public void onBindView(int position) {
            try {
                final TaskBean taskBean = getItem(position);
                // Appending "" turns the int counts into text; passing a bare int to setText would
                // be read as a string resource id.
                tvNumber.setText(taskBean.finishnum + "");
                tvTotal.setText(taskBean.jobnum + "");
                // Max is set before progress so the value is measured against this task's total,
                // e.g. jobnum 5 and finishnum 3 fills three fifths of the bar.
                progressBar.setMax(taskBean.jobnum);
                progressBar.setProgress(taskBean.finishnum);
                // A new click listener is set on each bind, so the captured taskBean always
                // matches the row's current position.
                tvSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.taskClick(taskBean);
                    }
                });

                // A hidden notice uses GONE rather than INVISIBLE, so the row takes no space for
                // it.
                if (!StringUtils.isEmpty(taskBean.jobnotice)) {
                    tvNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText(taskBean.jobnotice);
                } else {
                    tvNotice.setVisibility(View.GONE);
                }

                // Flags are compared exactly; any other value sets no title, icon or button text
                // in this bind.
                if (taskBean.jobflag.equals("signscore")) {
                    tvName.setText("每日签到");
                    mImageView.setImageResource(R.mipmap.qd);

                    // Completion needs exact equality, so a finishnum above jobnum, e.g. 4 of 3,
                    // still shows the sign-in label rather than the come-back-tomorrow label.
                    if (taskBean.finishnum == taskBean.jobnum) {
                        tvSign.setText("明日再来");
                    } else {
                        tvSign.setText("签到");
                    }

                } else if (taskBean.jobflag.equals("jobscore1")) {
                    // This and the next two branches differ only in title and all use the rw icon
                    // with the same completion rule.
                    tvName.setText("激励视频");
                    mImageView.setImageResource(R.mipmap.rw);

                    if (taskBean.finishnum == taskBean.jobnum) {
                        tvSign.setText("已完成");
                    } else {
                        tvSign.setText("去完成");
                    }

                } else if (taskBean.jobflag.equals("jobscore2")) {
                    tvName.setText("视频内容");
                    mImageView.setImageResource(R.mipmap.rw);

                    if (taskBean.finishnum == taskBean.jobnum) {
                        tvSign.setText("已完成");
                    } else {
                        tvSign.setText("去完成");
                    }

                } else if (taskBean.jobflag.equals("jobscore3")) {
                    tvName.setText("热搜秒秒赚");
                    mImageView.setImageResource(R.mipmap.rw);

                    if (taskBean.finishnum == taskBean.jobnum) {
                        tvSign.setText("已完成");
                    } else {
                        tvSign.setText("去完成");
                    }

                }

            } catch (Exception e) {

            }

        }
    }
}

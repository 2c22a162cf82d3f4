/*
 * The static start method puts the task JSON into the "task" extra. On first creation the activity
 * fills its whole content area with a MotivationFragment created with 0.
 */
package com.ixsario.duomi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.ui.fragment.MotivationFragment;

/**
 * The video content task: hosts MotivationFragment with the SDK's content ad. Started with the
 * task's TaskBean as JSON.
 */
public class TaskVidoActy extends AppActivity {

    public static void start(Context context, String task) {
        Intent intent = new Intent(context, TaskVidoActy.class);
        intent.putExtra("task", task);
        // A context that is not an activity has no task of its own to start into, so
        // FLAG_ACTIVITY_NEW_TASK is needed in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频内容");
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would create a second fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MotivationFragment.newInstance(0)).commit();
        }
    }
}

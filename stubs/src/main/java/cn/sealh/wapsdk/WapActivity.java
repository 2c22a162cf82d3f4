// Stand-in for the outside ad SDK cn.sealh.wapsdk: its web reward page, a list of articles for the slot. Once the
// page has been on screen for READ_MS in all, the reward is paid once through the WapManager's listener.
package cn.sealh.wapsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class WapActivity extends Activity {
    static final String EXTRA_SLOT_ID = "slot_id";
    static final String EXTRA_INFO = "info";
    private static final long READ_MS = 10000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long readLeft = READ_MS;
    private long resumedAt;
    private final Runnable reward = new Runnable() {
        @Override
        public void run() {
            readLeft = 0;
            if (WapManager.getInstance().listener != null) {
                WapManager.getInstance().listener.onSuccess();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WapManager.getInstance().page = this;
        String info = getIntent().getStringExtra(EXTRA_INFO);
        setTitle(TextUtils.isEmpty(info) ? "Articles" : info);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= 10; i++) {
            TextView item = new TextView(this);
            item.setText("Article " + getIntent().getStringExtra(EXTRA_SLOT_ID) + "-" + i);
            item.setPadding(32, 32, 32, 32);
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (readLeft > 0) {
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(reward, readLeft);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (readLeft > 0) {
            handler.removeCallbacks(reward);
            readLeft = Math.max(1, readLeft - (SystemClock.uptimeMillis() - resumedAt));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (WapManager.getInstance().page == this) {
            WapManager.getInstance().page = null;
        }
    }
}

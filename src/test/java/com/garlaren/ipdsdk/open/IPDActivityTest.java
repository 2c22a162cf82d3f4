/*
 * Checks that IPDActivity and IF hand each lifecycle step to a class named by a string, the "TA"
 * extra or the "FTA" argument. Page and Part log every callback into one static list, and each
 * test asserts the full order.
 */
package com.garlaren.ipdsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garlaren.ipdsdk.api.IActivityLifeCycle;
import com.garlaren.ipdsdk.api.IFragmentLifeCycle;
import com.garlaren.ipdsdk.open.widget.IF;
import com.garlaren.ipdsdk.sdk.loader.ActivityDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IPDActivityTest {

    /**
     * Static because the host creates Page and Part from their class names, so the test holds no
     * instance to read from. Each test clears the list before starting.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Page implements IActivityLifeCycle {
        public void attach(ActivityDelegate delegate) { calls.add("attach " + delegate.getActivity().getClass().getSimpleName()); }
        /**
         * Reads extra "k", so the expected "create v" shows that onCreate receives the launching
         * intent's extras.
         */
        public void onCreate(Bundle extras) { calls.add("create " + extras.getString("k")); }
        public void onStart() { calls.add("start"); }
        public void onRestart() { calls.add("restart"); }
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroy() { calls.add("destroy"); }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
        /**
         * Claims only the back key; the test expects IPDActivity.onKeyDown to return true for it.
         */
        public boolean onKeyDown(int keyCode) { return keyCode == KeyEvent.KEYCODE_BACK; }
        public boolean onOptionsItemSelected(MenuItem item) { return false; }
    }

    public static class Part implements IFragmentLifeCycle {
        public void attach(IF fragment) { calls.add("attach"); }
        public void setArguments(Bundle arguments) { calls.add("args " + arguments.getString("k")); }
        public void onAttach(Context context) { calls.add("onAttach"); }
        public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        /**
         * Returns a real view so that the expected "viewCreated" entry can follow "view".
         */
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { calls.add("view"); return new TextView(inflater.getContext()); }
        public void onViewCreated(View view, Bundle savedInstanceState) { calls.add("viewCreated"); }
        public void onStart() { calls.add("start"); }
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroyView() { calls.add("destroyView"); }
        public void onDestroy() { calls.add("destroy"); }
        public void onDetach() { calls.add("detach"); }
        public void dispatchEvent(int cmd, Object event) { calls.add(cmd + " " + event); }
        public void setData(Object data) { }
        public void setUserVisibleHint(boolean isVisibleToUser) { }
        /**
         * Logs the item id and returns true. The expected "key 4" entry is KeyEvent.KEYCODE_BACK
         * (4) arriving here from fragment.onKeyDown.
         */
        public boolean onOptionsItemSelected(int itemId) { calls.add("key " + itemId); return true; }
    }

    @Test
    public void hostActivityDrivesTheNamedPage() {
        calls.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPDActivity.class)
                .putExtra("TA", Page.class.getName()).putExtra("k", "v");
        // setup() runs create, start and resume, giving the log "attach" through "resume" before
        // pause, stop and destroy are driven explicitly.
        ActivityController<IPDActivity> controller = Robolectric.buildActivity(IPDActivity.class, intent).setup();
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("attach IPDActivity", "create v", "start", "resume", "pause", "stop", "destroy"), calls);
    }

    @Test
    public void fragmentCreatesAndDrivesTheNamedPart() {
        calls.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IF fragment = new IF();
        Bundle args = new Bundle();
        args.putString("FTA", Part.class.getName());
        args.putString("k", "v");
        fragment.setArguments(args);
        // Stored before the fragment is attached. The expected list shows it delivered as
        // dispatchEvent(9527, "listener") right after "args v".
        fragment.addObject(9527, "listener");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow has already resumed the fragment, so the key reaches Part between "resume" and
        // "pause".
        assertTrue(fragment.onKeyDown(KeyEvent.KEYCODE_BACK));
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(Arrays.asList("attach", "args v", "9527 listener", "onAttach", "create", "view", "viewCreated",
                "start", "resume", "key 4", "pause", "stop", "destroyView", "destroy", "detach"), calls);

        // Reuses the same Bundle with a class name that cannot be loaded. setArguments must throw
        // at once with exactly the message asserted below.
        args.putString("FTA", "no.such.Part");
        try {
            new IF().setArguments(args);
            fail();
        } catch (RuntimeException e) {
            assertEquals("set args error: class not found", e.getMessage());
        }
    }
}

/*
 * Shows a message dialog twice from a bare activity: confirm passes the dialog itself to
 * onConfirm, cancel leaves the listener unused, and both clicks close the dialog.
 */
package com.ixsario.duomi.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsario.duomi.R;
import com.ixsario.duomi.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * Collects each dialog passed to onConfirm across both shows.
     */
    private final List<BaseDialog> confirmed = new ArrayList<>();

    @Test
    public void confirmCallsTheListenerAndCancelDoesNot() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        BaseDialog dialog = show(activity);
        dialog.findViewById(R.id.tv_message_confirm).performClick();
        assertEquals(1, confirmed.size());
        assertSame(dialog, confirmed.get(0));
        assertFalse(dialog.isShowing());

        dialog = show(activity);
        dialog.findViewById(R.id.tv_message_cancel).performClick();
        // Still one entry: the cancel click added nothing.
        assertEquals(1, confirmed.size());
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a non-cancelable dialog with a title, a message and both button texts, shows it and
     * returns it.
     */
    private BaseDialog show(AppCompatActivity activity) {
        return new MessageDialog.Builder(activity).setTitle("提醒").setMessage("确定删除所选商品么？").setConfirm("确定").setCancel("取消").setCancelable(false).setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                confirmed.add(dialog);
            }
        }).show();
    }
}

/*
 * Runs one Alipay payment for a given order string. payAction starts a worker thread that calls
 * the SDK's blocking payV2, then passes the result map to a Handler. The Handler shows a toast and
 * posts a PayResultBean on the default EventBus, with true only for status "9000". The activity
 * passed in is kept for the SDK call.
 */
package com.ixsario.duomi.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ixsario.duomi.model.PayResultBean;
import com.hjq.toast.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlipayUtils {
    /**
     * Message code that links the worker's result to the handler's only case.
     */
    private final int SDK_PAY_FLAG = 1;
    private Activity context;
    private String orderInfo;

    public AlipayUtils(Activity context, String orderInfo) {
        this.context = context;
        this.orderInfo = orderInfo;
    }

    public void payAction() {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(context);
                // payV2 blocks until the payment flow finishes, which is why it runs off the main
                // thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sending through mHandler moves the result from the worker thread back to the
                // thread the handler is bound to.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates this object. The
     * object must therefore be built on a thread with a looper, normally the main thread, so the
     * toast and EventBus post run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");

                        EventBus.getDefault().post(new PayResultBean(true));
                    } else {
                        // Any other status counts as failure, including a missing one, since
                        // TextUtils.equals returns false when one side is null.
                        ToastUtils.show("支付失败了");
                        EventBus.getDefault().post(new PayResultBean(false));
                    }
                    break;
                }
            }
        }
    };

}

package com.garlaren.ipdsdk.internal.wap;

import android.os.Bundle;
import android.view.View;

import com.garlaren.ipdsdk.internal.fragment.BaseFragmentLifeCycle;
import com.garlaren.ipdsdk.internal.util.UrlUtil;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.listener.WapRewardListener;

/**
 * The news page of the wap channel, run inside IF: opens the wap SDK's reward page for slot "9527"
 * titled by "9526", and passes its reward and errors to the session's callback.
 */
public class WapRewardActivity extends BaseFragmentLifeCycle implements WapRewardListener {
    public static WapAdCallback callback;

    public String extraInfo;
    public String slotId;

    public interface WapAdCallback {
        void onReward();

        void onTitleChanged(String title);

        void onError(int code, String msg);
    }

    @Override
    public void setArguments(Bundle arguments) {
        extraInfo = arguments.getString("9526");
        slotId = arguments.getString("9527");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WapManager.getInstance().openWebView(fragment.getActivity(), extraInfo, slotId, this);
        if (callback != null && UrlUtil.isNotEmpty(extraInfo)) {
            callback.onTitleChanged(extraInfo);
        }
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onReward();
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}

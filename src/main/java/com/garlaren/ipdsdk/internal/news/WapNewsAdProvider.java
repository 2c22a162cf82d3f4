/*
 * Builds a news ad for the wap channel. load() checks for one class by name, then constructs a
 * WapNewsAdSession, and reports success or a numbered error to the AdLoadCallback. The constructor
 * itself throws unless the wap SDK's WapActivity class is present. The session's callback either
 * opens the wap SDK's web view directly, or shows a lazily created fragment in a host container
 * using the same add-once transaction steps as NewsAdProvider. Rewards reach the session through a
 * WapAdCallback stored in the static WapRewardActivity.callback, which onShowAd or getFragmentObj
 * installs and onDestroy clears when it is still this session's.
 */
package com.garlaren.ipdsdk.internal.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.listener.WapRewardListener;

import com.garlaren.ipdsdk.ad.IPDNewsAd;
import com.garlaren.ipdsdk.ad.IPDRewardListener;
import com.garlaren.ipdsdk.internal.session.BaseAdSession;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.fragment.FragmentHelper;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadable;
import com.garlaren.ipdsdk.internal.wap.WapRewardActivity;
import com.garlaren.ipdsdk.open.widget.IF;
import com.garlaren.ipdsdk.request.IPDBaseAdRequest;
import com.garlaren.ipdsdk.request.IPDNewsAdRequest;

public class WapNewsAdProvider implements AdLoadable, AdCallback<IPDNewsAd> {
    /**
     * Prefixes logged errors and construction-failure messages, giving for example
     * "-1001_ClassNotFoundException".
     */
    public static final String ERROR_TAG = "-1001";
    public final String posId;
    public final String userId;
    public final AdLoadCallback listener;
    public final AdConfig slotInfo;

    /**
     * Set only by a successful load(). getNewsAd() dereferences it, so callers must wait for
     * onSuccess.
     */
    public WapNewsAdSession session;

    public WapNewsAdProvider(IPDNewsAdRequest request, AdConfig slotInfo, AdLoadCallback listener) {
        this.posId = request.getPosId();
        this.userId = request.getUserId();
        this.listener = listener;
        this.slotInfo = slotInfo;
    }

    @Override
    public IPDNewsAd getNewsAd() {
        return session.callback;
    }

    @Override
    public void load() {
        try {
            // Only this class is checked here. A missing wap SDK shows up later, inside the
            // session constructor, and is reported as 72002 rather than with a code of its own.
            Class.forName("com.garlaren.ipdsdk.sdk.b");
        } catch (Throwable e) {
            listener.onError(slotInfo, 72012, "SDK版本过低，不支持当前样式", false);
            return;
        }
        try {
            // When WapActivity is absent, the constructor throws ClassNotFoundException, which is
            // logged and reported as 72002 with the message "-1001_ClassNotFoundException" and the
            // final flag true.
            session = new WapNewsAdSession(slotInfo, posId, userId);
            listener.onSuccess(slotInfo, this);
        } catch (Throwable e) {
            AdLogger.logError(ERROR_TAG, "requestData error", e);
            listener.onError(slotInfo, 72002, ERROR_TAG + "_" + e.getClass().getSimpleName(), true);
        }
    }

    /**
     * Per-ad state shared with its callback: the fragment of type IF, the host it was last shown
     * in, the add-once flag, the caller's listeners, and the reward callback this session last
     * installed.
     */
    public static class WapNewsAdSession extends BaseAdSession {
        public IPDNewsAd.ShowListener showListener;
        public IPDRewardListener rewardListener;
        public Object hostObj;
        public IF fragment;
        /**
         * Set by the first successful add and never reset, so later shows only hide, show and
         * commit.
         */
        public boolean attached;
        public final AdConfig slotInfo;
        public final Bundle args;
        /**
         * Not final, because onShowAd and getFragmentObj each install a new one. onDestroy
         * compares against it so that only this session's callback is cleared.
         */
        public WapRewardActivity.WapAdCallback wapCallback;
        /**
         * The object getNewsAd() returns. The host routes display, back-key and lifecycle calls
         * through it.
         */
        public final com.garlaren.ipdsdk.sdk.b callback = new com.garlaren.ipdsdk.sdk.b() {

            // Adds the fragment to the host container on first use, then shows and commits it.
            // False when nothing was shown.
            public final boolean showInActivity(Activity activity, int containerId, Object hostObj) throws Throwable {
                // With no explicit host, the activity must be an instance of
                // FragmentHelper.activityClass when that is set. Otherwise 73007 is reported and
                // the method returns false.
                if (hostObj == null && FragmentHelper.activityClass != null
                        && !FragmentHelper.activityClass.isInstance(activity)) {
                    if (showListener != null) {
                        showListener.onNewsAdShowError(73007, "不是FragmentActivity",
                                activity.getClass().getName() + " not instance of " + FragmentHelper.activityClass);
                    }
                    return false;
                }
                if (hostObj == null) {
                    hostObj = FragmentHelper.fromActivity(activity);
                }
                // Stored for onDestroy, which removes the fragment only when a host was recorded.
                WapNewsAdSession.this.hostObj = hostObj;
                Object transaction = FragmentHelper.beginTransaction(hostObj);
                // The fragment is added to the container on the first call only. Later calls
                // hide, show and commit.
                if (!attached) {
                    FragmentHelper.addFragment(transaction, containerId, fragment);
                    attached = true;
                }
                if (fragment != null) {
                    FragmentHelper.hideFragment(transaction, fragment);
                }
                FragmentHelper.showFragment(transaction, fragment);
                FragmentHelper.commitTransaction(transaction);
                FragmentHelper.finishTransaction(hostObj);
                return true;
            }

            @Override
            public String getPosId() {
                return WapNewsAdSession.this.posId;
            }

            @Override
            public void setShowListener(@NonNull IPDNewsAd.ShowListener listener) {
                showListener = listener;
            }

            @Override
            public void setRewardListener(@NonNull IPDRewardListener listener) {
                rewardListener = listener;
            }

            @Override
            public boolean onBackPressed() {
                // Returns the fragment's answer to a back key. It returns false with no fragment
                // or when the handler throws.
                if (fragment != null) {
                    try {
                        return fragment.onKeyDown(KeyEvent.KEYCODE_BACK);
                    } catch (Throwable e) {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void showAd(@NonNull Activity activity) {
                try {
                    // Errors from the wap SDK go to showListener. Success goes straight to
                    // rewardListener, and this path never calls reportReward.
                    WapManager.getInstance().openWebView(activity, request.extraInfo, slotInfo.slotId, new WapRewardListener() {
                        @Override
                        public void onError(int code, String msg) {
                            if (showListener != null) {
                                showListener.onNewsAdShowError(code, msg, null);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (rewardListener != null) {
                                rewardListener.onAdReward();
                            }
                        }
                    });
                    // Sent once openWebView returns without throwing. A throw is logged and
                    // reported as 73002 with the exception's simple name.
                    if (showListener != null) {
                        showListener.onNewsAdShow();
                    }
                } catch (Throwable e) {
                    AdLogger.logError(ERROR_TAG, "openWebViewError", e);
                    if (showListener != null) {
                        showListener.onNewsAdShowError(73002, "未知错误", e.getClass().getSimpleName());
                    }
                }
            }

            @Override
            public void onShowAd(Activity activity, int containerId, Object hostObj) {
                // Created lazily here and in getFragmentObj, so both display paths share one
                // fragment with the same args.
                if (fragment == null) {
                    fragment = new IF();
                    fragment.setArguments(args);
                }
                try {
                    // A false return has already reported 73007, so no reward callback is
                    // installed and no show event is sent.
                    if (!showInActivity(activity, containerId, hostObj)) {
                        return;
                    }
                    // Set only after showInActivity showed the fragment. Unlike the callback
                    // installed by getFragmentObj, this one is cleared only by onDestroy, so every
                    // reward reaches the listener.
                    WapRewardActivity.callback = wapCallback = new WapRewardActivity.WapAdCallback() {
                        @Override
                        public void onReward() {
                            reportReward(slotInfo);
                            if (rewardListener != null) {
                                rewardListener.onAdReward();
                            }
                        }

                        @Override
                        public void onTitleChanged(String title) {
                            if (showListener != null) {
                                showListener.onNewsAdTitleChanged(title);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (showListener != null) {
                                showListener.onNewsAdShowError(code, msg, null);
                            }
                        }
                    };
                    if (showListener != null) {
                        showListener.onNewsAdShow();
                    }
                } catch (Throwable e) {
                    // Covers throws from the transaction and from installing the callback. The
                    // message has the form "-1001_" plus the exception's simple name.
                    if (showListener != null) {
                        showListener.onNewsAdShowError(73002, "播放错误，请重新请求", ERROR_TAG + "_" + e.getClass().getSimpleName());
                    }
                }
            }

            @Override
            public Object getFragmentObj() {
                // Same lazy creation as onShowAd, so whichever path runs first creates the
                // fragment that both then use.
                if (fragment == null) {
                    fragment = new IF();
                    fragment.setArguments(args);
                }
                // Replaced on every call through the static field, so the last caller's session
                // receives rewards. It is cleared after the first reward or by onDestroy.
                WapRewardActivity.callback = wapCallback = new WapRewardActivity.WapAdCallback() {
                    @Override
                    public void onReward() {
                        reportReward(slotInfo);
                        if (rewardListener != null) {
                            rewardListener.onAdReward();
                        }
                        WapRewardActivity.callback = null;
                    }

                    @Override
                    public void onTitleChanged(String title) {
                        if (showListener != null) {
                            showListener.onNewsAdTitleChanged(title);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (showListener != null) {
                            showListener.onNewsAdShowError(code, msg, null);
                        }
                    }
                };
                // The fragment returned here has never been through showInActivity, so hostObj
                // stays null and onDestroy will not remove it from any container.
                return fragment;
            }

            @Override
            public void onDestroy() {
                // The fragment callback, the removal and the wap detach are each guarded
                // separately, so a failure in one never skips the others.
                if (fragment != null) {
                    try {
                        fragment.onDestroy();
                    } catch (Throwable e) {
                        //ignore
                    }
                }
                if (fragment != null && hostObj != null) {
                    try {
                        Object transaction = FragmentHelper.beginTransaction(hostObj);
                        FragmentHelper.removeFragment(transaction, fragment);
                        FragmentHelper.commitTransaction(transaction);
                    } catch (Throwable e) {
                        //ignore
                    }
                }
                try {
                    // Any failure here, including an absent wap SDK class, is swallowed so that
                    // the callback cleanup below still runs.
                    Class.forName("cn.sealh.wapsdk.WapManager");
                    WapManager.detach();
                } catch (Throwable e) {
                    //ignore
                }
                // Compared by identity, so a callback installed by a newer session stays in the
                // static field.
                if (WapRewardActivity.callback == wapCallback) {
                    WapRewardActivity.callback = null;
                }
            }

            @Override
            public void onResume() {
                // Forwards resume to the fragment once one has been created by either display
                // path.
                if (fragment != null) {
                    fragment.onResume();
                }
            }

            @Override
            public void onPause() {
                if (fragment != null) {
                    try {
                        fragment.onPause();
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            }
        };

        /**
         * Declares Throwable because of the class check below. load() catches it and reports
         * 72002.
         */
        public WapNewsAdSession(AdConfig slotInfo, final String posId, final String userId) throws Throwable {
            super(new IPDBaseAdRequest() {
                @Override
                public String getPosId() {
                    return posId;
                }

                @Override
                public String getUserId() {
                    return userId;
                }
            }, 10);
            this.slotInfo = slotInfo;
            // Runs before args is built, so a missing WapActivity aborts construction with
            // ClassNotFoundException.
            Class.forName("cn.sealh.wapsdk.WapActivity");
            args = new Bundle();
            args.putString("FTA", WapRewardActivity.class.getName());
            // The slot id is stored as the raw string with no parsing, unlike NewsAdProvider, so a
            // non-numeric id is not rejected at load time.
            args.putString("9526", request.extraInfo);
            args.putString("9527", slotInfo.slotId);
        }
    }
}

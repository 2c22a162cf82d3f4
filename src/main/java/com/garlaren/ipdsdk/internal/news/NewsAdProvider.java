/*
 * Loads a news ad through the KsAdSDK library and returns a session whose callback can show it two
 * ways: as a full-screen WebFragment, or as a fragment placed in the host's container. load()
 * checks, in order, for two classes by name, then for the Ks load manager, then that the slot id
 * parses. Only then does it build a NewsAdSession and report success or a numbered error to the
 * AdLoadCallback. getNewsAd() returns that session's callback, so it needs a successful load()
 * first. The constructor registers a reward callback in a static field of RewardAdActivity, and
 * onDestroy clears it if it still belongs to this session.
 */
package com.garlaren.ipdsdk.internal.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.garlaren.ipdsdk.ad.IPDNewsAd;
import com.garlaren.ipdsdk.ad.IPDRewardListener;
import com.garlaren.ipdsdk.internal.session.BaseAdSession;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.fragment.FragmentHelper;
import com.garlaren.ipdsdk.internal.fragment.WebFragment;
import com.garlaren.ipdsdk.internal.fragment.WebViewLauncher;
import com.garlaren.ipdsdk.internal.ks.RewardAdActivity;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadable;
import com.garlaren.ipdsdk.open.widget.IF;
import com.garlaren.ipdsdk.request.IPDBaseAdRequest;
import com.garlaren.ipdsdk.request.IPDNewsAdRequest;
import com.kwad.sdk.api.KsAdSDK;

public class NewsAdProvider implements AdLoadable, AdCallback<IPDNewsAd> {
    /**
     * Prefixes logged errors and the message of construction failures, so a NullPointerException
     * during construction is reported as "-1003_NullPointerException".
     */
    public static final String ERROR_TAG = "-1003";
    public final AdLoadCallback listener;
    public final String posId;
    public final String userId;
    public final AdConfig slotInfo;

    /**
     * Set only by a successful load(). getNewsAd() dereferences it, so callers must wait for
     * onSuccess before asking for the ad.
     */
    public NewsAdSession session;

    public NewsAdProvider(IPDNewsAdRequest request, AdConfig slotInfo, AdLoadCallback listener) {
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
        // The session's callback extends com.garlaren.ipdsdk.sdk.b, so the session cannot be built
        // without this class. Reported as 72012 with retry false.
        try {
            Class.forName("com.garlaren.ipdsdk.sdk.b");
        } catch (Throwable e) {
            listener.onError(slotInfo, 72012, "SDK版本过低，不支持当前样式", false);
            return;
        }
        // Because this check runs after the first one, 72012 wins when both classes are absent. A
        // missing KsHorizontalFeedPage alone gives 72014.
        try {
            Class.forName("com.kwad.sdk.api.KsHorizontalFeedPage");
        } catch (Throwable e) {
            listener.onError(slotInfo, 72014, "联盟SDK版本不匹配，请检查依赖环境及版本号", false);
            return;
        }
        // Checked before the slot id is parsed, so an unstarted channel SDK is reported as 72006
        // even when the slot id is also bad.
        if (KsAdSDK.getLoadManager() == null) {
            listener.onError(slotInfo, 72006, "渠道初始化未完成", false);
            return;
        }
        long slotId;
        try {
            // Example: slotId "12345" parses to 12345 and is stored in the fragment arguments.
            // "abc" or null throws NumberFormatException and is reported as 72007.
            slotId = Long.parseLong(slotInfo.slotId);
        } catch (NumberFormatException e) {
            listener.onError(slotInfo, 72007, "渠道配置错误", false);
            return;
        }
        try {
            // Only this step reports with the final flag set to true. Any throwable from the
            // session constructor is logged and reported as 72002 with a message such as
            // "-1003_IllegalStateException". onSuccess sits inside the same try, so a throw from
            // the listener itself also ends in a 72002 report.
            session = new NewsAdSession(slotInfo, posId, userId, slotId);
            listener.onSuccess(slotInfo, this);
        } catch (Throwable e) {
            AdLogger.logError(ERROR_TAG, "requestData error", e);
            listener.onError(slotInfo, 72002, ERROR_TAG + "_" + e.getClass().getSimpleName(), true);
        }
    }

    /**
     * Per-ad state shared with its callback: one lazily created fragment of type IF, the host it
     * was last shown in, whether it has been added to a container, and the caller's listeners. The
     * anonymous callback reads and writes these fields directly.
     */
    public static class NewsAdSession extends BaseAdSession {
        public IPDNewsAd.ShowListener showListener;
        public IPDRewardListener rewardListener;
        public Object hostObj;
        public IF fragment;
        /**
         * Set by the first successful add and never reset. A later onShowAd with a different
         * containerId therefore does not add the fragment again.
         */
        public boolean attached;
        public final AdConfig slotInfo;
        public final Bundle args;
        /**
         * Kept so onDestroy can check by identity whether the static RewardAdActivity.callback
         * still belongs to this session before clearing it.
         */
        public final RewardAdActivity.RewardCallback rewardCallback;
        /**
         * The object getNewsAd() hands to callers. All display, listener and lifecycle calls from
         * the host arrive here.
         */
        public final com.garlaren.ipdsdk.sdk.b callback = new com.garlaren.ipdsdk.sdk.b() {

            // Adds the fragment to the host container on first use, then shows and commits it.
            // False when nothing was shown.
            public final boolean showInActivity(Activity activity, int containerId, Object hostObj) throws Throwable {
                // With no explicit host, the activity must be an instance of
                // FragmentHelper.activityClass whenever that is set. Otherwise 73007 goes to
                // showListener and the method returns false without throwing.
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
                // Kept so that onDestroy removes the fragment from the same host it was added to.
                NewsAdSession.this.hostObj = hostObj;
                Object transaction = FragmentHelper.beginTransaction(hostObj);
                // The container add happens only on the first call. Later calls only hide, show
                // and commit the same fragment.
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
                return NewsAdSession.this.posId;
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
                // Returns the fragment's own answer to a back key. It returns false before any
                // fragment exists or when the fragment's handler throws.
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
                    // Opens WebFragment with the same args bundle the embedded fragment uses.
                    // onNewsAdShow fires once the launch call returns without throwing, and a
                    // throw is logged and reported as 73002.
                    WebViewLauncher.open(activity, WebFragment.class, args, "Theme.AppCompat.NoActionBar");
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
                // Created lazily here and in getFragmentObj, so both paths share one fragment
                // instance carrying the same args.
                if (fragment == null) {
                    fragment = new IF();
                    fragment.setArguments(args);
                }
                try {
                    // onNewsAdShow is sent only when showInActivity returns true, because the
                    // false path has already reported 73007. Any throw from the fragment
                    // transaction becomes 73002 with a message such as
                    // "-1003_IllegalStateException".
                    if (showInActivity(activity, containerId, hostObj) && showListener != null) {
                        showListener.onNewsAdShow();
                    }
                } catch (Throwable e) {
                    if (showListener != null) {
                        showListener.onNewsAdShowError(73002, "播放错误，请重新请求", ERROR_TAG + "_" + e.getClass().getSimpleName());
                    }
                }
            }

            @Override
            public Object getFragmentObj() {
                // For callers that place the fragment themselves. hostObj and attached are left
                // untouched, so onDestroy will not remove a fragment obtained only this way.
                if (fragment == null) {
                    fragment = new IF();
                    fragment.setArguments(args);
                }
                return fragment;
            }

            @Override
            public void onDestroy() {
                // The fragment callback and the removal are guarded separately, so a throw in one
                // still lets the other run.
                if (fragment != null) {
                    try {
                        fragment.onDestroy();
                    } catch (Throwable e) {
                        //ignore
                    }
                }
                // hostObj is set only by showInActivity, so a fragment taken through
                // getFragmentObj is never removed here.
                if (fragment != null && hostObj != null) {
                    try {
                        Object transaction = FragmentHelper.beginTransaction(hostObj);
                        FragmentHelper.removeFragment(transaction, fragment);
                        FragmentHelper.commitTransaction(transaction);
                    } catch (Throwable e) {
                        //ignore
                    }
                }
                // A reward after destroy no longer reaches this session.
                if (RewardAdActivity.callback == rewardCallback) {
                    RewardAdActivity.callback = null;
                }
            }

            @Override
            public void onResume() {
                // Forwards resume to the fragment once it exists. A throw is swallowed so the
                // host's lifecycle call always completes.
                if (fragment != null) {
                    try {
                        fragment.onResume();
                    } catch (Throwable e) {
                        //ignore
                    }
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

        public NewsAdSession(AdConfig slotInfo, final String posId, final String userId, long slotId) {
            // Wraps the plain ids in an anonymous request so BaseAdSession can answer getPosId and
            // getUserId. The 10 is passed through as it stands.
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
            args = new Bundle();
            // One bundle serves as the arguments for both the embedded fragment and WebFragment.
            // The values 45 and 3 are the fallbacks given to settings.getInt for content_time and
            // content_page.
            args.putLong("9527", slotId);
            args.putInt("9528", slotInfo.settings.getInt("content_time", 45));
            args.putInt("9529", slotInfo.settings.getInt("content_page", 3));
            args.putString("FTA", RewardAdActivity.class.getName());
            // A static field, so the most recently built session replaces any earlier one. It is
            // cleared after the first reward, so each registration rewards at most once, and when
            // this session is destroyed.
            RewardAdActivity.callback = rewardCallback = new RewardAdActivity.RewardCallback() {
                @Override
                public void onReward() {
                    // reportReward runs before the listener, so the reward is reported even when
                    // no reward listener was set.
                    reportReward(slotInfo);
                    if (rewardListener != null) {
                        rewardListener.onAdReward();
                    }
                    RewardAdActivity.callback = null;
                }
            };
        }
    }
}

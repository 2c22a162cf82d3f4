/*
 * Builds a content ad whose page is an IF fragment and attaches it to a host's fragment manager
 * when it is shown. load() posts to the main thread, packs the request's settings into a Bundle
 * that becomes the fragment's arguments, stores the resulting FragmentContentAd and reports the
 * loader to the AdLoadCallback. After that, getAd() hands the ad back. Showing adds the fragment
 * to a container on the first show only, then hides and shows it in one committed transaction.
 * hideAd reuses the manager remembered by the last show. Failures are logged and reported through
 * the load or show listener rather than thrown.
 */
package com.garlaren.ipdsdk.internal.content;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garlaren.ipdsdk.ad.IPDContentAd;
import com.garlaren.ipdsdk.internal.fragment.FragmentHelper;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadable;
import com.garlaren.ipdsdk.internal.log.Logger;
import com.garlaren.ipdsdk.internal.page.ContentFragmentTarget;
import com.garlaren.ipdsdk.internal.request.ChannelRequest;
import com.garlaren.ipdsdk.open.widget.IF;
import com.garlaren.ipdsdk.sdk.BaseContentAd;

/**
 * The loader passes itself to onLoadSuccess, so the callback reads the built ad back through
 * getAd().
 */
public class ContentAdLoader implements AdLoadable, AdCallback<IPDContentAd> {
    public static final String TAG = "-802";

    public final AdLoadCallback listener;
    public final int adType;
    public final String posId;
    public final ChannelRequest request;
    /**
     * Null until the posted load task succeeds; getAd() returns it as it is.
     */
    public FragmentContentAd contentAd;

    public ContentAdLoader(AdLoadCallback listener, String posId, ChannelRequest request, int adType) {
        this.listener = listener;
        this.posId = posId;
        this.request = request;
        this.adType = adType;
    }

    @Override
    public IPDContentAd getAd() {
        return contentAd;
    }

    @Override
    public void load() {
        // The work runs on the main looper, so load() returns before the ad exists and both
        // callbacks are called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("FTA", ContentFragmentTarget.class.getName());
                    bundle.putString("ba", request.params.getString("content_app_id"));
                    // This is only the fallback for when params hold no int content_type. For
                    // example, adType 2 gives 1085 and any other adType gives 1094.
                    int defaultContentType = adType == 2 ? 1085 : 1094;
                    bundle.putInt("bb", request.params.getInt("content_type", defaultContentType));
                    bundle.putString("bc", request.channelPosId);

                    // The ad is built before onLoadSuccess so the callback can already read it
                    // from getAd().
                    contentAd = new FragmentContentAd(posId, bundle);
                    listener.onLoadSuccess(request, ContentAdLoader.this);
                } catch (Throwable t) {
                    Logger.error(TAG, "loadPage error", t);
                    String err = "_" + t.getClass().getSimpleName();
                    if (listener != null) {
                        listener.onLoadFail(request, 72002, TAG + err, true);
                    }
                }
            }
        });
    }

    public static class FragmentContentAd extends BaseContentAd {

        public final IF fragment;
        public final String posId;
        /**
         * Manager object stored by onShowAd; null until the first show.
         */
        public Object host = null;
        /**
         * Limits the add step to the first show; later shows only hide and re-show the fragment
         * that was already added.
         */
        public boolean fragmentAdded;
        public ShowListener showListener;

        public FragmentContentAd(String posId, Bundle bundle) {
            this.posId = posId;
            fragment = new IF();
            fragment.setArguments(bundle);
        }

        public Object getFragmentObj() {
            try {
                return fragment;
            } catch (Throwable e) {
                  return null;
            }
        }

        @Override
        public String getPosId() {
            return posId;
        }

        @Override
        public void hideAd() {
            try {
                // host is set by onShowAd. Before the first show, the manager comes from the
                // fragment's activity instead. Any failure here is only logged.
                Object host = this.host;
                if (host == null) {
                    Activity hostActivity = FragmentHelper.getActivity(fragment);
                    host = FragmentHelper.getFragmentManager(hostActivity);
                }
                Object fragTrans = FragmentHelper.beginTransaction(host);
                FragmentHelper.hideFragment(fragTrans,fragment);
                FragmentHelper.commit(fragTrans);
            } catch (Throwable t) {
                Logger.error(TAG, "hide error", t);
            }
        }

        @Override
        public void onShowAd(android.app.Activity activity, int containerViewId, Object host) {
            // A manager can only come from an activity or from a host passed in directly. With
            // neither, it reports 72011 and changes nothing.
            if (activity == null && host == null) {
                if (showListener != null) {
                    showListener.onContentAdShowError(72011,
                            "Context为空", "Activity与FragmentManager不可同时为空");
                }
                return;
            }
            // When no host is given and FragmentHelper knows its fragment-activity class, the
            // activity must be an instance of that class; otherwise it reports 73007.
            if (host == null && FragmentHelper.fragmentActivityClass != null && !FragmentHelper.fragmentActivityClass.isInstance(activity)) {
                if (showListener != null) {
                    showListener.onContentAdShowError(73007,
                            "不是FragmentActivity", activity.getClass().getName() + " not instance of " + FragmentHelper.fragmentActivityClass);
                }
                return;
            }

            Object frag = null;
            try {
                if (fragment == null) {
                    frag = getFragmentObj();
                }
                // hold host object.
                if (host == null) {
                    // Storing the manager in this.host lets a later hideAd work on the same
                    // manager that added the fragment.
                    frag = this.host = FragmentHelper.getFragmentManager(activity);
                } else {
                    frag = this.host = host;
                }
                Object fragTrans=FragmentHelper.beginTransaction(frag);
                if (!fragmentAdded) {
                    // Adds the fragment to containerViewId in the same transaction that then shows
                    // it.
                    FragmentHelper.addFragment(fragTrans,containerViewId, fragment);
                    fragmentAdded = true;
                }
                if (fragment != null) {
                    FragmentHelper.hideFragment( fragTrans,fragment);
                }
                FragmentHelper.showFragment(fragTrans,fragment);
                FragmentHelper.commit(fragTrans);
                // Pending transactions are executed right after commit, before onContentAdShow is
                // reported.
                FragmentHelper.executePendingTransactions(frag);

                if (showListener != null) showListener.onContentAdShow();
            } catch (Throwable throwable) {
                // Every failure during the transaction is logged and reported as 73002 with the
                // exception's simple name.
                Logger.error(TAG, "showAd error", throwable);
                if (showListener != null)
                    showListener.onContentAdShowError(73002, "未知错误", throwable.getClass().getSimpleName());
            }
        }

        @Override
        public void setPageListener(@NonNull IPDContentAd.PageListener listener) {
            // Page and video listeners are both stored on the fragment under the same key 9527.
            fragment.addObject(9527, listener);
        }

        @Override
        public void setVideoListener(@NonNull IPDContentAd.VideoListener listener) {
            fragment.addObject(9527, listener);
        }

        @Override
        public void setShowListener(@NonNull ShowListener listener) {
            showListener = listener;
        }
    }
}

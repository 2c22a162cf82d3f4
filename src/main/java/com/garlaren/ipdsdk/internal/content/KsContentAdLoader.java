/*
 * Loads a content or feed page through the kwad SDK's KsLoadManager and shows that page's fragment
 * in a host's fragment manager. load() posts to the main thread. There it checks that the SDK
 * context and the load manager exist and that the channel position id parses as a long, then lets
 * KsContentAd.loadPage pick the loader method by page type. Showing fetches the page's fragment by
 * reflection, adds it to a container on the first show only and shows it in a committed
 * transaction, remembering the manager for hideAd. Page and video listeners are wrapped so that
 * SDK content items reach callers as IPDContentAd.ContentItem.
 */
package com.garlaren.ipdsdk.internal.content;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garlaren.ipdsdk.ad.IPDContentAd;
import com.garlaren.ipdsdk.internal.fragment.FragmentHelper;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoadable;
import com.garlaren.ipdsdk.internal.log.Logger;
import com.garlaren.ipdsdk.internal.request.ChannelRequest;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.sdk.BaseContentAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.reflect.Method;

/**
 * The loader passes itself to onLoadSuccess, so the callback reads the ad back through getAd().
 */
public class KsContentAdLoader implements AdLoadable, AdCallback<IPDContentAd> {
    public static final String TAG = "-801";

    public final AdLoadCallback listener;
    public final String posId;
    public final ChannelRequest request;
    /**
     * Null until a posted load succeeds.
     */
    public KsContentAd contentAd;
    public final int adType;

    public KsContentAdLoader(AdLoadCallback listener, String posId, ChannelRequest request, int adType) {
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
        // Runs on the main looper, so load() returns at once and every listener call below happens
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This default suffix is kept only when the SDK context is missing. A load
                // exception replaces it with "_" and the exception's simple name.
                String err = "_context is null";
                if (IPDImpl.getInstance().getContext() != null) {
                    KsLoadManager loadManager = KsAdSDK.getLoadManager();
                    // A null manager is reported as 72006 with the last flag false, and the shared
                    // failure call at the end is skipped.
                    if (loadManager == null) {
                        if (listener != null) {
                            listener.onLoadFail(request, 72006, "渠道初始化未完成", false);
                        }
                        return;
                    }
                    long posIdLong = -1L;
                    try {
                        // channelPosId must parse as a decimal long, e.g. "1234". A null or
                        // non-numeric value throws NumberFormatException, which is reported as
                        // 72007.
                        posIdLong = Long.parseLong(request.channelPosId);
                    } catch (NumberFormatException e) {
                        if (listener != null) {
                            listener.onLoadFail(request, 72007, "渠道配置错误", false);
                        }
                        return;
                    }

                    try {
                        // adType becomes the page type, which decides which loader method loadPage
                        // calls.
                        contentAd = new KsContentAd(posId, adType);
                        contentAd.loadPage(loadManager, posIdLong);
                        // Reached only if loadPage did not throw; the return skips the shared
                        // failure report below.
                        listener.onLoadSuccess(request, KsContentAdLoader.this);
                        return;
                    } catch (Throwable t) {
                        Logger.error(TAG, "loadPage error", t);
                        err = "_" + t.getClass().getSimpleName();
                    }
                }
                // Reached when the context is null or building the page threw. For example, a
                // missing context reports 72002 with "-801_context is null".
                if (listener != null) {
                    listener.onLoadFail(request, 72002, TAG + err, true);
                }
            }
        });

    }


    public static class KsContentAd extends BaseContentAd {
        public final String posId;
        /**
         * Picks which page field is filled: 2 fills feedPage, 3, 4 and 5 fill horizontalFeedPage,
         * and any other value fills contentPage. getFragmentObj and both listener setters follow
         * the same mapping.
         */
        public final int pageType;
        public KsContentPage contentPage;
        public KsFeedPage feedPage;
        public KsHorizontalFeedPage horizontalFeedPage;
        public Object host = null;
        /**
         * The loaded page's fragment. getFragmentObj looks it up and caches it.
         */
        public Object fragmentObj = null;
        public boolean fragmentAdded;
        public ShowListener showListener = null;

        public KsContentAd(String posId, int pageType) {
            this.posId = posId;
            this.pageType = pageType;
        }

        /**
         * Calls the public no-argument getFragment method found by reflection on the page's
         * runtime class. A null obj or a missing method throws.
         */
        public final Object invokeGetFragment(Object obj) throws Exception {
            Method method = obj.getClass().getMethod("getFragment");
            return method.invoke(obj);
        }

        public final void loadPage(KsLoadManager loadManager, long posIdLong) {
            // The scene is built only from the numeric channel position id.
            KsScene scene = new KsScene.Builder(posIdLong).build();
            // Whatever the manager returns is stored, null included. Types 3, 4 and 5 use
            // different loader methods but share the horizontalFeedPage field.
            switch (pageType) {
                case 2:
                    feedPage = loadManager.loadFeedPage(scene);
                    break;
                case 3:
                    horizontalFeedPage = loadManager.loadHorizontalFeedPage(scene);
                    break;
                case 4:
                    horizontalFeedPage = loadManager.loadHorizontalPlayFeedPage(scene);
                    break;
                case 5:
                    horizontalFeedPage = loadManager.loadHorizontalNewsFeedPage(scene);
                    break;
                default:
                    contentPage = loadManager.loadContentPage(scene);
                    break;
            }
        }

        public Object getFragmentObj() {
            try {
                // The lookup only runs while fragmentObj is null; after one non-null result, later
                // calls return the cached object.
                if (fragmentObj == null) {
                    switch (pageType) {
                        case 2:
                            fragmentObj = invokeGetFragment(feedPage);
                            break;
                        case 3:
                        case 4:
                        case 5:
                            fragmentObj = invokeGetFragment(horizontalFeedPage);
                            break;
                        default:
                            fragmentObj = invokeGetFragment(contentPage);
                            break;
                    }
                }
            } catch (Throwable ignore) {
            }
            return fragmentObj;
        }

        @Override
        public String getPosId() {
            return posId;
        }

        @Override
        public void hideAd() {
            try {
                // Uses the manager stored by the last onShowAd, otherwise the one from the
                // fragment's activity. Any failure is only logged.
                Object host = this.host;
                if (host == null) {
                    Activity hostActivity = FragmentHelper.getActivity(fragmentObj);
                    host = FragmentHelper.getFragmentManager(hostActivity);
                }
                Object fragTrans = FragmentHelper.beginTransaction(host);
                FragmentHelper.hideFragment(fragTrans, fragmentObj);
                FragmentHelper.commit(fragTrans);
            } catch (Throwable t) {
                Logger.error(TAG, "hide error", t);
            }
        }

        @Override
        public void onShowAd(android.app.Activity activity, int containerViewId, Object host) {
            // Needs an activity to take a manager from or a host passed in directly. With neither,
            // it reports 72011 and returns.
            if (activity == null && host == null) {
                if (showListener != null) {
                    showListener.onContentAdShowError(72011,
                            "Context为空", "Activity与FragmentManager不可同时为空");
                }
                return;
            }
            // Without a host, the activity must be an instance of FragmentHelper's
            // fragment-activity class whenever that class is known; otherwise 73007 is reported.
            if (host == null && FragmentHelper.fragmentActivityClass != null && !FragmentHelper.fragmentActivityClass.isInstance(activity)) {
                if (showListener != null) {
                    showListener.onContentAdShowError(73007,
                            "不是FragmentActivity", activity.getClass().getName() + " not instance of " + FragmentHelper.fragmentActivityClass);
                }
                return;
            }

            Object frag = null;
            try {
                if (fragmentObj == null) {
                    // Fills and caches fragmentObj on the first show. Later shows skip the lookup.
                    frag = getFragmentObj();
                }
                // hold host object.
                if (host == null) {
                    // Storing the manager lets hideAd later work on the same manager.
                    this.host = frag = FragmentHelper.getFragmentManager(activity);
                } else {
                    this.host = frag = host;
                }
                Object fragTrans = FragmentHelper.beginTransaction(frag);
                // Adds the fragment to containerViewId only once for each ad; later shows only
                // hide and re-show it.
                if (!fragmentAdded) {
                    FragmentHelper.addFragment(fragTrans, containerViewId, fragmentObj);
                    fragmentAdded = true;
                }
                if (fragmentObj != null) {
                    FragmentHelper.hideFragment(fragTrans, fragmentObj);
                }
                FragmentHelper.showFragment(fragTrans, fragmentObj);
                FragmentHelper.commit(fragTrans);
                // Pending transactions are executed right after commit, before onContentAdShow is
                // reported.
                FragmentHelper.executePendingTransactions(frag);

                if (showListener != null) showListener.onContentAdShow();
            } catch (Throwable throwable) {
                // Every failure during lookup or the transaction is logged and reported as 73002
                // with the exception's simple name.
                Logger.error(TAG, "showAd error", throwable);
                if (showListener != null)
                    showListener.onContentAdShowError(73002, "未知错误", throwable.getClass().getSimpleName());
            }
        }

        @Override
        public void setPageListener(@NonNull final IPDContentAd.PageListener listener) {
            // Passes each of the four SDK page callbacks to the caller's listener after converting
            // the item with buildContentItem.
            KsContentPage.PageListener pageListener = new KsContentPage.PageListener() {
                @Override
                public void onPageEnter(KsContentPage.ContentItem contentItem) {
                    listener.onPageEnter(buildContentItem(contentItem));
                }

                @Override
                public void onPageLeave(KsContentPage.ContentItem contentItem) {
                    listener.onPageLeave(buildContentItem(contentItem));
                }

                @Override
                public void onPagePause(KsContentPage.ContentItem contentItem) {
                    listener.onPagePause(buildContentItem(contentItem));
                }

                @Override
                public void onPageResume(KsContentPage.ContentItem contentItem) {
                    listener.onPageResume(buildContentItem(contentItem));
                }
            };
            // Uses the same pageType mapping as loadPage, so the wrapper is set on the page object
            // that was loaded.
            switch (pageType) {
                case 2:
                    feedPage.setPageListener(pageListener);
                    break;
                case 3:
                case 4:
                case 5:
                    horizontalFeedPage.setPageListener(pageListener);
                    break;

                default:
                    contentPage.setPageListener(pageListener);
                    break;
            }
        }

        @Override
        public void setVideoListener(@NonNull final IPDContentAd.VideoListener listener) {
            // Passes all five SDK video events on, converting each item and handing the what and
            // extra values of onVideoPlayError over unchanged.
            KsContentPage.VideoListener videoListener = new KsContentPage.VideoListener() {

                @Override
                public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                    listener.onVideoPlayCompleted(buildContentItem(contentItem));
                }

                @Override
                public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                    listener.onVideoPlayError(buildContentItem(contentItem), what, extra);
                }

                @Override
                public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                    listener.onVideoPlayPaused(buildContentItem(contentItem));
                }

                @Override
                public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                    listener.onVideoPlayResume(buildContentItem(contentItem));
                }

                @Override
                public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                    listener.onVideoPlayStart(buildContentItem(contentItem));
                }
            };
            // Same pageType mapping as loadPage and setPageListener.
            switch (pageType) {
                case 2:
                    feedPage.setVideoListener(videoListener);
                    break;
                case 3:
                case 4:
                case 5:
                    horizontalFeedPage.setVideoListener(videoListener);
                    break;
                default:
                    contentPage.setVideoListener(videoListener);
                    break;
            }
        }

        @Override
        public void setShowListener(@NonNull ShowListener listener) {
            showListener = listener;
        }
    }

    /**
     * Copies only id, materialType and videoDuration into a new ContentItem. A null item throws
     * NullPointerException in the wrapping listener.
     */
    public static IPDContentAd.ContentItem buildContentItem(KsContentPage.ContentItem item) {
        IPDContentAd.ContentItem contentItem = new IPDContentAd.ContentItem();
        contentItem.id = item.id;
        contentItem.materialType = item.materialType;
        contentItem.videoDuration = item.videoDuration;
        return contentItem;
    }
}

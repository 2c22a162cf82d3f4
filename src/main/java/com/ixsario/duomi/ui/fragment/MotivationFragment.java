/*
 * Picks one of two ad formats from the "type" argument and loads it through the IPD SDK once the
 * fragment's data stage runs. Type 0 loads a content ad: listeners that only log are attached to
 * the loaded ad, which is then shown inside the host activity's main_frame_layout_native
 * container. Any other type loads a reward video. A progress dialog covers that path from the
 * request until the video shows, fails or closes. The type field is the only state kept; it is
 * written in initView and read in initData, so it must be set before the branch runs.
 */
package com.ixsario.duomi.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.app.AppFragment;
import com.garlaren.ipdsdk.IPD;
import com.garlaren.ipdsdk.ad.IPDContentAd;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.api.IPDAdLoadManager;
import com.garlaren.ipdsdk.request.IPDContentAdRequest;
import com.garlaren.ipdsdk.request.IPDRewardVideoRequest;

import java.util.Map;

public class MotivationFragment extends AppFragment<AppActivity> {

    /**
     * Ad selector taken from the arguments; 0 means content ad and every other value means reward
     * video.
     */
    private int type = 0 ;

    /**
     0 打开内容广告
     其他 打开激励广告
     */
    public static MotivationFragment newInstance(int type ) {
        MotivationFragment fragment = new MotivationFragment();
        Bundle bundle = new Bundle();
        // The key "type" must match the one read back in initView, or the fragment would keep the
        // default 0.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_motivation;
    }

    @Override
    protected void initView() {
        // initData branches on this value, so it has to be read here first; if it were left
        // unread, the default 0 would always load the content ad.
        type = getInt("type");

    }

    @Override
    protected void initData() {

        // For example, newInstance(0) reaches loadAdVideo, while newInstance(1) or newInstance(-1)
        // reach loadAd.
        if(type == 0){
            loadAdVideo();
        }else{
            loadAd();
        }
    }

    /**
     * Requests a content ad for a fixed placement and user id. On success it shows the ad in the
     * activity's main_frame_layout_native view; on failure it only logs the code, message and
     * request id.
     */
    private void loadAdVideo(){
        IPDContentAdRequest request = new IPDContentAdRequest.Builder("Pmzpsh100ndh").userId("123").build();
        IPDAdLoadManager ipdAdLoadManager = IPD.getLoadManager();
        // With no load manager nothing is requested and nothing is logged; this path shows no
        // dialog, so there is nothing to dismiss.
        if (ipdAdLoadManager != null) {
            ipdAdLoadManager.loadContentAd(request, new IPDAdLoadManager.ContentAdLoadListener() {
                @Override
                public void onIPDAdLoadFail(int code,String msg,String requestId) {
                    Log.e("IPDContentAd","onIPDAdLoadFail: "+code+"-"+msg+"\n"+requestId);
                }

                @Override
                public void onIPDAdLoadSuccess(String posId,IPDContentAd ipdContentAd) {
                    Log.d("IPDContentAd","onIPDAdLoadSuccess: "+posId);
                    // The listeners are attached before showAd so they are in place when playback
                    // and page events start.
                    ipdContentAd.setVideoListener(new IPDContentAd.VideoListener() {
                        @Override
                        public void onVideoPlayStart(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onVideoPlayStart: "+contentItem);
                        }

                        @Override
                        public void onVideoPlayPaused(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onVideoPlayPaused: "+contentItem);
                        }

                        @Override
                        public void onVideoPlayResume(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onVideoPlayResume: "+contentItem);
                        }

                        @Override
                        public void onVideoPlayCompleted(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onVideoPlayCompleted: "+contentItem);
                        }

                        @Override
                        public void onVideoPlayError(IPDContentAd.ContentItem contentItem, int what, int msg) {
                            Log.d("IPDContentAd","onVideoPlayStart"+msg);
                        }
                    });
                    ipdContentAd.setPageListener(new IPDContentAd.PageListener() {
                        @Override
                        public void onPageEnter(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onPageEnter: "+contentItem);
                        }

                        @Override
                        public void onPageResume(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onPageResume: "+contentItem);
                        }

                        @Override
                        public void onPagePause(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onPagePause: "+contentItem);
                        }

                        @Override
                        public void onPageLeave(IPDContentAd.ContentItem contentItem) {
                            Log.d("IPDContentAd","onPageLeave: "+contentItem);
                        }
                    });
                    ipdContentAd.setShowListener(new IPDContentAd.ShowListener() {
                        @Override
                        public void onContentAdShow() {
                            Log.d("IPDContentAd","onContentAdShow");
                        }

                        @Override
                        public void onContentAdShowError(int code, String msg, String extra) {
                            Log.e("IPDContentAd","onContentAdShowError: " + code + "-" + msg + "\n" + extra);
                        }
                    });
                    // The screen may be gone by the time the load answers.
                    if (getActivity() == null) {
                        return;
                    }
                    // The container id must exist in the host activity's layout for the ad to have
                    // somewhere to render.
                    ipdContentAd.showAd(getActivity(),R.id.main_frame_layout_native);


                }
            });
        }
    }


    /**
     * Loads and plays a reward video, showing a progress dialog for the duration. The dialog is
     * hidden on a load failure, when no load manager exists, when the video shows, on a show error
     * and on close. No reward is granted here; onRewardVerify only logs.
     */
    private void loadAd(){
        showDialog();
        IPDRewardVideoRequest request = new IPDRewardVideoRequest.Builder("P6pg7028iww4").userId("123").build();
        IPDAdLoadManager ipdAdLoadManager = IPD.getLoadManager();
        if (ipdAdLoadManager != null) {
            ipdAdLoadManager.loadRewardVideo(getActivity(),request, new IPDAdLoadManager.RewardVideoLoadListener() {
                @Override
                public void onIPDAdLoadFail(int code,String msg,String requestId) {
                    Log.e("IPDRewardVideo","onIPDAdLoadFail"+ code+"-"+msg+"\n"+requestId);
                    // Without this the dialog would stay up after a failed load, because no
                    // interaction callback will follow.
                    hideDialog();
                }

                @Override
                public void onIPDAdLoadSuccess(String posId, IPDRewardVideo rewardVideo) {

                    Log.d("IPDRewardVideo","onIPDAdLoadSuccess: "+posId);
                    //设置视频播放监听
                    rewardVideo.setInteractionListener(new IPDRewardVideo.InteractionListener() {
                        @Override
                        public void onRewardVideoShow() {
                            // The dialog is hidden as soon as the video appears;
                            // onRewardVideoClose calls hideDialog again, so repeated calls are
                            // expected.
                            hideDialog();
                        }
                        @Override
                        public void onRewardVideoClick() {
                            Log.d("IPDRewardVideo","onRewardVideoClick");
                        }
                        @Override
                        public void onRewardVideoShowError(int code,String msg,String extra) {
                            // A show error can end the flow before any show or close event, so the
                            // dialog is released here as well.
                            hideDialog();
                        }
                        @Override
                        public void onRewardVideoComplete() {
                            Log.d("IPDRewardVideo","onRewardVideoComplete");
                        }
                        @Override
                        public void onRewardVerify(Map<String, Object> map) {
                            Log.d("IPDRewardVideo","onRewardVerify");
                        }
                        @Override
                        public void onRewardVideoClose() {
                            hideDialog();
                            Log.d("IPDRewardVideo","onRewardVideoClose");
                        }
                    });
                    // Same guard as the content ad: the fragment may be detached by the time the
                    // load answers.
                    if (getActivity() == null) {
                        return;
                    }
                    rewardVideo.showRewardVideo(getActivity());
                }
            });
        } else {
            // No SDK manager means no callback will ever arrive, so the dialog must be closed
            // right away.
            hideDialog();
        }
    }

}

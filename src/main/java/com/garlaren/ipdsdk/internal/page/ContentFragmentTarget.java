package com.garlaren.ipdsdk.internal.page;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garlaren.ipdsdk.ad.IPDContentAd;
import com.garlaren.ipdsdk.internal.content.KsContentAdLoader;
import com.garlaren.ipdsdk.internal.fragment.BaseFragmentLifeCycle;
import com.kwad.sdk.api.KsAdSDK;

/**
 * The SDK's own content page, run inside IF: the kwad page for channel pos id "bc", a feed page
 * for content type 1085 and a content page otherwise. Page and video listeners come under 9527.
 */
public class ContentFragmentTarget extends BaseFragmentLifeCycle {
    public KsContentAdLoader.KsContentAd page;

    @Override
    public void setArguments(Bundle arguments) {
        page = new KsContentAdLoader.KsContentAd(arguments.getString("bc"), arguments.getInt("bb") == 1085 ? 2 : 1);
        page.loadPage(KsAdSDK.getLoadManager(), Long.parseLong(arguments.getString("bc")));
    }

    @Override
    public void dispatchEvent(int cmd, Object event) {
        if (event instanceof IPDContentAd.PageListener) {
            page.setPageListener((IPDContentAd.PageListener) event);
        }
        if (event instanceof IPDContentAd.VideoListener) {
            page.setVideoListener((IPDContentAd.VideoListener) event);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fragment.getChildFragmentManager().beginTransaction().replace(view.getId(), (Fragment) page.getFragmentObj()).commitNow();
    }
}

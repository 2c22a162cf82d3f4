/*
 * Forwards in the same way as the content adapter, except that both showAd overloads are final, so
 * subclasses can only change what onShowAd does; the two-argument form passes null as the fragment
 * manager.
 */
package com.garlaren.ipdsdk.sdk;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlaren.ipdsdk.ad.IPDNewsAd;

public abstract class NewsAdAdapter implements IPDNewsAd {


    @Override
    public final void showAd(FragmentActivity host, int containerId, FragmentManager ipdFragmentManager) {
        onShowAd(host, containerId, ipdFragmentManager);
    }

    @Override
    public final void showAd(FragmentActivity host, int containerId) {
        onShowAd(host, containerId, null);
    }

    /**
     * Returns getFragmentObj cast to Fragment, or null when that object is null or of another
     * type.
     */
    @Override
    public Fragment getFragment() {
        Object fragmentObj = getFragmentObj();
        if (fragmentObj instanceof Fragment) {
            return (Fragment) fragmentObj;
        }
        return null;
    }

    public abstract Object getFragmentObj();

    public abstract void onShowAd(Activity activity, int containerId, Object parentFragmentManager);

}

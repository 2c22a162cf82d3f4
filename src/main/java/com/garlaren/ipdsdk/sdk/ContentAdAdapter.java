/*
 * Adapts IPDContentAd for subclasses: both showAd overloads funnel into onShowAd, and getFragment
 * exposes getFragmentObj only when that object is a Fragment.
 */
package com.garlaren.ipdsdk.sdk;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlaren.ipdsdk.ad.IPDContentAd;

public abstract class ContentAdAdapter implements IPDContentAd {

    @Override
    public void showAd(FragmentActivity host, int containerId, FragmentManager ipdFragmentManager) {
        onShowAd(host, containerId, ipdFragmentManager);
    }

    @Override
    public void showAd(FragmentActivity host, int containerId) {
        // Through this overload, onShowAd always receives null as parentFragmentManager, so
        // implementations have to handle that case.
        onShowAd(host, containerId, null);
    }

    @Override
    public Fragment getFragment() {
        Object fragmentObj = getFragmentObj();
        // Any other object, including null, gives null.
        if (fragmentObj instanceof Fragment) {
            return (Fragment) fragmentObj;
        }
        return null;
    }

    public abstract Object getFragmentObj();

    public abstract void onShowAd(Activity activity, int containerId, Object parentFragmentManager);

}

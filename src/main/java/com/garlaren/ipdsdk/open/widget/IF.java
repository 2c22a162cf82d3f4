/*
 * Fragment shell that builds its page from the arguments bundle and forwards each lifecycle step
 * to a FragmentDelegate. Most overrides call super before the delegate; onCreateView alone returns
 * the delegate's view without calling super. Extra objects reach the page through addObject, and
 * key presses through onKeyDown. Fragment has no key callback, so onKeyDown runs only when a
 * caller invokes it directly.
 */
package com.garlaren.ipdsdk.open.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garlaren.ipdsdk.sdk.loader.FragmentDelegate;

/**
 * The SDK's fragment. Its arguments name an IFragmentLifeCycle under "FTA"; setArguments creates
 * it and every callback is forwarded to it through FragmentDelegate.
 */
public class IF extends Fragment {

    /**
     * Final and created with the fragment, so setArguments can use it before any lifecycle call.
     */
    public final FragmentDelegate delegate = new FragmentDelegate();

    /**
     * Public no-argument constructor, which the Fragment framework needs to recreate the fragment.
     */
    public IF() {
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Called after super.setArguments, so the fragment already holds args when the delegate
        // sets up the page.
        delegate.initLifeCycle(this, args);
    }

    /**
     * Hands an object (e.g. a listener under 9527) to the page.
     */
    public void addObject(int key, Object object) {
        delegate.dispatchEvent(key, object);
    }

    /**
     * The key code goes to the page's onOptionsItemSelected; true when the page handled it.
     */
    public boolean onKeyDown(int keyCode) {
        return delegate.onOptionsItemSelected(keyCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        delegate.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView is not called, so the view the delegate returns becomes the
        // fragment's whole view.
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delegate.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        delegate.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        delegate.setUserVisibleHint(isVisibleToUser);
    }
}

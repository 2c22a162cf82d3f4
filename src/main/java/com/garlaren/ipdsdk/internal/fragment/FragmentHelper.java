/*
 * Wraps androidx fragment calls behind Object-typed parameters and casts each argument at the
 * call. A caller gets a manager from a FragmentActivity, begins a transaction, adds, shows, hides
 * or removes fragments on it, then commits; finishTransaction runs the queued work at once. A
 * wrongly typed argument fails with ClassCastException.
 */
package com.garlaren.ipdsdk.internal.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment transactions for the content and news ads, on the host's FragmentManager. Hosts,
 * transactions and fragments are passed as Object; the content and news spellings are the same
 * operations.
 */
public class FragmentHelper {
    public static Class<?> fragmentActivityClass = FragmentActivity.class;
    public static Class<?> activityClass = FragmentActivity.class;

    public static Object getFragmentManager(Activity activity) {
        // The activity must be a FragmentActivity; the support manager is returned, not the
        // platform one.
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    public static Object fromActivity(Activity activity) {
        return getFragmentManager(activity);
    }

    public static Object beginTransaction(Object host) {
        return ((FragmentManager) host).beginTransaction();
    }

    public static void addFragment(Object transaction, int containerId, Object fragment) {
        ((FragmentTransaction) transaction).add(containerId, (Fragment) fragment);
    }

    public static void hideFragment(Object transaction, Object fragment) {
        ((FragmentTransaction) transaction).hide((Fragment) fragment);
    }

    public static void showFragment(Object transaction, Object fragment) {
        ((FragmentTransaction) transaction).show((Fragment) fragment);
    }

    public static void removeFragment(Object transaction, Object fragment) {
        ((FragmentTransaction) transaction).remove((Fragment) fragment);
    }

    public static void commit(Object transaction) {
        ((FragmentTransaction) transaction).commitAllowingStateLoss();
    }

    public static void commitTransaction(Object transaction) {
        commit(transaction);
    }

    public static void executePendingTransactions(Object host) {
        ((FragmentManager) host).executePendingTransactions();
    }

    public static void finishTransaction(Object host) {
        executePendingTransactions(host);
    }

    public static Activity getActivity(Object fragment) {
        return ((Fragment) fragment).getActivity();
    }
}

/*
 * Reports whether a package is installed by asking the package manager for its info; it answers
 * false before init sets the SDK context or when the package is unknown.
 */
package com.garlaren.dsp.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garlaren.dsp.Dsp;

public class PackageChecker {

    private static final PackageChecker INSTANCE = new PackageChecker();

    public static PackageChecker getInstance() {
        return INSTANCE;
    }

    public boolean isInstalled(String packageName) {
        Context context = Dsp.getContext();
        if (context == null) {
            return false;
        }
        try {
            // Flags of 0 ask for the bare package info, which is enough to show that the package
            // is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

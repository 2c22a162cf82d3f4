// Stand-in for the outside ad SDK com.qq.e: asked before an app ad's download starts; the download starts when
// the listener runs confirm.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, String appName, Runnable confirm);
}

package com.ixsario.duomi.other;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Permission result with a default answer to a refusal: a toast saying what is missing.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show(never ? "权限已被永久拒绝，请在系统设置中手动授予" : "获取权限失败，部分功能无法使用");
    }
}

/*
 * Default toast methods that hand text, a string resource id or any object to ToastUtils, which
 * does the actual showing.
 */
package com.ixsario.duomi.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * Toast 操作
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * 显示一个吐司
     */
    default void toast(Object object) {
        ToastUtils.show(object);
    }
}

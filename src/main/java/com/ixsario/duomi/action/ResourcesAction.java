/*
 * Resource lookups written as default methods on top of one abstract getContext. An implementer
 * supplies only a context and gets strings, drawables, colors and system services from it. Every
 * lookup resolves against whatever context getContext returns at call time.
 */
package com.ixsario.duomi.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public interface ResourcesAction {

    /**
     * 获取上下文对象
     */
    Context getContext();

    /**
     * 获取 Resources 对象
     */
    default Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取字符串资源
     */
    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * 获取字符串资源
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        // The formatting overload goes through Resources and fills the string's placeholders from
        // formatArgs in order.
        return getResources().getString(id, formatArgs);
    }

    /**
     * 获取图片资源
     */
    default Drawable getDrawable(@DrawableRes int id) {
        // ContextCompat chooses the platform call that suits the running API level, so this also
        // works below the level where Context gained its own getDrawable.
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取颜色资源
     */
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 获取系统服务
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        // Looks the service up by class rather than by name string; ContextCompat maps the class
        // to a service on older API levels.
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}

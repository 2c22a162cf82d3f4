/*
 * Constants for window animation styles. Most are style resource ids, one of them from the
 * platform toast style, while -1 and 0 are literal values rather than resource ids.
 */
package com.ixsario.duomi.action;

import com.ixsario.duomi.R;

public interface AnimAction {

    int ANIM_DEFAULT = -1;
    int ANIM_EMPTY = 0;
    int ANIM_SCALE = R.style.ScaleAnimStyle;
    int ANIM_IOS = R.style.IOSAnimStyle;
    int ANIM_TOAST = android.R.style.Animation_Toast;
    int ANIM_TOP = R.style.TopAnimStyle;
    int ANIM_BOTTOM = R.style.BottomAnimStyle;
    int ANIM_LEFT = R.style.LeftAnimStyle;
    int ANIM_RIGHT = R.style.RightAnimStyle;

}

package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Replacement for XPopup: BasePopupView, only used as a field type; a plain FrameLayout.
 */
public class BasePopupView extends FrameLayout {

    public BasePopupView(Context context) {
        super(context);
    }
}

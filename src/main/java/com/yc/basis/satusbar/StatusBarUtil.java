package com.yc.basis.satusbar;

import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    /**
     * Adds the status bar height to the view's top padding (and to a fixed height).
     */
    public static void setStatusBarHeight(View view) {
        int height = 0;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) height = view.getResources().getDimensionPixelSize(id);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) params.height += height;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}

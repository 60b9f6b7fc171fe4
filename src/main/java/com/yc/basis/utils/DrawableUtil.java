/*
 * Loads drawables through the application context and places them above a TextView's text.
 */
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.basis.base.BasisApplication;

public class DrawableUtil {

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BasisApplication.getContext(), id);
    }

    /**
     * Puts the drawable above the text.
     */
    public static void drawableTop(TextView textView, Drawable drawable) {
        // setCompoundDrawables draws only within explicit bounds, so the drawable is sized to its
        // own minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}

package com.instabug.library.util;

import android.content.res.ColorStateList;
import android.view.View;

public class DrawableUtils {
    /** Tints the view's background with the colour. */
    public static void setColor(View view, int color) {
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}

package com.instabug.library.util;

import com.instabug.library.InstabugCustomTextPlaceHolder;

public class PlaceHolderUtils {
    private static InstabugCustomTextPlaceHolder placeHolder;

    /** The host app's texts; null for none. */
    public static void setPlaceHolder(InstabugCustomTextPlaceHolder placeHolder) {
        PlaceHolderUtils.placeHolder = placeHolder;
    }

    /** The host's text for the key when it set one, else the default. */
    public static String getPlaceHolder(InstabugCustomTextPlaceHolder.Key key, String defaultText) {
        String text = placeHolder == null ? null : placeHolder.get(key);
        return text == null || text.isEmpty() ? defaultText : text;
    }
}

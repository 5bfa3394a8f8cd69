package com.instabug.survey.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityUtils {
    /** Moves a screen reader's focus to the view. */
    public static void requestAccessibilityFocus(View view) {
        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }
}

package com.instabug.library.core;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.instabug.survey.R;

/**
 * The SDK's theme and its "powered by" footer.
 */
public class InstabugCore {
    private static final int PRIMARY_COLOR = 0xFF1D82DC;

    public static int getPrimaryColor() {
        return PRIMARY_COLOR;
    }

    /** Shows the footer of the screen rootView holds. */
    public static void handlePbiFooter(View rootView) {
        View footer = rootView.findViewById(R.id.instabug_pbi_footer);
        if (footer != null) footer.setVisibility(View.VISIBLE);
    }

    /** Colours the footer's text for the screen's dark or light mode. */
    public static void handlePbiFooterThemeColor(View rootView, int darkColorRes, int lightColorRes) {
        TextView footer = rootView.findViewById(R.id.instabug_pbi_footer);
        if (footer == null) return;
        int nightMode = rootView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int colorRes = nightMode == Configuration.UI_MODE_NIGHT_YES ? darkColorRes : lightColorRes;
        footer.setTextColor(ContextCompat.getColor(rootView.getContext(), colorRes));
    }
}

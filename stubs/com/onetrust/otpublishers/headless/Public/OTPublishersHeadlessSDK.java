// Stand-in for the OneTrust headless SDK (a consent service, not served here). The user's decision
// and the data subject identifier are stored in the app's SharedPreferences; the banner and the
// preference center are plain dialogs whose buttons store the decision and report it to the
// listeners, then hide the UI.
package com.onetrust.otpublishers.headless.Public;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import androidx.appcompat.app.AppCompatActivity;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class OTPublishersHeadlessSDK {
    private static final String DECIDED = "decided";
    private static final String STATUS = "status";
    private final SharedPreferences preferences;
    private final List<OTEventListener> listeners = new ArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
        preferences = context.getSharedPreferences("OTPublishersHeadlessSDK", Context.MODE_PRIVATE);
    }

    /** Fails for a blank app id; otherwise the SDK is ready. */
    public void startSDK(String domain, String appId, String language, Object profileSyncParams, OTCallback callback) {
        if (appId == null || appId.trim().isEmpty()) {
            callback.onFailure(new OTResponse("No app id"));
        } else {
            callback.onSuccess(new OTResponse("Started " + appId + " from " + domain + " in " + language));
        }
    }

    public boolean shouldShowBanner() {
        return !preferences.getBoolean(DECIDED, false);
    }

    /** 1 given, 0 refused, -1 no decision yet. */
    public int getConsentStatusForSDKId(String sdkId) {
        return preferences.getInt(STATUS, -1);
    }

    public boolean overrideDataSubjectIdentifier(String identifier) {
        preferences.edit().putString("dataSubjectIdentifier", identifier).apply();
        return true;
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public void showBannerUI(AppCompatActivity activity) {
        for (OTEventListener listener : listeners) listener.onShowBanner();
        dialog(activity, "Cookies and your privacy")
                .setPositiveButton("Accept all", choice(1, OTEventListener::onBannerClickedAcceptAll, OTEventListener::onHideBanner))
                .setNegativeButton("Reject all", choice(0, OTEventListener::onBannerClickedRejectAll, OTEventListener::onHideBanner))
                .show();
    }

    public void showPreferenceCenterUI(AppCompatActivity activity) {
        for (OTEventListener listener : listeners) listener.onShowPreferenceCenter();
        dialog(activity, "Privacy preferences")
                .setPositiveButton("Accept all",
                        choice(1, OTEventListener::onPreferenceCenterAcceptAll, OTEventListener::onHidePreferenceCenter))
                .setNegativeButton("Reject all",
                        choice(0, OTEventListener::onPreferenceCenterRejectAll, OTEventListener::onHidePreferenceCenter))
                .setNeutralButton("Confirm my choices",
                        choice(null, OTEventListener::onPreferenceCenterConfirmChoices, OTEventListener::onHidePreferenceCenter))
                .show();
    }

    private AlertDialog.Builder dialog(AppCompatActivity activity, String title) {
        return new AlertDialog.Builder(activity).setTitle(title).setCancelable(false);
    }

    /** A button that stores the decision (null keeps the current statuses), reports it, then hides the UI. */
    private DialogInterface.OnClickListener choice(Integer status, Consumer<OTEventListener> decision,
                                                   Consumer<OTEventListener> hide) {
        return (dialog, which) -> {
            SharedPreferences.Editor editor = preferences.edit().putBoolean(DECIDED, true);
            if (status != null) editor.putInt(STATUS, status);
            editor.apply();
            listeners.forEach(decision);
            listeners.forEach(hide);
        };
    }
}

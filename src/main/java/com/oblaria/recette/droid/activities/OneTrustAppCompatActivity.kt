package com.oblaria.recette.droid.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oblaria.recette.droid.AppState

class OneTrustAppCompatActivity : AppCompatActivity() {
    /**
     * Called when activity is first created. This is where you should do all of your normal static
     * set up: create views, bind data to lists, and so on. This method is passed a Bundle object
     * containing the activity's previous state, if that state was captured. Always followed by
     * onStart().
     * @param savedInstanceState — Bundle: If the activity is being re-initialized after previously
     * being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     * This value may be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The finish callback is registered before any UI is shown, so closing the OneTrust UI
        // also closes this activity.
        launchOneTrust()
        handleIntentExtras(intent?.extras)
    }

    private fun handleIntentExtras(extras: Bundle?) {
        // If both flags are true, the banner wins. If neither is set, the activity finishes at
        // once without showing anything.
        when {
            extras?.getBoolean("displayBanner", false) == true -> {
                displayBanner()
            }
            extras?.getBoolean("displayPreferenceCenterUI", false) == true -> {
                preferenceCenterUI()
            }
            else -> {
                finish()
            }
        }
    }

    private fun preferenceCenterUI() {
        AppState.oneTrustSdkChannel().showPreferenceCenter(this)
    }

    private fun displayBanner() {
        AppState.oneTrustSdkChannel().showBanner(this)
    }

    private fun launchOneTrust() {
        AppState.oneTrustSdkChannel().consentCallback = this::finish
    }
}

package com.oblaria.recette.droid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import androidx.core.content.ContextCompat
import com.batch.android.Batch
import com.batch.android.BatchActivityLifecycleHelper
import com.batch.android.Config
import com.batch.android.PushNotificationType
import com.google.gson.Gson
import com.oblaria.droid.R
import com.oblaria.recette.droid.channels.BatchChannel
import com.oblaria.recette.droid.channels.NavigationChannel
import com.oblaria.recette.droid.channels.NfcChannel
import com.oblaria.recette.droid.channels.PlatformChannel
import com.oblaria.recette.droid.channels.XamarinSecureStorageChannel
import com.oblaria.recette.droid.entities.ConfigurationEntity
import com.oblaria.recette.droid.helpers.GooglePayHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.IOException
import java.util.EnumSet

class MainActivity: FlutterActivity() {

    private lateinit var configurationEntity: ConfigurationEntity

    private val batchLifecycleHelper = BatchActivityLifecycleHelper()

    /**
     * Reads a text file from assets, "Configuration.json" by default.
     * Returns null on an I/O error.
     */
    private fun readAssetFile( context:Context , fileName : String = "Configuration.json" ): String? {
        // Returns null instead of throwing on a missing or unreadable asset, so the caller decides
        // what happens when there is no content.
        return try {
            val inputStream = context.assets.open(fileName)
            inputStream.bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            null
        }
    }

    /**
     * Loads the configuration file and initializes configurationEntity.
     */
    private fun loadConfiguration() {
        val jsonString = readAssetFile(this.applicationContext)
        // Runs before configureBatch and registerChannels, which both read configurationEntity. If
        // the asset read fails, jsonString is null and Gson's fromJson returns null for a null
        // string.
        configurationEntity = Gson().fromJson(jsonString, ConfigurationEntity::class.java)
    }

    /**
     * Configures Batch with the API key, icons, notification behavior, etc.
     */
    private fun configureBatch() {
        // Retrieve the Batch API key
        val batchApiKey = configurationEntity.batchApiKey

        // Set configuration with Batch
        Batch.setConfig(Config(batchApiKey))

        // Register for activity lifecycle events; released in onDestroy, so a recreated activity
        // does not add a second helper.
        application.registerActivityLifecycleCallbacks(batchLifecycleHelper)

        // Push notification configuration
        Batch.Push.setSmallIconResourceId(R.drawable.icon_notification) // Notification icon
        Batch.Push.setNotificationsColor(ContextCompat.getColor(this, R.color.redEdenred)) // Set notification color

        // Define notification types if not already defined
        if (Batch.Push.getNotificationsType(this.applicationContext) == null) {
            // EnumSet.of returns a mutable set, so the result is {LIGHTS, SOUND, ALERT}.
            val notificationTypes = EnumSet.of(PushNotificationType.LIGHTS)
            notificationTypes.add(PushNotificationType.SOUND)
            notificationTypes.add(PushNotificationType.ALERT)
            Batch.Push.setNotificationsType(notificationTypes)
        }
    }

    /**
     * Registers all required channels with the provided Flutter engine.
     */
    private fun registerChannels(flutterEngine: FlutterEngine) {
        // Initialize the channels
        val batchChannel = BatchChannel(flutterEngine, this)
        val nfcChannel = NfcChannel(flutterEngine, this)
        // setUp receives the engine, activity and OneTrust settings before its handler is
        // registered further down.
        val oneTrustSdkChannel = AppState.oneTrustSdkChannel()

        // Set up the oneTrustSdkChannel separately
        oneTrustSdkChannel.setUp(
            flutterEngine,
            this,
            configurationEntity.oneTrustSettings
        )

        val platformChannel = PlatformChannel(flutterEngine)
        // Set up before registerMethodCallHandler, in the same order as the other channels.
        AppState.gpChannel().initialize(flutterEngine, this)
        val xamarinSecureStorageChannel = XamarinSecureStorageChannel(flutterEngine)
        val navigationChannel = NavigationChannel(flutterEngine, this)

        // Register each channel’s Method Call Handler:
        batchChannel.register()
        nfcChannel.register()
        AppState.oneTrustSdkChannel().registerMethodCallHandler() // Method call handler for oneTrustSdkChannel
        platformChannel.registerMethodCallHandler()
        AppState.gpChannel().registerMethodCallHandler()
        xamarinSecureStorageChannel.registerMethodCallHandler()
        navigationChannel.registerMethodCallHandler()

    }

    /**
     * This is where Flutter engine is configured.
     * 1) Load configuration
     * 2) Configure Batch
     * 3) Create channels
     * 4) Register channel callbacks
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Register the generated plugins
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        // 1. Load configuration
        loadConfiguration()

        // 2. Configure Batch
        configureBatch()

        // 3 & 4. Create and register all channel handlers
        registerChannels(flutterEngine)
    }

    // Forwards tokenization results to Flutter
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands the result to the registered plugins too.
        super.onActivityResult(requestCode, resultCode, data)

        // GooglePayHelper starts the wallet with these request codes. Tokenize's result sends
        // "tokenize" with a Boolean; push tokenize's sends "pushTokenize" with the issuer token id.
        when (requestCode) {
            GooglePayHelper.TOKENIZE_REQUEST_CODE -> {
                val tokenizationResultChannel: MethodChannel = AppState.gpChannel().pushProvisioningChannel
                val success = (resultCode == RESULT_OK)
                tokenizationResultChannel.invokeMethod("tokenize", success)
            }
            GooglePayHelper.PUSH_TOKENIZE_REQUEST_CODE -> {
                // Stays null when the result is cancelled or carries no data, so Flutter receives
                // null rather than no call at all.
                var issuerTokenId: String? = null
                if (resultCode == RESULT_OK && data != null) {
                    issuerTokenId = data.getStringExtra("extra_issuer_token_id")
                }
                val channel = AppState.gpChannel().pushProvisioningChannel
                channel.invokeMethod("pushTokenize", issuerTokenId)
            }
            else -> {
                // Ignore other request codes
            }
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?,
    ) {
        super.onCreate(savedInstanceState, persistentState)
        // Also set in onResume, so the stored context is the most recently resumed instance of
        // this activity.
        setContext(this)
    }

    override fun onResume() {
        super.onResume()
        setContext(this)
    }

    override fun onDestroy() {
        application.unregisterActivityLifecycleCallbacks(batchLifecycleHelper)
        super.onDestroy()
    }

    companion object {
        private var sharedContext: Context? = null

        fun getAppContext(): Context {
            // Throws NullPointerException if called before setContext has run in onCreate or
            // onResume.
            return sharedContext!!.applicationContext
        }

        fun setContext(con: Context) {
            sharedContext = con
        }
    }

}

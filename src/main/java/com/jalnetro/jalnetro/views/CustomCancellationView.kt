/*
 * Shows a cancellation message that includes a support email address read from Firebase Remote
 * Config, and opens an email chooser addressed to that address when the text is tapped.
 * Construction inflates the layout, sets up Remote Config and attaches the click listener. The
 * caller must then call initCancellationView to fill in the message text.
 */
package com.jalnetro.jalnetro.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.jalnetro.jalnetro.R

class CustomCancellationView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private lateinit var cancellationInfoTv: CustomTextView
    private lateinit var remoteConfig: FirebaseRemoteConfig

    init {
        initView()
    }

    private fun initView() {
        val inflatedView = inflate(context, R.layout.custom_cancellation_view, this)

        cancellationInfoTv = inflatedView.findViewById(R.id.cancellation_info_tv)

        // Must run during construction, before initCancellationView, because that method reads the
        // lateinit remoteConfig field.
        initFirebaseRemoteConfig()

        cancellationInfoTv.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/html"
                // The address is looked up at click time, so it reflects the Remote Config values
                // active at that moment; EXTRA_EMAIL takes an array of recipients.
                putExtra(Intent.EXTRA_EMAIL, arrayOf(getSupportEmail(remoteConfig)))
            }
            // Without this check, startActivity would throw when no installed app can handle
            // ACTION_SEND.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(Intent.createChooser(intent, "Send Email"))
            }
        }
    }

    private fun initFirebaseRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        // Both calls are asynchronous and not awaited. The 3600-second interval limits fetches to
        // once an hour, but this view never fetches itself.
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()
        )
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private fun getCancellationInfoText(context: Context) =
        context.getString(R.string.for_info_regarding_cancellation_call, getSupportEmail(remoteConfig))

    /**
     * The text is not set during construction, so nothing shows until this is called.
     */
    fun initCancellationView() {
        cancellationInfoTv.text = getCancellationInfoText(context)
    }

    companion object {
        private const val REMOTE_EMAIL_SUPPORT_KEY = "support_email"

        fun getSupportEmail(remoteConfig: FirebaseRemoteConfig?): String? = remoteConfig?.getString(REMOTE_EMAIL_SUPPORT_KEY)
    }
}

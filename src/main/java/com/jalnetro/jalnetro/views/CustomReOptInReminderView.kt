/*
 * Builds a compound view holding three contact-preference switches (SMS, push, email), plus an
 * optional title, gift icon, relevant-info text and an underlined privacy-policy link. Every
 * constructor runs initViews, which inflates the layout, binds the child views, wires the
 * listeners and tints the icon before attaching the inflated tree. Callers then either load stored
 * preferences into the switches with setupOptIn or hide rows already opted into with
 * setupMyOrdersOptIn, and read the user's choices back through opInData. Whenever a switch changes
 * state, its thumb is tinted with the customization color while checked and reset to default while
 * unchecked.
 */
package com.jalnetro.jalnetro.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat

import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.OptInOptionBean
import com.jalnetro.jalnetro.other.getBannerColor
import com.jalnetro.jalnetro.other.getTopCustomizationColor
import com.jalnetro.jalnetro.other.IWaiterApplication
import com.jalnetro.jalnetro.other.ProfileUtils.isWishToBeContactedByEmail
import com.jalnetro.jalnetro.other.ProfileUtils.isWishToBeContactedByPush
import com.jalnetro.jalnetro.other.ProfileUtils.isWishToBeContactedBySMS
import com.jalnetro.jalnetro.other.Util

class CustomReOptInReminderView : RelativeLayout {

    private lateinit var privacyPolicyTv: CustomTextView
    private lateinit var relevantInfoTv: CustomTextView
    /**
     * The getter is public so other classes can reach the switch, but only this class can assign
     * it.
     */
    lateinit var smsSwitch: SwitchCompat
        private set
    lateinit var pushSwitch: SwitchCompat
        private set
    lateinit var emailSwitch: SwitchCompat
        private set
    private lateinit var titleLl: LinearLayout
    private lateinit var smsLl: LinearLayout
    private lateinit var emailLl: LinearLayout
    private lateinit var pushLl: LinearLayout
    private lateinit var giftIcon: ImageView

    /**
     * All three constructors end in initViews, so the view is fully built whether it is created in
     * code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        // Inflated without a parent and attached by addView at the end, after every child
        // reference has been bound.
        val root : View = View.inflate(context, R.layout.custom_reoptin_reminder_view, null)
        privacyPolicyTv = root.findViewById(R.id.privacyPolicyTv)
        titleLl = root.findViewById(R.id.titleLl)
        relevantInfoTv = root.findViewById(R.id.relevantInfoTv)
        giftIcon = root.findViewById(R.id.gift_icon_iv)

        // The switches are bound and given listeners before any caller can set their checked
        // state, so later changes are tinted.
        initSwitches(root)
        initPrivacyPolicy()
        customizeIcon()

        addView(root)
    }

    private fun customizeIcon() {
        // SRC_IN keeps the icon's shape and alpha but replaces its colors with the banner color.
        giftIcon.drawable.setColorFilter(getBannerColor(context, IWaiterApplication.getInstance().appCustomizationBean), PorterDuff.Mode.SRC_IN)
    }

    private fun initSwitches(root: View) {
        smsLl = root.findViewById(R.id.smsLl)
        emailLl = root.findViewById(R.id.emailLl)
        pushLl = root.findViewById(R.id.pushLl)
        smsSwitch = root.findViewById(R.id.sms_switch)
        emailSwitch = root.findViewById(R.id.email_switch)
        pushSwitch = root.findViewById(R.id.push_switch)
        setupSwitchesCustomizations()
    }

    private fun setupSwitchesCustomizations() {
        setupOnCheckedListener(smsSwitch)
        setupOnCheckedListener(emailSwitch)
        setupOnCheckedListener(pushSwitch)
    }

    private fun setupOnCheckedListener(switch: SwitchCompat) {
        // Both listener arguments are ignored; the tint is decided by reading isChecked from the
        // switch again.
        switch.setOnCheckedChangeListener { _, _ ->
            setupSwitchCustomizations(switch)
        }
    }

    private fun setupSwitchCustomizations(switch: SwitchCompat) {
        if (switch.isChecked) {
            switch.thumbDrawable.setColorFilter(
                    getTopCustomizationColor(context, IWaiterApplication.getInstance().appCustomizationBean),
                    PorterDuff.Mode.SRC_IN)
        } else {
            // A null filter removes the tint, so the thumb shows its default drawable colors
            // again.
            switch.thumbDrawable.setColorFilter(null)
        }
    }

    private fun initPrivacyPolicy() {
        // OR adds the underline flag while keeping the flags the text view already has.
        privacyPolicyTv.paintFlags = privacyPolicyTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        privacyPolicyTv.setOnClickListener {
            goToPrivacyPolicyLink()
        }
    }

    private fun goToPrivacyPolicyLink() {
        // The link depends on the restaurant's country code, taken from the application singleton.
        val uri = Uri.parse(Util.getPrivacyPolicyLink(context, IWaiterApplication.getInstance().restaurantBean.country.code))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // If no app can handle ACTION_VIEW, a toast is shown instead of letting the exception
        // escape.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "You don't have any browser to open web page", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * GONE, not INVISIBLE, so hidden parts take up no layout space; a null view is ignored.
     */
    private fun setVisibility(view: View?, value : Boolean) {
        if (view != null) {
            view.visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each assignment that changes a switch's state fires its listener, which updates the thumb
     * tint.
     */
    fun setupOptIn() {
        smsSwitch.isChecked = isWishToBeContactedBySMS(context)
        pushSwitch.isChecked = isWishToBeContactedByPush(context)
        emailSwitch.isChecked = isWishToBeContactedByEmail(context)
    }

    /**
     * For example, with SMS and email allowed but push not, the view stays visible and only the
     * push row is shown; with all three allowed, the whole view is hidden.
     */
    fun setupMyOrdersOptIn() {
        if (isWishToBeContactedBySMS(context) && isWishToBeContactedByPush(context) && isWishToBeContactedByEmail(context)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Rows are only ever hidden here, never made visible again, so a row hidden by an
            // earlier call stays hidden.
            if (isWishToBeContactedBySMS(context)) smsLl.visibility = View.GONE
            if (isWishToBeContactedByPush(context)) pushLl.visibility = View.GONE
            if (isWishToBeContactedByEmail(context)) emailLl.visibility = View.GONE
        }
    }

    // Detaches the switch listeners and stops the switches from saving their state
    fun clearAllSelections() {
        pushSwitch.setOnCheckedChangeListener(null)
        emailSwitch.setOnCheckedChangeListener(null)
        smsSwitch.setOnCheckedChangeListener(null)
        // With saving disabled, the framework does not store or restore the checked state, so the
        // values come only from code.
        smsSwitch.isSaveEnabled = false
        pushSwitch.isSaveEnabled = false
        emailSwitch.isSaveEnabled = false
    }

    /**
     * Built again on each access from the current switch states, in the order SMS, push, email.
     */
    val opInData: OptInOptionBean
        get() = OptInOptionBean(smsSwitch.isChecked, pushSwitch.isChecked, emailSwitch.isChecked)

    /**
     * The title row and the gift icon always share the same visibility.
     */
    fun showHideTitleAndIcon(shouldShow: Boolean) {
        setVisibility(titleLl, shouldShow)
        setVisibility(giftIcon, shouldShow)
    }

    fun showHidePolicy(shouldShow: Boolean) {
        setVisibility(privacyPolicyTv, shouldShow)
    }

    fun showHideRelevantInfo(shouldShow: Boolean) {
        setVisibility(relevantInfoTv, shouldShow)
    }

    /**
     * Static, so code without an instance of this view can give any SwitchCompat the same thumb
     * tint.
     */
    companion object {
        // Tints the thumb of a checked switch with the top customization color, clears it otherwise
        @JvmStatic
        fun setupSwitchCustomization(switchCompat: SwitchCompat, context: Context) {
            if (switchCompat.isChecked) {
                switchCompat.thumbDrawable.setColorFilter(
                        getTopCustomizationColor(context, IWaiterApplication.getInstance().appCustomizationBean),
                        PorterDuff.Mode.SRC_IN)
            } else {
                switchCompat.thumbDrawable.setColorFilter(null)
            }
        }
    }
}

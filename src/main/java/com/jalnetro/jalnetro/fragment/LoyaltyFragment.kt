/*
 * Shows a full-screen dialog with a transparent background for entering a promo code. The bottom
 * button has two states, held in isUserPressApply: the first press sends the code, swaps the entry
 * field for the applied-info view and relabels the button to continue, and any later press closes
 * the dialog. Every close path (close button, back key release, second press) goes through
 * closeLoyaltyDialog. It reports to the target fragment before dismissing, and relaunches the app
 * if that throws.
 */
package com.jalnetro.jalnetro.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.network.NetworkService
import com.jalnetro.jalnetro.other.IWaiterApplication
import com.jalnetro.jalnetro.other.PriceUtils
import kotlinx.android.synthetic.main.fragment_loyalty.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoyaltyFragment : DialogFragment() {

    /**
     * Set as soon as the check is sent, not when the server answers, so a rejected or failed check
     * still switches the button to close-only for this dialog instance.
     */
    private var isUserPressApply = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window!!.attributes.windowAnimations = R.style.LoyaltyAnimation
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Back is consumed only on key release, so the dialog's own cancel never runs and
            // closing always passes through closeLoyaltyDialog; the key press and other keys
            // return false and go on as usual.
            dialog.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        closeLoyaltyDialog()
                        return@setOnKeyListener true
                    }
                }
                false
            }
            // Sizing the window here makes the dialog fill the screen every time it starts.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_loyalty, container, false)
        val window = dialog?.window
        // Removes the default dialog frame, so only the layout itself is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        closeIB.setOnClickListener { closeLoyaltyDialog() }
        applyContinueBtn.setOnClickListener {
            if (!isUserPressApply) {
                applyPromoCode()
                isUserPressApply = true
                promoApplyContinueTv.text = getString(R.string.main_menu_dialog_continue)
                promoCodeTv.visibility = View.GONE
                appliedInfoLl.visibility = View.VISIBLE
            } else {
                closeLoyaltyDialog()
            }
        }
    }

    // Checks the typed code against the restaurant and the basket's value. The answer is stored
    // either way: only an accepted one carries the promo code that PriceUtils takes into the totals.
    private fun applyPromoCode() {
        val application = IWaiterApplication.getInstance()
        // The code is trimmed of surrounding spaces, and the menu value is divided by 100.0, so a
        // value of 1250 is sent as 12.5.
        NetworkService.getInstance(application).checkPromoCode(promoCodeTv.text.toString().trim(),
                application.restaurantBean.id, PriceUtils.calculateOrderedMenuValue(application.orderedMenu) / 100.0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    application.promoCodeResponse = response
                    // A rejected code shows the server's error text. A failed call shows a generic
                    // error and leaves promoCodeResponse as it was.
                    if (!response.isResult) {
                        Toast.makeText(application, response.error, Toast.LENGTH_LONG).show()
                    }
                }, { Toast.makeText(application, R.string.dilog_error_title, Toast.LENGTH_LONG).show() })
    }

    private fun closeLoyaltyDialog() {
        if (isAdded) {
            try {
                val dialog = dialog
                if (dialog != null) {
                    // The result is sent only while the dialog is showing, so a second close after
                    // dismissal does nothing.
                    if (dialog.isShowing) {
                        // Requires the opener to have set a target fragment; if it is missing, the
                        // throw lands in the catch below and relaunches the app.
                        sendResult(true)
                        dialog.dismiss()
                    }
                }
            } catch (e: Exception) {
                recreateApp()
            }
        }
    }

    private fun sendResult(showLoyaltyIcon: Boolean) {
        val intent = Intent()
        intent.putExtra(LOYALTY_ICON, showLoyaltyIcon)
        targetFragment!!.onActivityResult(targetRequestCode, 911, intent)
    }

    private fun recreateApp() {
        // Builds the app's own launch intent with CLEAR_TOP, then finishes the current activity
        // before starting it.
        val mStartActivity = context!!.packageManager.getLaunchIntentForPackage(context!!.packageName)
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity!!.finish()
        startActivity(mStartActivity)
    }

    companion object {
         const val LOYALTY_ICON = "Loyalty Icon"
    }
}

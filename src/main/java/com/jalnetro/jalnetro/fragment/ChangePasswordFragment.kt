/*
 * Lets the user set a new password with a reset code. When the user is logged in, it first
 * requests a code for the profile's e-mail and stores that e-mail in mainActivity.userEmailTemp
 * for the later verify call. A password checker runs on every edit of the new password field, and
 * the button runs it again with the strict flag before sending the e-mail, code and password. A
 * good answer saves the returned token and moves on; otherwise the server's error is shown.
 */
package com.jalnetro.jalnetro.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.requests.RequestPasswordResetBean
import com.jalnetro.jalnetro.beans.requests.VerifyPasswordResetRequestBean
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener
import com.jalnetro.jalnetro.network.NetworkService
import com.jalnetro.jalnetro.other.FragmentOptions
import com.jalnetro.jalnetro.other.ProfileUtils
import com.jalnetro.jalnetro.other.Util
import com.jalnetro.jalnetro.views.CustomPasswordCheckingView
import rx.subscriptions.CompositeSubscription

/**
 * A new password set with the reset code sent by e-mail. Opened from the profile (logged in), it first
 * asks for a code for the profile's e-mail.
 */
class ChangePasswordFragment : BaseFragment(), OnBackButtonPressedListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created before any call, since BaseFragment.call adds to it and onDestroyView
        // unsubscribes it.
        subscriptions = CompositeSubscription()
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)
        val service = NetworkService.getInstance(context)
        val familyId = getString(R.string.family_id)
        // Read once here, so the screen that follows a success is fixed when the view is made.
        val fromProfile = !Util.isNeedLogin(context)
        if (fromProfile) {
            mainActivity.userEmailTemp = ProfileUtils.getProfileEmail(context)
            // The answer to the code request is ignored; only a failure appears, as the generic
            // error toast.
            call(service.requestPasswordReset(RequestPasswordResetBean(mainActivity.userEmailTemp, 0, 0, familyId))) {}
        }
        val passwordEt = view.findViewById<EditText>(R.id.change_password_new_et)
        val check = view.findViewById<CustomPasswordCheckingView>(R.id.change_password_check)
        passwordEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = check.checkPassword(s.toString(), false)
        })
        view.findViewById<View>(R.id.change_password_btn).setOnClickListener {
            val password = passwordEt.text.toString()
            // The true flag marks this as the check on pressing the button, unlike the watcher's
            // false; isPasswordReadyForUse is read straight after it.
            check.checkPassword(password, true)
            if (check.isPasswordReadyForUse) {
                val code = view.findViewById<EditText>(R.id.change_password_code_et).text.toString().trim()
                // The one password field is sent twice, as both the new password and its
                // confirmation.
                call(service.verifyPasswordReset(VerifyPasswordResetRequestBean(mainActivity.userEmailTemp, 0, 0,
                        familyId, code, password, password))) { answer ->
                    if (answer.result) {
                        ProfileUtils.saveProfileToken(context, answer.token)
                        // From the profile it returns to the profile screen; otherwise it opens
                        // the screen the application holds as nextFragmentId.
                        mainActivity.selectFragment(if (fromProfile) FragmentOptions.ID_MY_PROFILE else application.nextFragmentId)
                    } else {
                        checkApiCallError(answer.error)
                    }
                }
            }
        }
        return view
    }

    override fun onBackButtonPressed() {
        mainActivity.selectFragment(mainActivity.realPreviousFragmentId)
    }

    companion object {
        fun newInstance() = ChangePasswordFragment()
    }
}

package com.jalnetro.jalnetro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener

/**
 * A new password set with the reset code sent by e-mail.
 */
class ChangePasswordFragment : BaseFragment(), OnBackButtonPressedListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onBackButtonPressed() {
        mainActivity.selectFragment(mainActivity.realPreviousFragmentId)
    }

    companion object {
        fun newInstance() = ChangePasswordFragment()
    }
}

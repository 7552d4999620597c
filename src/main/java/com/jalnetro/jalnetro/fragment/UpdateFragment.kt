/*
 * Shows an update screen that clears the application's update-request flag when created, offers a
 * store link, and hides the continue option when a forced update is required. Back presses and the
 * continue label take the same path. Without a forced update they switch to the
 * restaurant-selection screen. With one they set the flag back to true and finish the main
 * activity.
 */
package com.jalnetro.jalnetro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener
import com.jalnetro.jalnetro.other.FragmentOptions

class UpdateFragment : BaseFragment(), OnBackButtonPressedListener {

    companion object {

        fun newInstance(): UpdateFragment {

            val fragment = UpdateFragment()

            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
            // Cleared each time the view is created; only the forced-update branch of
            // onBackButtonPressed sets it back to true.
            getApplication().setNeedMakeUpdateRequest(false)
            val view = inflater.inflate(R.layout.update_fragment_layout, container, false)
            val linkUpdate = view.findViewById<TextView>(R.id.update_fragment_link_tv)
            val continueTV = view.findViewById<TextView>(R.id.update_fragment_continue_tv)

            // With continue hidden, the store link is the only action left on screen.
            if (getApplication().isNeedForceUpdate()) {
                continueTV.visibility = View.GONE
            }

            linkUpdate.setOnClickListener { openLink("https://play.google.com/store/apps/details?id=com.example.shopapp&hl=en") }
            continueTV.setOnClickListener{ onBackButtonPressed() }

        return view
    }

    override fun onBackButtonPressed() {
        if (!getApplication().isNeedForceUpdate()) {
            getMainActivity().selectFragment(FragmentOptions.ID_SELECT_RESTAURANT_FRAGMENT)
        } else {
            getApplication().setNeedMakeUpdateRequest(true)
            if (getMainActivity() != null) {
                getMainActivity().finish()
            }
        }
    }
}

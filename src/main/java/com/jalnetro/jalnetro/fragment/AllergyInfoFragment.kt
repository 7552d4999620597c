/*
 * Shows the allergen information screen: a list filled from AllergensUtils, a title bar tinted
 * with the app's banner color, an underlined link that opens a document, and a close control.
 * onCreateView inflates the layout, reports the screen to analytics and logs, and hides the
 * activity toolbar. onViewCreated then wires the views; this has to wait until the view exists,
 * because the synthetic view properties look their views up in it. The back button and the close
 * control both lead to the dish selection screen, and only while the fragment is attached.
 */
package com.jalnetro.jalnetro.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.adapters.AllergensRecycleViewAdapter
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener
import com.jalnetro.jalnetro.other.AllergensUtils
import com.jalnetro.jalnetro.other.AnalyticsHelper
import com.jalnetro.jalnetro.other.FragmentOptions
import com.jalnetro.jalnetro.other.getBannerColor
import com.jalnetro.jalnetro.other.IWLogs
import com.jalnetro.jalnetro.other.MixpanelHelper
import kotlinx.android.synthetic.main.fragment_alergy_info.*

class AllergyInfoFragment : BaseFragment(), OnBackButtonPressedListener {

    override fun onBackButtonPressed() {
        goToPreviousScreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_alergy_info, container, false)
        AnalyticsHelper.getInstance(context).sendScreenName(TAG)
        MixpanelHelper.getInstance(context).trackScreenNameFirebase(mainActivity, TAG)
        IWLogs.d(TAG, "onCreateView() called")
        checkRestaurantBean(TAG)
        mainActivity.hideToolbar()
        sendCrashliticLog("$TAG onCreateView called")
        return v
    }

    private fun goToPreviousScreen() {
        if (isAdded) {
            mainActivity.selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        implementCustomizations()
        initRecycleView()
        implementMoreInfoView()
        initCloseView()
    }

    private fun initCloseView() {
        closeView.setOnClickListener { goToPreviousScreen() }
    }

    private fun implementMoreInfoView() {
        // OR-ing keeps the text's existing paint flags and adds the underline to them.
        moreInfoTv.paintFlags = moreInfoTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        moreInfoTv.setOnClickListener {
            openLink("https://files.example/german-allergies/List%20allergens.pdf")
        }
    }

    private fun initRecycleView() {
        val layoutManager = LinearLayoutManager(context)
        // When the list's own size is wrap_content, this lets the layout manager measure the list
        // from its items.
        layoutManager.isAutoMeasureEnabled = true
        allergensRv.layoutManager = layoutManager
        allergensRv.adapter = AllergensRecycleViewAdapter(AllergensUtils.initAllergensData(), allergensRv.context)
        // With this off, the list does not pass its scroll gestures on to a nested-scrolling
        // parent.
        allergensRv.isNestedScrollingEnabled = false
    }

    private fun implementCustomizations() {
        titleRl.setBackgroundColor(getBannerColor(context, application.appCustomizationBean))
    }

    companion object {
        const val TAG = "Allergy Info"

        fun newInstance(): AllergyInfoFragment {
            return AllergyInfoFragment()
        }
    }
}

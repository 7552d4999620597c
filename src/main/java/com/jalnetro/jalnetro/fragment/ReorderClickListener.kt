/*
 * Passes the observer's matched restaurants to the fragment's reorder handler on click, unless the
 * fragment is detached.
 */
package com.jalnetro.jalnetro.fragment

import android.view.View

internal class ReorderClickListener(private val observer: ReorderObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (observer.fragment.isAdded) {
            observer.fragment.reorderBtnClicked(observer.restaurants)
        }
    }
}

/*
 * Receives the device token, stores it locally, and sends it to the server with the family id
 * taken from string resources. SendDeviceTokenObserver handles the reply on the main thread.
 */
package com.jalnetro.jalnetro.fragment

import com.google.android.gms.tasks.OnSuccessListener
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.network.NetworkService
import com.jalnetro.jalnetro.other.Settings
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class SendDeviceTokenSuccessListener(val fragment: DeliveryCollectionFirstFragment) : OnSuccessListener<String> {

    override fun onSuccess(token: String?) {
        if (fragment.isAdded) {
            // Kept so that a logout can tell the server to drop it.
            Settings(fragment.context).setFCMRegistrationID(token)
            NetworkService.getInstance(fragment.context)
                .sendDeviceToken(fragment.getString(R.string.family_id).toInt(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SendDeviceTokenObserver(this))
        }
    }
}

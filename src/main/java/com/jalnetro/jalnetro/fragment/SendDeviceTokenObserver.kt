/*
 * Handles the server's reply to the device token upload. On success, while the fragment is
 * attached, it records that the first launch is over and the token was sent. On success or error
 * it then requests all restaurants.
 */
package com.jalnetro.jalnetro.fragment

import com.jalnetro.jalnetro.other.ProfileUtils
import com.jalnetro.jalnetro.other.Settings
import rx.Observer

class SendDeviceTokenObserver internal constructor(internal val listener: SendDeviceTokenSuccessListener) : Observer<Void?> {

    override fun onError(e: Throwable?) {
        listener.fragment.requestAllRestaurants()
    }

    override fun onCompleted() {
        //NOP
    }

    override fun onNext(t: Void?) {
        if (listener.fragment.isAdded) {
            ProfileUtils.setIsFirstTimeOpen(listener.fragment.application, false)
            Settings(listener.fragment.context).setFCMRegistrationIDSended(true)
            listener.fragment.requestAllRestaurants()
        }
    }
}

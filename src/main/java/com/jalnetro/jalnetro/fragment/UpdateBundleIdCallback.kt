/*
 * Handles the reply to the bundle id update: HTTP 500 shows the server's message and closes the
 * app three seconds later; any other status or a failed call continues to load all restaurants.
 */
package com.jalnetro.jalnetro.fragment

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateBundleIdCallback(val fragment: DeliveryCollectionFirstFragment) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        if (response.code() == 500) {
            Toast.makeText(fragment.application, response.message(), Toast.LENGTH_SHORT).show()
            ExitCountDownTimer(this, 3000, 1000).start()
        } else {
            fragment.requestAllRestaurants()
        }
    }

    override fun onFailure(call: Call<String>?, t: Throwable?) {
        fragment.requestAllRestaurants()
    }
}

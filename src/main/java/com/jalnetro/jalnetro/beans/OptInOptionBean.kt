/*
 * Holds three opt-in flags under Gson key names. Each flag is false when Kotlin code leaves that
 * argument out.
 */
package com.jalnetro.jalnetro.beans

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OptInOptionBean(
    @SerializedName("sms")
    @Expose
    val sms: Boolean = false,

    @SerializedName("marketingPush")
    @Expose
    val marketingPush: Boolean = false,

    @SerializedName("email")
    @Expose
    val email: Boolean = false,
)

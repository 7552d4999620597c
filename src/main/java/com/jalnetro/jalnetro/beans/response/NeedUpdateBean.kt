/*
 * Reports whether an app update is available, whether it is mandatory, and where to get it.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key forceUpdate is read into needForceUpdate.
 */
data class NeedUpdateBean (
    @SerializedName("needUpdate")
    var needUpdate: Boolean,
    @SerializedName("forceUpdate")
    var needForceUpdate: Boolean,
    @SerializedName("appLink")
    var appLink: String
)

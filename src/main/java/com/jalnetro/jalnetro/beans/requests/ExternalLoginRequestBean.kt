/*
 * Gson request body that pairs an external provider's ID token with a numeric family ID, with
 * OptIn set after construction.
 */
package com.jalnetro.jalnetro.beans.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ExternalLoginRequestBean(
    @SerializedName("IdToken")
    val idToken:String,
    @SerializedName("ExternalProvider")
    val externalProvider:String,
    @SerializedName("FamilyId")
    val familyId:Long,

    ){
    @SerializedName("OptIn")
    @Expose
    var optIn:Boolean = false
}

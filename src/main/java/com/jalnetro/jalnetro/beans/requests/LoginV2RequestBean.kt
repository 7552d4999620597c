/*
 * Email and password login body with a Long family ID; OptIn and name sit in the class body, so
 * they start false and empty.
 */
package com.jalnetro.jalnetro.beans.requests

import com.google.gson.annotations.SerializedName

data class LoginV2RequestBean(
    @SerializedName("Email")
    val email:String,
    @SerializedName("Password")
    val password:String,
    @SerializedName("FamilyId")
    val familyId:Long,
    ){
    @SerializedName("OptIn")
    var optIn:Boolean = false

    /**
     * Sent under lower-case name, unlike this class's capitalised keys.
     */
    @SerializedName("name")
    var name:String=""
}

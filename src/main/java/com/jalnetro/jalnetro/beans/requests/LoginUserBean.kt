/*
 * Login payload whose constructor fields map to lower-case JSON keys, with fb_firstname and
 * fb_lastname assigned separately after construction.
 */
package com.jalnetro.jalnetro.beans.requests

import com.google.gson.annotations.SerializedName

data class LoginUserBean(
    @field:SerializedName("email")
    var email: String,
    @field:SerializedName("password")
    var password: String,
    @field:SerializedName("passwordDecode")
    var passwordDecode: String,
    @field:SerializedName("name")
    var name: String,
    @field:SerializedName("familyId")
    var familyId: Int
) {
    /**
     * Empty unless set, and, like fbLastName, outside the data-class equality; the explicit getter
     * just returns the backing field.
     */
    @SerializedName("fb_firstname")
    var fbFirstName:String=""
        get() = field

    @SerializedName("fb_lastname")
    var fbLastName:String=""
    get() = field

}

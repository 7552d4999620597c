/*
 * Reads one JSON flag saying whether an account is already registered.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

data class AlreadyRegisteredBean(
    @field:SerializedName("alreadyRegistrered")
    var alreadyRegistered: Boolean
)

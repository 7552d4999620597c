/*
 * Describes a delivery price lookup that may carry an address result, a zip-code result or error
 * data; every field is Expose-annotated, so it is still read by a Gson that only handles exposed
 * fields.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalnetro.jalnetro.beans.response.DeliveryZoneRadiusBean.AddressResponse

class DeliveryFamilyPriceBean {
    @Expose
    @SerializedName("AddressResponse")
    val addressResponse: AddressResponse? = null

    @Expose
    @SerializedName("error")
    val error: String? = null

    @Expose
    @SerializedName("errorCode")
    val errorCode: Int? = null

    @Expose
    @SerializedName("result")
    val result: Boolean? = null

    @Expose
    @SerializedName("ZipCodeResponse")
    val zipCodeResponse: CheckZipCodeBean? = null

    /**
     * Starts as an empty array, which stays in place when the JSON has no errors key.
     */
    @Expose
    @SerializedName("errors")
    var errors: Array<String> = arrayOf()

}

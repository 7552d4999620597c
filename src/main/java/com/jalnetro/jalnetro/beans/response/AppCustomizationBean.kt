/*
 * Holds app theming settings read from JSON, plus the URL of a mobile payment page.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

/**
 * Only mobilePaymentPageUrl is typed non-null, but Gson fills fields by reflection, so it can
 * still arrive null when its key is absent.
 */
data class AppCustomizationBean(
    @field:SerializedName("backgroundGradient1")
    var backgroundGradientFirst: String?,
    @field:SerializedName("backgroundGradient2")
    var backgroundGradientSecond: String?,
    @field:SerializedName("backgroundFilter")
    var backgroundFilter: String?,
    @field:SerializedName("backgroundImage")
    var backgroundImage: String?,
    @field:SerializedName("homescreenLogo")
    var homeScreenLogo: String?,
    @field:SerializedName("fontColor")
    var fontColor: String?,
    @field:SerializedName("offerBannerColor")
    var offerBannerColor: String?,
    @field:SerializedName("iconShape") var iconShape: String?,
    @field:SerializedName("mobilePaymentPageUrl") var mobilePaymentPageUrl: String
)

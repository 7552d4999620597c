/*
 * Turns the server-supplied AppCustomizationBean into concrete UI values: background images or
 * two-colour gradients, the logo, text and accent colours, corner radii and theme-matching
 * drawables. Most drawable getters branch on two string fields through the private predicates near
 * the end. Font colour is compared exactly against "#000000" or "#FFFFFF", and icon shape against
 * "Round" or "Square"; anything else falls back to a white or square resource. Colour getters
 * start from a resource default and replace it only when Color.parseColor succeeds. Image work
 * runs asynchronously through Picasso, and a downloaded background passes through
 * createDrawableOpacity before it is set.
 */
@file:JvmName("AppCustomizationUtils")

package com.jalnetro.jalnetro.other

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.response.AppCustomizationBean
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Matched case-sensitively against iconShape, so "round" or "ROUND" selects neither shape and
 * takes the fallback branches.
 */
private const val ROUND_STRING = "Round"
private const val SQUARE_STRING = "Square"
/**
 * Compared as exact strings with fontColor, so lowercase "#ffffff" counts as neither white nor
 * black and takes each getter's else branch, even though it parses to the same colour.
 */
private const val WHITE_COLOR = "#FFFFFF"
private const val BLACK_COLOR = "#000000"

/**
 * Corner radius in dips for the round shape; getRadius converts it to pixels using the screen
 * density.
 */
private const val ROUND_RADIUS_DIPS = 25.0f

private const val SQUARE_RADIUS_DIPS = 10.0f

/**
 * Used by getRadius when the bean is null or its iconShape matches neither shape constant.
 */
private const val DEFAULT_RADIUS_DIPS = 5.0f

/**
 * Callers must pass a non-null bean with both gradient colours set, as implementBackground checks
 * before calling. Otherwise a !! throws NullPointerException, and an unparseable colour string
 * makes Color.parseColor throw IllegalArgumentException.
 */
fun createGradient(appCustomizationBean: AppCustomizationBean?): GradientDrawable {

    // TL_BR places the first colour at the top-left corner and blends to the second at the
    // bottom-right.
    val linearGradient = GradientDrawable(
        GradientDrawable.Orientation.TL_BR,
        intArrayOf(
            Color.parseColor(appCustomizationBean!!.backgroundGradientFirst!!),
            Color.parseColor(appCustomizationBean.backgroundGradientSecond!!)
        )
    )

    // A zero radius keeps square corners, so the gradient fills the view's rectangle edge to edge.
    linearGradient.cornerRadius = 0f

    return linearGradient
}

/**
 * Tints the drawable in place and returns the same instance, so the caller's drawable is changed
 * as well. Only the exact filter strings "Lighten" and "Darken" act; any other value, or a null
 * bean or context, returns it untouched.
 */
fun createDrawableOpacity(
    context: Context?,
    drawable: Drawable,
    appCustomizationBean: AppCustomizationBean?
): Drawable {

    if (appCustomizationBean != null && context != null) {
        if (appCustomizationBean.backgroundFilter == "Lighten") {
            // SRC_ATOP paints the semi-transparent white over the image's own pixels only, keeping
            // its alpha, so the picture stays visible but washed lighter.
            drawable.setColorFilter(
                ContextCompat.getColor(context, R.color.white_90_opacity),
                PorterDuff.Mode.SRC_ATOP
            )
        } else if (appCustomizationBean.backgroundFilter == "Darken") {
            // Same overlay with semi-transparent black, which dims the image instead of lightening
            // it.
            drawable.setColorFilter(
                ContextCompat.getColor(context, R.color.black_80_opacity),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    return drawable
}

/**
 * The image takes priority: a non-null backgroundImage is loaded even when gradient colours exist,
 * and the gradient is used only when both of its colours are present. With neither, or with a null
 * context or bean, the view keeps its current background. The view must be non-null whenever a
 * source is chosen.
 */
fun implementBackground(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?,
    view: View?
) {

    if (context != null && appCustomizationBean != null) {
        if (appCustomizationBean.backgroundImage != null) {
            // Picasso hands the bitmap to this target after the asynchronous load. Failures and
            // placeholders are ignored, so a failed download leaves the previous background in
            // place.
            val target = object : Target {

                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    // not implemented
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    // not implemented
                }

                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {

                    // Passing the context's resources gives the BitmapDrawable the screen density
                    // for scaling.
                    val drawableStart = BitmapDrawable(context.resources, bitmap)

                    // The filter is applied here, after loading, so the lighten or darken overlay
                    // sits on the downloaded image.
                    view!!.background =
                        createDrawableOpacity(context, drawableStart, appCustomizationBean)
                }
            }
            // The load starts here and returns immediately; the background changes only later,
            // when onBitmapLoaded runs.
            Picasso.get().load(appCustomizationBean.backgroundImage).into(target)
            // keeps a strong reference to the target so it is not garbage collected
            view!!.tag = target
        } else if (appCustomizationBean.backgroundGradientFirst != null &&
            appCustomizationBean.backgroundGradientSecond != null
        ) {
            view!!.background = createGradient(appCustomizationBean)
        }
    }
}

/**
 * Loads the home screen logo URL into the image view. When the bean has no logo nothing is loaded,
 * so the view keeps whatever image it already shows.
 */
fun implementLogo(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?,
    imageView: ImageView?
) {

    if (context != null && appCustomizationBean != null) {

        if (appCustomizationBean.homeScreenLogo != null) {
            Picasso.get().load(appCustomizationBean.homeScreenLogo).into(imageView,
                object : Callback {
                    override fun onSuccess() {
                        // not implemented
                    }

                    // On a failed download the launcher icon is shown instead, so the slot still
                    // shows an image; imageView must be non-null here.
                    override fun onError(e: Exception) {
                        imageView!!.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_launcher
                            )
                        )
                    }
                })
        }
    }
}

/**
 * Context must be non-null because the default colour is resolved before the bean is checked. The
 * default stays when the bean or its banner colour is null or fails to parse.
 */
fun getBannerColor(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Int {

    var bannerColor =
        ContextCompat.getColor(context!!, R.color.default_banner_colour)

    if (appCustomizationBean?.offerBannerColor != null) {

        // Color.parseColor throws IllegalArgumentException for a string like "#GGGGGG"; the catch
        // leaves bannerColor at the default.
        try {
            bannerColor =
                Color.parseColor(appCustomizationBean.offerBannerColor)
        } catch (exception: Exception) {
            // not implemented
        }
    }

    return bannerColor
}

/**
 * Round with black or white font colour picks the round variants, and square picks the square
 * ones. Any other colour or shape, or a null bean, falls back to the square white resource. For
 * example, iconShape "Round" with fontColor "#FF0000" gets custom_square_white_collection_btn.
 * Every branch ends in !!, so context must be non-null.
 */
fun getCollectionButton(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Drawable? {

    var collectionButton: Drawable? = null

    if (appCustomizationBean != null) {
        if (isRoundIcons(appCustomizationBean)) {

            collectionButton = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_round_black_collection_btn) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_round_white_collection_btn) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_collection_btn) }!!
            }
        } else if (isSquareIcons(appCustomizationBean)) {
            collectionButton = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_black_collection_btn) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_collection_btn) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_collection_btn) }!!
            }
        } else {
            collectionButton =
                context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_collection_btn) }!!
        }
    } else {
        collectionButton = context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_collection_btn) }!!
    }

    return collectionButton
}

/**
 * Uses the same shape and colour table as getCollectionButton with delivery resources; "Square"
 * plus "#000000" gives custom_square_black_delivery_btn.
 */
fun getDeliveryButton(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Drawable? {

    var deliveryButton: Drawable? = null

    if (appCustomizationBean != null) {
        if (isRoundIcons(appCustomizationBean)) {

            deliveryButton = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_round_black_delivery_btn) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_round_white_delivery_btn) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_delivery_btn) }!!
            }
        } else if (isSquareIcons(appCustomizationBean)) {

            deliveryButton = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_black_delivery_btn) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_delivery_btn) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_delivery_btn) }!!
            }
        } else {
            deliveryButton = context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_delivery_btn) }!!
        }
    } else {
        deliveryButton = context?.let { ContextCompat.getDrawable(it, R.drawable.custom_square_white_delivery_btn) }!!
    }

    return deliveryButton
}

/**
 * Always starts from the white right-arrow resource and tints it black for a black font colour
 * instead of loading a separate asset. Unlike most getters here, a null context returns null
 * instead of throwing.
 */
fun getSeeMenuArrow(context: Context?, appCustomizationBean: AppCustomizationBean?): Drawable? {
    var seeMenuArrow: Drawable? = null

    if (appCustomizationBean != null) {
        if (isBlackColor(appCustomizationBean)) {
            seeMenuArrow = context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_arrow_white_right
                )
            }
            // SRC_ATOP turns the arrow's visible pixels black and leaves its transparent areas
            // clear.
            seeMenuArrow?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        } else {
            seeMenuArrow = context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_arrow_white_right
                )
            }
        }
    } else {
        seeMenuArrow = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.ic_arrow_white_right
            )
        }
    }

    return seeMenuArrow
}

/**
 * Follows the same shape and colour table as the collection button. The two final fallbacks have
 * no !!, so a null context returns null when the bean is null or the shape is unknown, but throws
 * in the shape-matched branches.
 */
fun getSeeMenuButton(context: Context?, appCustomizationBean: AppCustomizationBean?): Drawable? {

    var seeMenuButton: Drawable? = null

    if (appCustomizationBean != null) {
        if (isRoundIcons(appCustomizationBean)) {

            seeMenuButton = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_round_black) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_round_white) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_square_white) }!!
            }
        } else if (isSquareIcons(appCustomizationBean)) {
            seeMenuButton = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_square_black) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_square_white) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_square_white) }!!
            }
        } else {
            seeMenuButton = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_square_white) }
        }
    } else {
        seeMenuButton = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_menu_square_white) }
    }

    return seeMenuButton
}

/**
 * Only a black font colour gets the black reorder background; white, any other colour and a null
 * bean all get the white one. A null context returns null.
 */
fun getReorderBackground(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Drawable? {
    var background: Drawable? = null
    if (appCustomizationBean != null) {
        background = if (isBlackColor(appCustomizationBean)) {
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.custom_black_reorder_background
                )
            }
        } else {
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.custom_white_reorder_background
                )
            }
        }
    } else {
        background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.custom_white_reorder_background
            )
        }
    }
    return background
}

/**
 * Mirrors getReorderBackground: a black font colour selects the black thunderbolt, everything else
 * the white one.
 */
fun getReorderThunderboltIcon(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Drawable? {
    var thunderboltIcon: Drawable? = null
    if (appCustomizationBean != null) {
        thunderboltIcon = if (isBlackColor(appCustomizationBean)) {
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_black_thunderbolt_icon
                )
            }
        } else {
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_white_thunderbolt_icon
                )
            }
        }
    } else {
        thunderboltIcon = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.ic_white_thunderbolt_icon
            )
        }
    }
    return thunderboltIcon
}

/**
 * A black font colour gives the black clock; white, unrecognised colours and a null bean give the
 * white clock. Context must be non-null because of the !!.
 */
fun getClockIcon(context: Context?, appCustomizationBean: AppCustomizationBean?): Drawable? {
    var clockIcon: Drawable? = null
    if (appCustomizationBean != null) {
        clockIcon = when {
            isBlackColor(appCustomizationBean) ->
                context?.let { ContextCompat.getDrawable(it, R.drawable.ic_clock_black) }!!

            isWhiteColor(appCustomizationBean) ->
                context?.let { ContextCompat.getDrawable(it, R.drawable.ic_clock_white) }!!

            else -> context?.let { ContextCompat.getDrawable(it, R.drawable.ic_clock_white) }!!
        }
    } else {
        clockIcon = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_clock_white) }!!
    }
    return clockIcon
}

/**
 * Same black-or-white choice as getClockIcon, applied to the bike icon.
 */
fun getBikeIcon(context: Context?, appCustomizationBean: AppCustomizationBean?): Drawable? {
    var bikeIcon: Drawable? = null
    if (appCustomizationBean != null) {
        bikeIcon = when {
            isBlackColor(appCustomizationBean) ->
                context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bike_black) }!!

            isWhiteColor(appCustomizationBean) ->
                context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bike_white) }!!

            else -> context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bike_white) }!!
        }
    } else {
        bikeIcon = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bike_white) }!!
    }
    return bikeIcon
}

/**
 * Exact, case-sensitive comparison; a null fontColor is neither black nor white.
 */
private fun isBlackColor(appCustomizationBean: AppCustomizationBean): Boolean =
    appCustomizationBean.fontColor == BLACK_COLOR

private fun isWhiteColor(appCustomizationBean: AppCustomizationBean): Boolean =
    appCustomizationBean.fontColor == WHITE_COLOR

/**
 * A null iconShape matches neither shape, which sends callers to their fallback branch.
 */
private fun isRoundIcons(appCustomizationBean: AppCustomizationBean): Boolean =
    appCustomizationBean.iconShape == ROUND_STRING

private fun isSquareIcons(appCustomizationBean: AppCustomizationBean): Boolean =
    appCustomizationBean.iconShape == SQUARE_STRING

/**
 * Returns the parsed font colour, falling back to the white resource colour when the bean or its
 * font colour is null or parsing fails. Context must be non-null.
 */
fun getTextColor(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Int {

    var textColor = ContextCompat.getColor(context!!, R.color.iwaiter_white)

    if (appCustomizationBean?.fontColor != null) {
        try {
            textColor =
                Color.parseColor(appCustomizationBean.fontColor)
            // A successful parse returns at once; on failure the catch leaves textColor at the
            // initial white.
            return textColor
        } catch (exception: Exception) {
            // not implemented
        }
    } else {
        textColor = ContextCompat.getColor(context, R.color.iwaiter_white)
    }

    return textColor
}

/**
 * Returns the first gradient colour, the same value createGradient places at the top-left. The
 * main menu colour is used when it is null or fails to parse.
 */
fun getTopCustomizationColor(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Int {

    var topCustomizationColor =
        ContextCompat.getColor(context!!, R.color.main_menu_color)

    if (appCustomizationBean?.backgroundGradientFirst != null) {

        try {
            topCustomizationColor =
                Color.parseColor(appCustomizationBean.backgroundGradientFirst)
        } catch (exception: Exception) {
            // not implemented
        }
    }
    return topCustomizationColor
}

/**
 * Same source and parsing as getTopCustomizationColor, with a different fallback resource.
 */
fun getOrderFromColor(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Int {

    var orderFromColor =
        ContextCompat.getColor(context!!, R.color.new_order_need_more_items)

    if (appCustomizationBean?.backgroundGradientFirst != null) {

        try {
            orderFromColor =
                Color.parseColor(appCustomizationBean.backgroundGradientFirst)
        } catch (exception: Exception) {
            // not implemented
        }
    }

    return orderFromColor
}

/**
 * Unlike the button getters, this checks fontColor first: a null fontColor skips the shape test
 * and gives the white 25dip background. Round picks the 25dip variants and square the 10dip ones.
 * A square shape with an unrecognised colour falls back to the white 25dip variant.
 */
fun getContinueBackground(
    context: Context?,
    appCustomizationBean: AppCustomizationBean?
): Drawable? {

    var background: Drawable? = null

    if (appCustomizationBean?.fontColor != null) {
        if (isRoundIcons(appCustomizationBean)) {
            background = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_black_25dip) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_white_25dip) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_white_25dip) }!!
            }
        } else if (isSquareIcons(appCustomizationBean)) {
            background = when {
                isBlackColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_black_10dip) }!!

                isWhiteColor(appCustomizationBean) ->
                    context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_white_10dip) }!!

                else -> context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_white_25dip) }!!
            }
        } else {
            background = context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_white_25dip) }!!
        }
    } else {
        background = context?.let { ContextCompat.getDrawable(it, R.drawable.custom_continue_btn_white_25dip) }!!
    }

    return background
}

/**
 * Returns the corner radius in pixels for the bean's icon shape, and 5 dips for a null bean or
 * unknown shape. A null context makes every branch null, and the final !! then throws.
 */
fun getRadius(context: Context?, appCustomizationBean: AppCustomizationBean?): Float {

    var radius: Float? = null

    if (appCustomizationBean != null) {
        radius = when {
            isRoundIcons(appCustomizationBean) -> context?.let {
                convertDipToPixels(
                    ROUND_RADIUS_DIPS,
                    it
                )
            }
            isSquareIcons(appCustomizationBean) -> context?.let {
                convertDipToPixels(
                    SQUARE_RADIUS_DIPS,
                    it
                )
            }
            else -> context?.let {
                convertDipToPixels(
                    DEFAULT_RADIUS_DIPS,
                    it
                )
            }
        }
    } else {
        radius = context?.let {
            convertDipToPixels(
                DEFAULT_RADIUS_DIPS,
                it
            )
        }
    }

    return radius!!
}

/**
 * Scales by density and adds 0.5, a rounding offset, but the result stays a Float and is never
 * truncated. For example, 25 dips at density 2.0 returns 50.5, and 10 dips at density 3.0 returns
 * 30.5.
 */
private fun convertDipToPixels(dips: Float, context: Context): Float {
    val resources: Resources = context.resources
    val metrics: DisplayMetrics = resources.displayMetrics
    return dips * metrics.density + 0.5f
}

/**
 * White is tested before black, but the strings differ, so the order does not change the result.
 * Any other colour, or a null bean, gets the white basket.
 */
fun getBasketImage(context: Context?, appCustomizationBean: AppCustomizationBean?): Drawable? {

    var drawable: Drawable? = null
    if (appCustomizationBean != null) {
        drawable = when {
            isWhiteColor(appCustomizationBean) -> context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bottom_basket_separate_white) }!!
            isBlackColor(appCustomizationBean) -> context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bottom_basket_separate_black) }!!
            else -> context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bottom_basket_separate_white) }!!
        }
    } else {
        drawable = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bottom_basket_separate_white) }!!
    }

    return drawable
}

/**
 * Tints the radio button's check mark: white when disabled, and the top customization colour when
 * enabled. It runs only from Lollipop on, where buttonTintList exists, and does nothing with a
 * null context.
 */
fun setupCustomCheckRadioButton(
    context: Context?,
    radioButton: RadioButton,
    appCustomizationBean: AppCustomizationBean?
) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {

        // A negated attribute means that state is absent, so the first row matches a disabled
        // button. Rows are tested in order and the first match wins.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled), // disabled
                intArrayOf(android.R.attr.state_enabled) // enabled
            ),
            intArrayOf(
                Color.WHITE, // disabled
                getTopCustomizationColor(
                    context,
                    appCustomizationBean
                ) // enabled
            )
        )

        radioButton.buttonTintList = colorStateList
        // Requests a redraw so the new tint shows on the next frame, without waiting for a state
        // change.
        radioButton.invalidate()
    }
}

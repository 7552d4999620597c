/*
 * Computes order totals in cents from the restaurant menu categories, layering category discounts,
 * a restaurant special offer, a promo code and a service fee. Category sums come from each ordered
 * item's getTotalPriceCents. The promo code and special offer are read from the shared
 * IWaiterApplication instance on every call. calculateTotalInCents applies the steps in a fixed
 * order: the category-discounted sum, then the special offer percentage, then the promo code, then
 * the service fee. The fee is passed in currency units and multiplied by 100. The discount-amount
 * helpers subtract two calculateTotalInCents results that differ in one step.
 */
package com.jalnetro.jalnetro.other

import com.jalnetro.jalnetro.beans.MenuAddonBean
import com.jalnetro.jalnetro.beans.MenuCategoryBean
import com.jalnetro.jalnetro.beans.MenuItemBean
import com.jalnetro.jalnetro.models.PromoCode
import com.jalnetro.jalnetro.models.SpecialOffer

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

object PriceUtils {
    /**
     * Keeps each category that has at least one item with quantity above zero, adding the whole
     * category including its unordered items; a null menu yields an empty list.
     */
    fun createOrderedMenu(restaurantMenu: List<MenuCategoryBean>?): ArrayList<MenuCategoryBean> {
        val orderedMenu = ArrayList<MenuCategoryBean>()
        if (restaurantMenu != null) {
            for (category in restaurantMenu) {
                for (orderItem in category.menuItems) {
                    if (orderItem.quantity > 0) {
                        orderedMenu.add(category)
                        // Stops scanning this category after its first ordered item, so the
                        // category is added only once.
                        break
                    }
                }
            }
        }
        return orderedMenu
    }

    /**
     * The fee is in currency units, so 1.5 adds 150 cents on top of the category-discounted menu
     * value.
     */
    fun calculateTotalSumCents(
        orderedMenu: ArrayList<MenuCategoryBean>,
        serviceFee: Double
    ): Float = calculateOrderedMenuValue(orderedMenu) + serviceFee.toFloat() * 100

    /**
     * Same as above, but the menu value ignores category discounts.
     */
    fun calculateTotalSumCentsNoDiscount(
        orderedMenu: ArrayList<MenuCategoryBean>,
        serviceFee: Double
    ): Float = calculateOrderedMenuValueNoDiscount(orderedMenu) + serviceFee.toFloat() * 100

    /**
     * If the active promo code does not combine with other offers,
     * the category discount is not applied.
     */
    @JvmStatic fun calculateOrderedMenuValue(orderedMenu: ArrayList<MenuCategoryBean>): Float {

        // A promo code whose otherOffers equals 1 switches off category discounts for the whole
        // order.
        var applyDiscount = true
        if (IWaiterApplication.getInstance().promoCodeResponse != null
            && IWaiterApplication.getInstance().promoCodeResponse.promoCode != null
            && IWaiterApplication.getInstance().promoCodeResponse.promoCode.otherOffers == 1
        ) {
            applyDiscount = false
        }

        var totalSumCents = 0.0

        for (category in orderedMenu) {
            for (orderItem in category.menuItems) {
                if (orderItem.isOrdered) {
                    // Only items flagged isOrdered count; the category's discount percent is
                    // passed through to the item's own price calculation.
                    totalSumCents += if (applyDiscount) {
                        orderItem.getTotalPriceCents(category.discount)
                    } else {
                        orderItem.getTotalPriceCents(0)
                    }
                }
            }
        }

        return totalSumCents.toFloat()
    }

    /**
     * Sums ordered items with a discount of 0, whatever the promo code.
     */
    fun calculateOrderedMenuValueNoDiscount(orderedMenu: ArrayList<MenuCategoryBean>): Float {
        var totalSumCents = 0.0
        for (category in orderedMenu) {
            for (orderItem in category.menuItems) {
                if (orderItem.isOrdered) totalSumCents += orderItem.getTotalPriceCents(0)
            }
        }
        return totalSumCents.toFloat()
    }

    /**
     * Menu value with category discounts and no service fee.
     */
    fun calculateTotalSumCents(orderedMenu: ArrayList<MenuCategoryBean>): Float {
        return calculateTotalSumCents(orderedMenu, 0.0)
    }

    /**
     * Uses the same promo-code rule and summation as calculateOrderedMenuValue, so both return the
     * same value for the same menu.
     */
    fun calculateSubTotalSumCents(orderedMenu: ArrayList<MenuCategoryBean>): Float {

        var applyDiscount = true
        if (IWaiterApplication.getInstance().promoCodeResponse != null
            && IWaiterApplication.getInstance().promoCodeResponse.promoCode != null
            && IWaiterApplication.getInstance().promoCodeResponse.promoCode.otherOffers == 1
        ) {
            applyDiscount = false
        }

        var subTotalSumCents = 0.0

        for (category in orderedMenu) {
            for (orderItem in category.menuItems) {
                if (orderItem.isOrdered) {
                    subTotalSumCents += if (applyDiscount) {
                        orderItem.getTotalPriceCents(category.discount)
                    } else {
                        orderItem.getTotalPriceCents(0)
                    }
                }
            }
        }

        return subTotalSumCents.toFloat()
    }

    fun calculateTotalSumCentsWithSpecialOfferDiscount(
        totalSumCents: Double,
        specialOfferDiscount: Int
    ): Double {
        // Removes a whole-number percentage and rounds to whole cents: 2000 cents with 15 gives
        // 2000 - 300 = 1700.
        return priceRound(totalSumCents - specialOfferDiscount * totalSumCents / 100, 0)
    }

    /**
     * Calculates the total with promo code discount.
     * Note: all discount must be calculated and applied before calling this method. So it is very important to
     * call this method last.
     */
    fun calculateTotalSumCentsWithPromoCodeDiscount(totalSumCents: Double, promoCode: PromoCode?): Double {
        return if (promoCode != null) {
            // convert from cents and round
            var totalSumCentsResult = priceRound(totalSumCents / 100, 2)
            // The discount comes from the unrounded cents and is rounded to two places on its own:
            // 1999 cents at 10 percent gives 19.99 minus 2.00, about 1799 cents after the multiply
            // below.
            val promoCodeDiscountEUR = priceRound(totalSumCents * promoCode.discountPercent / 100 / 100, 2)
            totalSumCentsResult = priceRound(totalSumCentsResult - promoCodeDiscountEUR, 2)
            // convert to cents
            totalSumCentsResult *= 100
            totalSumCentsResult
        } else {
            totalSumCents
        }
    }

    fun formattedPriceWithDiscount(price: Double, discount: Int): String = Util.getFormattedPrice(
        priceRound(price - discount * price / 100, 2)
    )

    fun roundedPriceWithDiscount(price: Double, discount: Int): Float = priceRound(
        price - discount * price / 100,
        2
    ).toFloat()

    /**
     * Rounds half up at the given number of decimal places via BigDecimal.valueOf, which starts
     * from the double's decimal string, so 2.345 at two places becomes 2.35.
     */
    fun priceRound(price: Double, decimalPlace: Int): Double {
        var bd = BigDecimal.valueOf(price)
        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP)
        return bd.toDouble()
    }

    /**
     * Builds the final total in cents. The two flags let callers leave out the special offer or
     * the promo code step, which the discount-amount helpers below rely on. A null menu gives just
     * the service fee.
     */
    fun calculateTotalInCents(
        orderedMenu: ArrayList<MenuCategoryBean>?,
        serviceFee: Double,
        isNeedIncludeSpecialOffer: Boolean,
        isNeedIncludePromoCode: Boolean
    ): Float {
        var totalSumCents = 0.0
        if (orderedMenu != null) {
            totalSumCents =
                if (IWaiterApplication.getInstance().promoCodeResponse != null
                    && IWaiterApplication.getInstance().promoCodeResponse.promoCode != null
                ) {
                    // A promo code with otherOffers equal to 1 replaces category discounts, so the
                    // base sum is taken without them.
                    if (IWaiterApplication.getInstance().promoCodeResponse.promoCode.otherOffers == 1) {
                        calculateOrderedMenuValueNoDiscount(orderedMenu).toDouble()
                    } else calculateTotalSumCents(orderedMenu, 0.0).toDouble()
                } else calculateTotalSumCents(orderedMenu, 0.0).toDouble()
            // Only the first entry of the restaurant's special offers is considered.
            val restaurantSpecialOffer: SpecialOffer? =
                if (IWaiterApplication.getInstance().restaurantBean.specialOffers == null || IWaiterApplication.getInstance().restaurantBean.specialOffers.isEmpty()) {
                    null
                } else {
                    IWaiterApplication.getInstance().restaurantBean.specialOffers[0]
                }
            // Applies only to offers with offerTypeId 2. The minimum amount is in currency units
            // and is checked against the sum after category discounts, so a minimum of 20 needs at
            // least 2000 cents.
            if (isNeedIncludeSpecialOffer && restaurantSpecialOffer != null &&
                restaurantSpecialOffer.offerTypeId == 2L && totalSumCents >= restaurantSpecialOffer.minimumAmount * 100
            ) {
                // A promo code with otherOffers equal to 1 also blocks the special offer, leaving
                // the sum unchanged.
                totalSumCents = if (IWaiterApplication.getInstance().promoCodeResponse != null
                    && IWaiterApplication.getInstance().promoCodeResponse.promoCode != null
                    && IWaiterApplication.getInstance().promoCodeResponse.promoCode.otherOffers == 1
                ) totalSumCents else calculateTotalSumCentsWithSpecialOfferDiscount(
                    totalSumCents, restaurantSpecialOffer.discountPercent
                )
            }
            // The promo code goes last, as calculateTotalSumCentsWithPromoCodeDiscount requires,
            // so its percentage is taken from the already reduced sum.
            if (isNeedIncludePromoCode && IWaiterApplication.getInstance().promoCodeResponse != null && IWaiterApplication.getInstance().promoCodeResponse.promoCode != null) {
                totalSumCents = calculateTotalSumCentsWithPromoCodeDiscount(
                    totalSumCents, IWaiterApplication.getInstance().promoCodeResponse.promoCode
                )
            }
        }
        // The service fee is added after all discounts, so in this method it is never reduced by
        // them.
        return totalSumCents.toFloat() + serviceFee.toFloat() * 100
    }

    fun calculateTotalInCentsNoDiscount(orderedMenu: ArrayList<MenuCategoryBean>?): Float {
        var totalSumCents = 0.0
        if (orderedMenu != null) {
            totalSumCents = calculateTotalSumCentsNoDiscount(orderedMenu, 0.0).toDouble()
        }
        return totalSumCents.toFloat()
    }

    /**
     * Per-unit difference between the undiscounted and discounted price with the given add-ons,
     * times quantity: the category saving on that line.
     */
    fun categoryDiscountCentsValue(
        menuItemBean: MenuItemBean, orderedAddons: List<MenuAddonBean.MenuAddonItem>,
        discount: Int, quantity: Int
    ): Double = (menuItemBean.getPriceWithAddonWithoutDiscountCents(orderedAddons)
            - menuItemBean.getPriceWithAddonWithDiscountCents(orderedAddons, discount, true)) * quantity

    /**
     * Special offer saving is the total without the offer minus the total with it, both without
     * promo code and service fee; a null or empty menu gives 0.
     */
    fun specialOfferDiscountCentsValue(orderedMenu: ArrayList<MenuCategoryBean>?): Double =
        if (orderedMenu != null && orderedMenu.isNotEmpty()) calculateTotalInCents(
            orderedMenu, 0.0, false, false
        ) - calculateTotalInCents(orderedMenu, 0.0, true, false).toDouble() else 0.0

    /**
     * Promo code saving is the total with the offer minus the total with the offer and the promo
     * code, so it is measured after the offer; a null or empty menu gives 0.
     */
    @JvmStatic fun promoCodeCentsValue(orderedMenu: ArrayList<MenuCategoryBean>?): Double =
        if (orderedMenu != null && orderedMenu.isNotEmpty()) calculateTotalInCents(
            orderedMenu, 0.0, true, false
        ) - calculateTotalInCents(orderedMenu, 0.0, true, true).toDouble() else 0.0
}

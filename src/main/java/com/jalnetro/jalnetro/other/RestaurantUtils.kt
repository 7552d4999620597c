/*
 * Answers opening-hours, delivery, collection and vacation questions about a RestaurantBean and
 * builds the status strings shown for it. It also holds country checks, distance and sorting
 * helpers. Times are Int milliseconds since local midnight, taken from getTimeNowMils and compared
 * against the bean's hour values. Day indexes run from Monday 0 to Sunday 6 and index the bean's
 * openTime table. A null bean makes most predicates return false, but isRestaurantClosed,
 * isOrderingTimeMoreThenWorksTime and isNeedBlockChooseTimePossibility return true for it.
 * setDistanceToRestaurantList writes into the beans, and the sort helpers reorder the given list
 * in place.
 */
package com.jalnetro.jalnetro.other

import android.content.Context
import android.location.Location

import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.RestaurantBean

import java.math.BigDecimal
import java.util.Calendar
import java.util.Collections

object RestaurantUtils {

    /**
     * One minute in milliseconds (60000), used to turn minute counts such as deliveryTime and
     * takeAwayTime into the millisecond-of-day scale.
     */
    const val MIN_IN_MILS = 1000 * 60

    /**
     * Each flag only enables its own check, and takeaway is tested before delivery. The result is
     * true as soon as either enabled flow has hours that start later than timeMils. A null
     * restaurant is never a pre-order.
     */
    fun isPreOrder(rest: RestaurantBean?,
                   context: Context,
                   timeMils: Int,
                   valTakeAway: Boolean,
                   isDeliveryFlow: Boolean): Boolean {
        if (rest != null) {
            if (valTakeAway) {
                if (checkIsTakeAwayOpenLater(rest, context, timeMils)) {
                    return true
                }
            }

            if (isDeliveryFlow) {
                if (checkIsDeliveryOpenLater(rest, context, timeMils)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Means the takeaway window has not started yet but will today. The bean's open/close check
     * must return null, today's open and close must differ (equal values count as no usable
     * window), and the chosen time must be before today's opening. Example: with opening at 11:00
     * (39600000), 9:00 (32400000) qualifies but 12:00 does not.
     */
    @JvmStatic fun checkIsTakeAwayOpenLater(restaurant: RestaurantBean?, context: Context, selectedOrderTime: Int): Boolean {
        if (restaurant != null) {
            // For hours carried over from the previous day, the order time must also be after
            // yesterday's closing, brought back onto today's clock. This excludes the part of the
            // night that still belongs to yesterday's window.
            return if (restaurant.isNeedCheckPrevDay) {
                 // Example: yesterday's close stored as 26:00 is 93600000, minus 86400000 gives
                 // 7200000 (2:00), so only times after 2:00 and before today's opening count.
                 restaurant.checkOpenCloseRestaurant(context,
                         selectedOrderTime) == null
                        && restaurant.todayOpenHoursFromInMills() != restaurant.todayOpenHourToInMills()
                        && selectedOrderTime > restaurant.yesterdayOpenHourToMillis() - 86400000
                        && selectedOrderTime < restaurant.todayOpenHoursFromInMills()
            } else {
                restaurant.checkOpenCloseRestaurant(context,
                        selectedOrderTime) == null
                        && restaurant.todayOpenHoursFromInMills() != restaurant.todayOpenHourToInMills()
                        && selectedOrderTime < restaurant.todayOpenHoursFromInMills()
            }
        }
        return false
    }

    /**
     * Same shape as the takeaway check, but it also requires isCanDelivery and compares against
     * deliveryTimeFromInt and deliveryTimeToInt instead of the open hours.
     */
    fun checkIsDeliveryOpenLater(restaurant: RestaurantBean?, context: Context, selectedOrderTime: Int): Boolean {
        if (restaurant != null) {
            return if (restaurant.isNeedCheckPrevDay) {
                // Here yesterdayDeliveryTimeToMillis is compared as returned, with no 86400000
                // shift applied.
                restaurant.checkOpenCloseRestaurant(context,
                        selectedOrderTime) == null
                        && (restaurant.isCanDelivery)
                        && restaurant.deliveryTimeFromInt != restaurant.deliveryTimeToInt
                        && selectedOrderTime > restaurant.yesterdayDeliveryTimeToMillis()
                        && selectedOrderTime < restaurant.deliveryTimeFromInt
            } else {
                restaurant.checkOpenCloseRestaurant(context,
                        selectedOrderTime) == null
                        && (restaurant.isCanDelivery)
                        && restaurant.deliveryTimeFromInt != restaurant.deliveryTimeToInt
                        && selectedOrderTime < restaurant.deliveryTimeFromInt
            }

        }
        return false
    }

    /**
     * Only the delivery flag and isDeliveryTimeValid returning null are checked. Vacation and the
     * open-day index play no part, unlike isCollectionAvailableNow.
     */
    fun isDeliveryAvailableNow(restaurantBean: RestaurantBean?, context: Context, timeMils: Int): Boolean {
        return restaurantBean != null && restaurantBean.isCanDelivery && restaurantBean.isDeliveryTimeValid(timeMils, context) == null
    }

    /**
     * True as soon as one deliveryTimeTable entry is not closed. A null bean or an empty table
     * gives false.
     */
    fun isDeliveryPossibleInSomeDay(restaurantBean: RestaurantBean?): Boolean {
        if (restaurantBean != null && restaurantBean.deliveryTimeTable.isNotEmpty()) {
            restaurantBean.deliveryTimeTable.forEach { time ->
                if (!time.isClosed) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Collection goes through isOpenToday, so it also inherits the vacation check and the last
     * possible takeaway time limit.
     */
    fun isCollectionAvailableNow(restaurantBean: RestaurantBean?, context: Context, timeMils: Int): Boolean {
        return restaurantBean != null && restaurantBean.isCanTakeaway && isOpenToday(restaurantBean, context, timeMils)
    }

    /**
     * Plain negation of isOpenToday, except that a null bean counts as closed.
     */
    @JvmStatic fun isRestaurantClosed(restaurantBean: RestaurantBean?, context: Context, timeMils: Int): Boolean {
        return if (restaurantBean != null) {
            !isOpenToday(restaurantBean, context, timeMils)
        } else true
    }

    /**
     * openDayIndex is a single index, so only one dayIndex can ever match.
     */
    fun isOpenedOn(restaurantBean: RestaurantBean?, dayIndex: Int): Boolean {
        return (restaurantBean != null
                && dayIndex == restaurantBean.openDayIndex())
    }

    /**
     * The conditions run in order: no vacation, the bean's open/close check returns null, today's
     * index equals openDayIndex, and the time is at or before todayPossibleTakeawayTime. Example:
     * if that limit is 22:00 (79200000), 79200000 is still open but 79260000 is not.
     */
    fun isOpenToday(restaurant: RestaurantBean?, context: Context, selectedOrderTime: Int): Boolean {
        return (restaurant != null
                && !isRestaurantOnVacation(restaurant)
                && restaurant.checkOpenCloseRestaurant(context,
                        selectedOrderTime) == null
                && restaurant.indexCurrentDay() == restaurant.openDayIndex()
                && selectedOrderTime <= restaurant.todayPossibleTakeawayTime())
    }

    fun isOpenNow(restaurant: RestaurantBean?, context: Context): Boolean {
        return isOpenToday(restaurant, context, getTimeNowMils())
    }

    fun getTimeNowMils(): Int {
        // Seconds are dropped. Example: 13:45 gives 13*3600000 + 45*60000 = 49500000. The largest
        // value, 23:59, is 86340000, which fits in an Int.
        return ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000)
                + (Calendar.getInstance().get(Calendar.MINUTE) * MIN_IN_MILS))
    }

    fun currentTimeInMills() = getTimeNowMils()

    /**
     * On vacation only when temporaryClosing is non-null, non-empty, and the current moment falls
     * inside one of its entries.
     */
    fun isRestaurantOnVacation(restaurantBean: RestaurantBean?): Boolean {
        return restaurantBean?.temporaryClosing != null &&
                restaurantBean.temporaryClosing.isNotEmpty() &&
                checkVacationDate(restaurantBean.temporaryClosing)
    }

    private fun checkVacationDate(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): Boolean {
        val calendar = Calendar.getInstance()
        val currDate = calendar.time

        temporaryClosingArray.forEach { vacation ->
            val closeDateStart = vacation.closedFromDate
            val closeDateFinish = vacation.closedToDate
            // Both bounds are exclusive, so at exactly closedFromDate or closedToDate the
            // restaurant is not on vacation. getCurrentVacationObject uses the same test, so the
            // two always agree.
            if (currDate.after(closeDateStart) && currDate.before(closeDateFinish)) {
                return true
            }
        }
        return false
    }

    fun getVacationHeaderText(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): String? {
        val obj = getCurrentVacationObject(temporaryClosingArray)
        return obj?.messageHeader
    }

    fun getVacationText(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): String? {
        val obj = getCurrentVacationObject(temporaryClosingArray)
        return obj?.message
    }

    /**
     * Returns the first covering entry in array order, so overlapping vacations resolve to the one
     * listed earliest. Returns null when none covers now.
     */
    fun getCurrentVacationObject(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): RestaurantBean.TemporaryClosing? {
        val calendar = Calendar.getInstance()
        val currDate = calendar.time

        temporaryClosingArray.forEach { vacation ->
            val closeDateStart = vacation.closedFromDate
            val closeDateFinish = vacation.closedToDate
            if (currDate.after(closeDateStart) && currDate.before(closeDateFinish)) {
                return vacation
            }
        }
        return null
    }

    fun getOpeningStatus(restaurant: RestaurantBean?, context: Context): String {
        if (restaurant != null) {
            // Branch order matters: vacation beats closed, closed beats pre-order, and pre-order
            // beats the last-orders countdown. The hours range is shown only when nothing else
            // applies.
            return when {
                isRestaurantOnVacation(restaurant) -> {
                    getVacationHeaderText(restaurant.temporaryClosing) + "\n" +
                            context.getString(R.string.open_again_on,
                                    getRestaurantOpenDateString(restaurant))
                }
                isRestaurantClosed(restaurant, context, getTimeNowMils()) -> {
                    // When the next open day is tomorrow, tomorrow's openHourFrom is shown as a
                    // time. Otherwise the weekday name is taken from Util.daysOfWeek using the
                    // same Monday-0 index.
                    if (restaurant.openDayIndex() == indexTomorrowDay()) {
                        val fromHour = restaurant.openTime[indexTomorrowDay()].openHourFrom
                        context.getString(R.string.closed_for_orders) + " " +
                                context.getString(R.string.visit_us_tomorrow,
                                        Util.millisTimeToStr(fromHour))
                    } else {
                        context.getString(R.string.closed_for_orders) + " " +
                                context.getString(R.string.open_again_on,
                                        Util.daysOfWeek(context)[restaurant.openDayIndex()])
                    }

                }
                // Reached only when isOpenToday held, so a pre-order here means open today but
                // before today's takeaway opening.
                checkIsTakeAwayOpenLater(restaurant, context, getTimeNowMils()) -> {
                    context.getString(R.string.pre_order) + ". " +
                            context.getString(R.string.open_from,
                                    restaurant.openTime[indexCurrentDay()].openHourFromString)
                }
                // A result of -1 means takeaway is not in its last-orders window, so any value of
                // zero or more triggers the countdown text.
                getTakeawayLastOrderingMinutes(context, restaurant) >= 0 -> {
                    context.getString(R.string.closing_for_order,
                            getTakeawayLastOrderingMinutes(context, restaurant).toString())
                }
                else -> {
                    getTakeawayHours(restaurant)
                }
            }
        }
        return ""
    }

    /**
     * A yesterday closing beyond 86400000 means the hours ran past midnight. The result is true
     * only while now is still before that carried-over close. Example: close 93600000 (26:00)
     * gives 7200000, so 1:30 (5400000) is true and 3:00 is false.
     */
    @JvmStatic fun isNeedToCheckPrevDay(restaurant: RestaurantBean?): Boolean {
        return (restaurant != null) && restaurant.yesterdayOpenHourToMillis() > 86400000
                && currentTimeInMills() < restaurant.yesterdayOpenHourToMillis() - 86400000
    }

    /**
     * Mirrors getOpeningStatus with the vacation and open-again wording, but has no pre-order
     * branch. A restaurant opening later today therefore falls through to the countdown or the
     * hours range.
     */
    fun getInfoBannerStatus(restaurant: RestaurantBean?, context: Context): String {
        if (restaurant != null) {
            return when {
                isRestaurantOnVacation(restaurant) -> {
                    context.getString(R.string.on_vacation) + " " +
                            context.getString(R.string.we_open_again_on,
                            getRestaurantOpenDateString(restaurant))
                }
                isRestaurantClosed(restaurant, context, getTimeNowMils()) -> {
                    if (restaurant.openDayIndex() == indexTomorrowDay()) {
                        val fromHour = restaurant.openTime[indexTomorrowDay()].openHourFrom
                        context.getString(R.string.closed_for_orders) + " " +
                                context.getString(R.string.visit_us_tomorrow,
                                        Util.millisTimeToStr(fromHour))
                    } else {
                        context.getString(R.string.closed_for_orders) + " " +
                                context.getString(R.string.we_open_again_on,
                                        Util.daysOfWeek(context)[restaurant.openDayIndex()])
                    }

                }
                getTakeawayLastOrderingMinutes(context, restaurant) >= 0 -> {
                    context.getString(R.string.closing_for_order,
                            getTakeawayLastOrderingMinutes(context, restaurant).toString())
                }
                else -> {
                    getTakeawayHours(restaurant)
                }
            }
        }
        return ""
    }

    /**
     * Formats the end of the current vacation, or gives null when no entry covers now.
     */
    private fun getRestaurantOpenDateString(restaurant: RestaurantBean): String? {
        val obj = getCurrentVacationObject(restaurant.temporaryClosing)
        return if (obj != null) Util.parseDateToString(obj.closedToLong) else null
    }

    fun getFreeDeliveryValue(restaurantBean: RestaurantBean?): Double? {
        // A free delivery special offer overrides the restaurant's own free delivery amount
        var freeDeliveryValue: Float? = if (restaurantBean != null && restaurantBean.freeDeliveryAmount != 0f)
            restaurantBean.freeDeliveryAmount else null

        // Only the first special offer is examined. Example: freeDeliveryAmount 15f with a first
        // offer of type FreeDelivery and minimumAmount 10f gives 10.0. A freeDeliveryAmount of 0f
        // and no such offer gives null.
        if (restaurantBean?.specialOffers != null && restaurantBean.specialOffers.size > 0) {
            val specialOffer = restaurantBean.specialOffers[0]
            if (specialOffer != null && specialOffer.offerType == "FreeDelivery") {
                freeDeliveryValue = specialOffer.minimumAmount
            }
        }

        return freeDeliveryValue?.toDouble()
    }

    @JvmStatic fun getErrorMsgIfCollectionUnavailable(restaurantBean: RestaurantBean?, context: Context?): String? {
        // A null context or bean gives null. Otherwise the delivery-closed message is picked, and
        // its variant depends on whether collection is available right now.
        if (context != null && restaurantBean != null) {
            return if (restaurantBean.isCanTakeaway && isCollectionAvailableNow(restaurantBean, context, currentTimeInMills())) {
                context.getString(R.string.new_order_dialog_delivery_close)
            } else {
                context.getString(R.string.new_order_dialog_delivery_close_and_takeaway_unavailable)
            }
        }
        return null
    }

    // Day index with Monday as 0 and Sunday as 6
    fun indexCurrentDay(): Int {
        // Calendar DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting 2 makes Monday 0, and
        // Sunday's -1 wraps to 6.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2
        return if (day >= 0) day else day + 7
    }

    fun indexPrevDay(): Int {
        val day = indexCurrentDay() - 1
        // Wraps Monday (0) back to Sunday (6).
        return if (day >= 0) day else 6
    }

    fun indexTomorrowDay(): Int {
        val day = indexCurrentDay() + 1
        // Wraps Sunday (6) forward to Monday (0).
        return if (day <= 6) day else 0
    }

    fun getTakeawayHours(restaurant: RestaurantBean?): String {
        if (restaurant != null) {
            // While still inside yesterday's overnight hours, yesterday's range is shown rather
            // than today's.
            return if (isNeedToCheckPrevDay(restaurant)) {
                restaurant.openTime[indexPrevDay()].openHourFromString + " - " +
                        restaurant.openTime[indexPrevDay()].openHourToString
            } else {
                restaurant.openTime[indexCurrentDay()].openHourFromString + " - " +
                        restaurant.openTime[indexCurrentDay()].openHourToString
            }
        }
        return ""
    }

    @JvmStatic fun isDeliveryLastOrders(context: Context, restaurantBean: RestaurantBean?): Boolean {
        // The null test comes last because the earlier calls already return false for null; it
        // lets the compiler treat the bean as non-null below.
        if (isDeliveryAvailableNow(restaurantBean, context, currentTimeInMills())
                && isHasLatestDeliveryTime(restaurantBean)
                && restaurantBean != null) {
            // The window starts deliveryTime minutes before today's delivery end (inclusive) and
            // stops at the end (exclusive). Example: end 79200000 (22:00) and deliveryTime 30 give
            // 77400000 (21:30) up to 22:00.
            return restaurantBean.todayDeliveryHoursToInMills() > currentTimeInMills()
                    && currentTimeInMills() >= restaurantBean.todayDeliveryHoursToInMills() - restaurantBean.deliveryTime * 1000 * 60

        }
        return false
    }

    @JvmStatic fun isTakeawayLastOrders(context: Context, restaurantBean: RestaurantBean?): Boolean {
        if (isOpenNow(restaurantBean, context)
                && isHasLatestTakeawayTime(restaurantBean)
                && restaurantBean != null) {
            // Same window as for delivery, built from todayOpenHourToInMills and takeAwayTime.
            // Example: close 22:00 with takeAwayTime 20 gives 21:40 up to 22:00.
            return restaurantBean.todayOpenHourToInMills() > currentTimeInMills()
                    && currentTimeInMills() >= restaurantBean.todayOpenHourToInMills() - restaurantBean.takeAwayTime * 1000 * 60

        }
        return false
    }

    /**
     * Dispatches to the delivery or takeaway last-orders test. A null bean answers true.
     */
    @JvmStatic fun isOrderingTimeMoreThenWorksTime(context: Context, restaurantBean: RestaurantBean?, isDelivery: Boolean): Boolean {
        if (restaurantBean != null) {
            return if (isDelivery) {
                restaurantBean.let {
                    isDeliveryLastOrders(context, it)
                }
            } else {
                restaurantBean.let {
                    isTakeawayLastOrders(context, it)
                }
            }
        } else {
            return true
        }
    }

    fun isNeedBlockChooseTimePossibility(restaurantBean: RestaurantBean?, isDelivery: Boolean): Boolean {

        if (restaurantBean != null) {
            // Has no upper bound, so it stays true after the end time as well. Example: delivery
            // end 22:00 and deliveryTime 30 block from 21:30 onward. A null bean is blocked.
            return if (isDelivery) {
                (currentTimeInMills() >=
                        restaurantBean.todayDeliveryHoursToInMills()
                        - MIN_IN_MILS * restaurantBean.deliveryTime)
            } else {
                (currentTimeInMills() >=
                        restaurantBean.todayOpenHourToInMills()
                        - MIN_IN_MILS * restaurantBean.takeAwayTime)
            }
        }
        return true
    }

    /**
     * A negative lastDeliveryTime is treated the same as none.
     */
    @JvmStatic fun isHasLatestDeliveryTime(restaurantBean: RestaurantBean?): Boolean {
        return restaurantBean != null
                && restaurantBean.lastDeliveryTime != null
                && restaurantBean.lastDeliveryTime >= 0
    }

    /**
     * A negative lastTakeAwayTime is treated the same as none.
     */
    @JvmStatic fun isHasLatestTakeawayTime(restaurantBean: RestaurantBean?): Boolean {
        return restaurantBean != null
                && restaurantBean.lastTakeAwayTime != null
                && restaurantBean.lastTakeAwayTime >= 0
    }

    /**
     * True only when both services are offered, both are in last orders now, and both end at the
     * same millisecond today.
     */
    fun checkDeliveryAndCollectionClosesSameTime(context: Context, restaurantBean: RestaurantBean?): Boolean {
        return restaurantBean != null
                && restaurantBean.isCanDelivery
                && restaurantBean.isCanTakeaway
                && isDeliveryLastOrders(context, restaurantBean)
                && isTakeawayLastOrders(context, restaurantBean)
                && restaurantBean.todayDeliveryHoursToInMills() == restaurantBean.todayOpenHourToInMills()

    }

    fun getTakeawayLastOrderingMinutes(context: Context, restaurantBean: RestaurantBean?): Int {
        if (restaurantBean != null && restaurantBean.isCanTakeaway
                && isTakeawayLastOrders(context, restaurantBean)) {
            // The window is decided by todayOpenHourToInMills, but the count runs to
            // todayPossibleTakeawayTime. Integer division truncates, then one is added. Example:
            // 90000 ms left gives 1 + 1 = 2, and exactly 60000 also gives 2.
            val minWithoutSec = (restaurantBean.todayPossibleTakeawayTime() - currentTimeInMills()) / 1000 / 60
            return minWithoutSec + 1
        }
        return -1
    }

    /**
     * Delivery counterpart: counts up to todayPossibleDeliveryTime with the same
     * truncate-and-add-one rule. It returns -1 outside the delivery last-orders window.
     */
    fun getDeliveryLastOrderingMinutes(context: Context, restaurantBean: RestaurantBean?): Int {
        if (restaurantBean != null && (restaurantBean.isCanDelivery)
                && isDeliveryLastOrders(context, restaurantBean)) {
            val minWithoutSec = (restaurantBean.todayPossibleDeliveryTime() - currentTimeInMills()) / 1000 / 60
            return minWithoutSec + 1
        }
        return -1
    }

    fun isDeliveryTakeawayLastOrderingTimesSame(context: Context, restaurantBean: RestaurantBean?): Boolean {
        // The -1 test stops two unavailable services from matching each other, so the result is
        // true only when a real takeaway countdown equals the delivery one.
        return getTakeawayLastOrderingMinutes(context, restaurantBean) != -1
                && getTakeawayLastOrderingMinutes(context, restaurantBean) ==
                getDeliveryLastOrderingMinutes(context, restaurantBean)
    }

    fun isGermanRestaurant(restaurantBean: RestaurantBean?): Boolean {
        // Country codes are compared exactly and case-sensitively.
        return restaurantBean?.country != null && restaurantBean.country.code == "DE"
    }

    fun isIrelandRest(restaurantBean: RestaurantBean?): Boolean {
        return restaurantBean?.country != null && restaurantBean.country.code == "IE"
    }

    fun isEnglandRest(restaurantBean: RestaurantBean?): Boolean {
        // Both UK and GB are accepted.
        return restaurantBean?.country != null && (restaurantBean.country.code == "UK"
                || restaurantBean.country.code == "GB")
    }

    fun isDanishRestaurant(restaurantBean: RestaurantBean?): Boolean {
        return restaurantBean?.country != null && restaurantBean.country.code == "DK"
    }

    fun setDistanceToRestaurantList(restaurantList: ArrayList<RestaurantBean>?, location: Location) {
        if (restaurantList != null) {
            for (restaurant in restaurantList) {
                val startPoint = Location("")
                startPoint.longitude = restaurant.longitude
                startPoint.latitude = restaurant.latitude
                // distanceTo returns metres. The value is stored in kilometres rounded half-down
                // to two places. Example: 1234.5 m becomes 1.2345 km and is stored as 1.23.
                val distance = startPoint.distanceTo(location)
                restaurant.distanceToUser = BigDecimal.valueOf((distance / 1000).toDouble())
                        .setScale(2, BigDecimal.ROUND_HALF_DOWN).toDouble()
            }
        }
    }

    fun sortRestaurantsByDistance(restaurantList: ArrayList<RestaurantBean>, context: Context?) {
        // Collections.sort is stable, so sorting by name first and then by distance keeps name
        // order among equal distances. The availability pass that follows keeps that order inside
        // each group.
        Collections.sort(restaurantList, RestaurantComparator(ComparatorType.Name))
        Collections.sort(restaurantList, RestaurantComparator(ComparatorType.Distance))
        // With a null context, the availability pass is skipped and the list stays in distance
        // order.
        context?.apply {
            sortRestaurantsByAvailable(restaurantList, this)
        }
    }

    fun sortRestaurantsByAvailable(restaurantList: ArrayList<RestaurantBean>, context: Context) {
        val application = IWaiterApplication.getInstance()
        // The comparators only say available-before-unavailable and return 0 for ties, so the
        // stable sort keeps the earlier distance/name order within each group.
        val sorterCollection = Comparator<RestaurantBean> { left, right ->

            val isWorkNowLeft = isCollectionAvailableNow(left, context, getTimeNowMils())
            val isWorkNowRight = isCollectionAvailableNow(right, context, getTimeNowMils())
            if (isWorkNowLeft == isWorkNowRight) 0 else if (isWorkNowLeft) -1 else 1
        }
        val sorterDelivery = Comparator<RestaurantBean> { left, right ->
            val isDeliveryNowLeft = isDeliveryAvailableNow(left, context, getTimeNowMils())
            val isDeliveryNowRight = isDeliveryAvailableNow(right, context, getTimeNowMils())
            if (isDeliveryNowLeft == isDeliveryNowRight) 0 else if (isDeliveryNowLeft) -1 else 1
        }
        // The application's isWantDelivery flag decides whether delivery or collection
        // availability is used.
        if (application.isWantDelivery) {
            restaurantList.sortWith(sorterDelivery)
        } else {
            restaurantList.sortWith(sorterCollection)
        }
    }

    fun getRestaurantDeliveryInfo(restaurantBean: RestaurantBean): String {
        var deliveryFee = restaurantBean.deliveryFee
        // A minDeliveryFee from restaurantDeliveryInfoBean replaces the bean's own deliveryFee
        // when present.
        if (restaurantBean.restaurantDeliveryInfoBean?.minDeliveryFee != null) {
            deliveryFee = restaurantBean.restaurantDeliveryInfoBean.minDeliveryFee!!
        }
        return Util.getFormattedPrice(deliveryFee)
    }

    /**
     * Turns milliseconds into whole hours and folds values of 24 or more into 0–23. Example:
     * 95400000 (26:30) gives 26, which becomes 2.
     */
    fun calculateHourTime(timeMillis: Int) = (timeMillis / 1000 / 60 / 60).let {
        if (it == 24) 0 else if (it > 24) it % 24 else it
    }

    /**
     * Gives the minute part, 0–59. Example: 95400000 / 60000 = 1590, and 1590 % 60 = 30.
     */
    fun calculateMinuteTime(timeMillis: Int) = (timeMillis / 1000 / 60) % 60

}

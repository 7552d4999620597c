/*
 * Holds a restaurant's Gson-annotated data and works out whether a requested pickup or delivery
 * time fits its weekly opening hours, delivery window and preparation minutes. Times of day are
 * int milliseconds since midnight, and weekday indexes run from 0 for Monday to 6 for Sunday when
 * indexing openTime and deliveryTimeTable. isPickTimeValid and isDeliveryTimeValid refresh
 * mNeedCheckPrevDay through RestaurantUtils and move the requested time across midnight where
 * needed. They then chain the today and yesterday helpers and return null for an acceptable time
 * or a localized message for the first failed check. Those helpers read the shared
 * mNeedCheckPrevDay and mCalendar, so their results depend on which validator or getMinimumTime
 * ran last.
 */
package com.jalnetro.jalnetro.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Time;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.response.DeliveryPriceBean;
import com.jalnetro.jalnetro.beans.response.DeliveryTimeTableBean;
import com.jalnetro.jalnetro.beans.response.RestaurantDeliveryInfoBean;
import com.jalnetro.jalnetro.models.SpecialOffer;
import com.jalnetro.jalnetro.other.RestaurantUtils;
import com.jalnetro.jalnetro.other.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RestaurantBean implements Serializable {
    /**
     * Sixty thousand milliseconds; minute counts such as getDeliveryTime() are multiplied by it
     * before they are compared with times of day.
     */
    public static final int MIN_IN_MILS = 1000 * 60;
    /**
     * Equals 24 * 60 * MIN_IN_MILS; it is added or subtracted to move a time of day across
     * midnight.
     */
    private static final int DAY_IN_MILS = 86400000;

    /**
     * Selectors for getDateByTimeAndType that read the given weekday, the one after it or the one
     * before it.
     */
    public final static int TODAY_TYPE = 0;
    private final static int TOMORROW_TYPE = 1;
    private final static int YESTERDAY_TYPE = -1;
    @Expose
    @SerializedName(value = "restaurantId")
    private long mId;
    @Expose
    @SerializedName(value = "name")
    private String mName;
    @Expose
    @SerializedName(value = "address")
    private String mAddress;
    @Expose
    @SerializedName(value = "country")
    private CountryBean mCountry;
    @Expose
    @SerializedName(value = "zipCode")
    private String zipCode;
    @Expose
    @SerializedName(value = "phone")
    private String mPhone;
    @Expose
    @SerializedName(value = "latitude")
    private double mLatitude;
    @Expose
    @SerializedName(value = "longitude")
    private double mLongitude;
    @Expose
    @SerializedName(value = "freeDeliveryAmount")
    private double mFreeDeliveryAmount;
    @Expose
    @SerializedName(value = "deliveryMinAmount")
    private double mDeliveryMinAmount;
    @Expose
    @SerializedName(value = "canCardPayment")
    private boolean canCardPayment;
    @Expose
    @SerializedName(value = "canMobilePayPayment")
    private boolean canMobilePayPayment;
    @Expose
    @SerializedName(value = "canCashPayment")
    private boolean canCashPayment;
    @Expose
    @SerializedName(value = "canDelivery")
    private boolean mCanDelivery;
    @Expose
    @SerializedName(value = "canTakeaway")
    private boolean mCanTakeaway;
    @Expose
    @SerializedName(value = "canAndroidPay")
    private boolean canAndroidPay;
    @Expose
    @SerializedName(value = "canPaypal")
    private boolean canPaypal;
    @Expose
    @SerializedName(value = "canApplePay")
    private boolean canApplePay;
    @Expose
    @SerializedName(value = "deliveryTime")
    private int mDeliveryTime;
    @Expose
    @SerializedName(value = "takeAwayTime")
    private int mTakeAwayTime;
    /**
     * Boxed so that an absent value stays null; getLastDeliveryTime adds one minute to it.
     */
    @Expose
    @SerializedName(value = "lastDeliveryTime")
    private Integer lastDeliveryTime;
    @Expose
    @SerializedName(value = "lastTakeAwayTime")
    private Integer lastTakeAwayTime;
    @Expose
    @SerializedName(value = "logoPath")
    private String mLogoPath;
    /**
     * Indexed by weekday 0 (Monday) to 6 (Sunday) as indexCurrentDay computes it, so every index
     * from 0 to 6 needs an entry.
     */
    @Expose
    @SerializedName(value = "openTime")
    private OpenTime[] openTime;
    @Expose
    @SerializedName(value = "temporaryClosing")
    private TemporaryClosing[] temporaryClosing;
    @Expose
    @SerializedName(value = "currency")
    private String mCurrency;
    private int mDeliveryTimeFrom;
    /**
     * Delivery window bounds kept as strings; getDeliveryTimeFromInt and getDeliveryTimeToInt
     * parse them on each call, and equal bounds switch the delivery-window checks off.
     */
    @Expose
    @SerializedName("deliveryTimeFrom")
    private String mDeliveryTimeFromS;
    private int mDeliveryTimeTo;
    @Expose
    @SerializedName("deliveryTimeTo")
    private String mDeliveryTimeToS;
    @Expose
    @SerializedName("deliveryPrices")
    private ArrayList<DeliveryPriceBean> mDeliveryPrices = new ArrayList<>();
    @Expose
    @SerializedName("deliveryFee")
    private double mDeliveryFee;
    @Expose
    @SerializedName("deliveryTimeTable")
    private ArrayList<DeliveryTimeTableBean> deliveryTimeTable = new ArrayList<>();
    @Expose
    @SerializedName("specialOffers")
    private ArrayList<SpecialOffer> specialOffers = new ArrayList<>();
    @Expose
    @SerializedName(value = "maxDiscount")
    private int maxDiscount;
    @Expose
    @SerializedName("discountMessage")
    private String[] mDiscountMassages;
    @Expose
    @SerializedName(value = "openHoursFrom")
    private String openHoursFrom;
    @Expose
    @SerializedName(value = "openHoursTo")
    private String openHoursTo;
    @Expose
    @SerializedName(value = "umbrellaColor")
    private int mUmbrellaColor = 0;
    private Bitmap mImage;
    /**
     * Written by isPickTimeValid, isDeliveryTimeValid and getMinimumTime and read by the today
     * helpers; getMinimumTime sets it when now falls before the morning part of yesterday's
     * session that ran past midnight.
     */
    boolean mNeedCheckPrevDay = false;
    /**
     * Stays -1 until setDistanceToUser supplies a value.
     */
    private double mDistanceToUser = -1;
    /**
     * Replaced with a fresh Calendar by indexCurrentDay and the validators;
     * checkOpenCloseRestaurant and openDayIndex read the weekday from it after such a refresh.
     */
    private Calendar mCalendar;
    private RestaurantDeliveryInfoBean restaurantDeliveryInfoBean = null;

    @Expose
    @SerializedName(value = "ownerContact")
    private String ownerContact;
    @Expose
    @SerializedName(value = "ownerEmail")
    private String ownerEmail;

    /**
     * These two have no Gson annotations and, within this class, get values only through their
     * setters.
     */
    private int deliveryPriceModeId;
    private double deliveryZoneMinAmount;


    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getDistanceToUser() {
        return mDistanceToUser;
    }

    public void setDistanceToUser(double distanceToUser) {
        mDistanceToUser = distanceToUser;
    }

    /**
     * Needs mCountry to be set, since the country object is dereferenced directly.
     */
    public int getCountryId() {
        return getCountry().getCountryId();
    }

    public float getDeliveryFee() {
        return (float) mDeliveryFee;
    }

    public float getFreeDeliveryAmount() {
        return (float) mFreeDeliveryAmount;
    }

    public float getDeliveryMinAmount() {
        return (float) mDeliveryMinAmount;
    }

    public void setDeliveryMinAmount(double deliveryMinAmount) {
        mDeliveryMinAmount = deliveryMinAmount;
    }

    public boolean isCanDelivery() {
        return mCanDelivery;
    }

    public boolean isCanTakeaway() {
        return mCanTakeaway;
    }

    public int getDeliveryTime() {
        return mDeliveryTime;
    }

    public int getTakeAwayTime() {
        return mTakeAwayTime;
    }

    /**
     * Adds one to the stored minute count and keeps null as null, so a stored 29 comes back as 30.
     */
    public Integer getLastDeliveryTime() {
        return lastDeliveryTime != null ? lastDeliveryTime + 1 : null;
    }

    public Integer getLastTakeAwayTime() {
        return lastTakeAwayTime != null ? lastTakeAwayTime + 1 : null;
    }

    public int getPickupTimeDelta(boolean isDelivery) {
        return isDelivery ? getDeliveryTime() : getTakeAwayTime();
    }

    public OpenTime[] getOpenTime() {
        return openTime;
    }

    public TemporaryClosing[] getTemporaryClosing() {
        return temporaryClosing;
    }

    public CountryBean getCountry() {
        return mCountry;
    }

    public List<DeliveryTimeTableBean> getDeliveryTimeTable() {
        return deliveryTimeTable;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 2 gives Monday 0 to
     * Saturday 5 and Sunday -1, which the wrap turns into 6. Each call also replaces mCalendar.
     */
    public int indexCurrentDay(){
        mCalendar = Calendar.getInstance();
        int index = mCalendar.get(Calendar.DAY_OF_WEEK) -2;
        if (index < 0) index = index + 7;
        return index;
    }

    /**
     * Monday (0) wraps to Sunday (6).
     */
    private int indexPrevDay(){
        int index = indexCurrentDay() - 1;
        if (index < 0) index = 6;
        return index;
    }

    /**
     * Uses TODAY_TYPE on the previous weekday, so an overnight closing such as 02:00 comes back on
     * the next-day scale as 93,600,000.
     */
    public int yesterdayOpenHourToMillis(){
        return getDateByTimeAndType(TODAY_TYPE, false, indexPrevDay());
    }

    /**
     * Returns null when pickTime is acceptable. Otherwise it returns the first failing check, in
     * this order: closed day, delivery window, last orders, opening hours, then minimum
     * preparation time. minTimeOffset relaxes only the getMinimumTime comparison.
     */
    public String isPickTimeValid(int pickTime, boolean isDelivery, boolean isPreorder, Context context, int minTimeOffset) {
        mCalendar = Calendar.getInstance();
        // The flag is refreshed before any helper below reads it.
        mNeedCheckPrevDay = RestaurantUtils.isNeedToCheckPrevDay(this);
        // While yesterday's session is still running, a time given on the next-day scale is pulled
        // back, so 90,000,000 (25:00) becomes 3,600,000 (01:00).
        if (mNeedCheckPrevDay && !getOpenTime()[indexPrevDay()].isClosed() && pickTime >= DAY_IN_MILS) {
            pickTime = pickTime - DAY_IN_MILS;
        }

        // Otherwise a time that has already passed is taken as tomorrow: at 22:00 a pick of 00:30
        // (1,800,000) becomes 88,200,000.
        if (!mNeedCheckPrevDay && getCurrentTimeMillsNow() > pickTime) {
            pickTime = pickTime + DAY_IN_MILS;
        }

        String checkOpenClosePickTime = checkOpenCloseRestaurant(context, pickTime);
        if (checkOpenClosePickTime != null) {
            return checkOpenClosePickTime;
        } else {
            // These checks run only for delivery, and only when the window bounds differ.
            if (isDelivery && getDeliveryTimeFromInt() != getDeliveryTimeToInt()) {
                if (!mNeedCheckPrevDay && (pickTime < getDeliveryTimeFromInt())) {
                    return context.getString(R.string.new_order_dialog_pickuptime_delivery_from_msg, Util.millisTimeToStr(getDeliveryTimeFromInt()));
                } else if (mNeedCheckPrevDay && pickTime < getCurrentTimeMillsNow()) {
                    return context.getString(R.string.new_order_dialog_pickuptime_delivery_from_msg, Util.millisTimeToStr(getDeliveryTimeFromInt()));
                }
                // Outside last orders the end of the window is the limit; during last orders the
                // limit is the latest possible delivery plus the delivery minutes.
                if (!RestaurantUtils.isDeliveryLastOrders(context, this)) {
                    if ((!mNeedCheckPrevDay && (pickTime > todayDeliveryHoursToInMills()))) {
                        return RestaurantUtils.getErrorMsgIfCollectionUnavailable(this, context);
                    } else if (mNeedCheckPrevDay && pickTime > yesterdayDeliveryTimeToMillis()) {
                        return RestaurantUtils.getErrorMsgIfCollectionUnavailable(this, context);
                    }
                } else if ((pickTime > (todayPossibleDeliveryTime() + getDeliveryTime() * MIN_IN_MILS))) {
                    return RestaurantUtils.getErrorMsgIfCollectionUnavailable(this, context);
                }
            }

            // The opening-hour checks are skipped when today's opening and closing values are
            // equal.
            if (todayOpenHoursFromInMills() != todayOpenHourToInMills()) {
                // Now lies between the latest possible takeaway and closing, so nothing can be
                // prepared in time.
                if (getCurrentTimeMillsNow() > todayPossibleTakeawayTime() && getCurrentTimeMillsNow() < todayOpenHourToInMills()) {
                    return context.getString(R.string.new_order_dialog_dont_have_time);
                }

                if (RestaurantUtils.checkIsTakeAwayOpenLater(this, context, pickTime)) {
                    // The earliest time quoted is yesterday's opening when the pick still falls
                    // inside yesterday's session, otherwise today's opening.
                    int time = (mNeedCheckPrevDay && !getOpenTime()[indexPrevDay()].isClosed() && pickTime < yesterdayOpenHourToMillis()) ? getDateByTimeAndType(TODAY_TYPE, true, indexPrevDay()) : todayOpenHoursFromInMills();
                    return context.getString(R.string.new_order_dialog_pickuptime_msg,
                            Util.millisTimeToStr(time),
                            Util.millisTimeToStr(todayOpenHourToInMills()));
                } else if (!RestaurantUtils.isOrderingTimeMoreThenWorksTime(context, this, isDelivery) && pickTime > todayOpenHourToInMills()) {
                    return context.getString(R.string.restaurant_are_closed);
                } else if (!isDelivery && RestaurantUtils.isTakeawayLastOrders(context, this)
                        && pickTime > (todayPossibleTakeawayTime() + getTakeAwayTime() * MIN_IN_MILS)) {
                    return context.getString(R.string.restaurant_are_closed);
                } else if (pickTime - getTakeAwayTime() * MIN_IN_MILS < todayOpenHoursFromInMills()) {
                    return context.getString(R.string.new_order_dialog_pickuptime_min_time_err);
                } else if (getMinimumTime(isDelivery, isPreorder) - minTimeOffset > pickTime) {
                    return context.getString(R.string.new_order_dialog_pickuptime_min_time_err);
                } else if (isDelivery && (pickTime - getDeliveryTime() * MIN_IN_MILS < todayOpenHoursFromInMills())) {
                    return context.getString(R.string.new_order_dialog_pickuptime_min_time_err);
                }
            }
        }
        return null;
    }

    /**
     * Uses only the hour and minute of now, so 14:37:50 gives 50,400,000 + 2,220,000 = 52,620,000.
     */
    private int getCurrentTimeMillsNow() {
        mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY); // today
        int minute = mCalendar.get(Calendar.MINUTE);
        return hour * 60 * MIN_IN_MILS + minute * MIN_IN_MILS;
    }

    /**
     * While the previous day's session is still running, the restaurant counts as open from now;
     * otherwise the value is today's opening time.
     */
    public int todayOpenHoursFromInMills() {
        if(isNeedCheckPrevDay() && !getOpenTime()[indexPrevDay()].isClosed()){
            return getCurrentTimeMillsNow();
        }
        return getDateByTimeAndType(TODAY_TYPE, true, indexCurrentDay());
    }

    /**
     * Inside yesterday's session, its closing, which is already a day ahead, is pulled back: 18:00
     * to 02:00 gives 93,600,000 - 86,400,000 = 7,200,000.
     */
    public int todayOpenHourToInMills() {
        if(isNeedCheckPrevDay() && !getOpenTime()[indexPrevDay()].isClosed()){
            return getDateByTimeAndType(TODAY_TYPE, false, indexPrevDay()) - DAY_IN_MILS;
        }
        return getDateByTimeAndType(TODAY_TYPE, false, indexCurrentDay());
    }

    /**
     * A window that ends before it starts runs past midnight, so 17:00 to 01:00 ends at 3,600,000
     * + 86,400,000 = 90,000,000.
     */
    public int todayDeliveryHoursToInMills() {
        if (getDeliveryTimeFromInt() > getDeliveryTimeToInt()) {
            return getDeliveryTimeToInt() + DAY_IN_MILS;
        } else {
            return getDeliveryTimeToInt();
        }
    }

    /**
     * Reads the previous weekday's entry, which must exist in deliveryTimeTable.
     */
    public int yesterdayDeliveryTimeToMillis(){
        return Util.parseTime(getDeliveryTimeTable().get(indexPrevDay()).getDeliveryHourTo());
    }

    /**
     * Latest pickup is closing minus the last-takeaway minutes when RestaurantUtils reports them,
     * else minus the takeaway minutes. A 22:00 closing with takeAwayTime 30 gives 77,400,000
     * (21:30).
     */
    public int todayPossibleTakeawayTime() {
        return RestaurantUtils.isHasLatestTakeawayTime(this) ? todayOpenHourToInMills() - getLastTakeAwayTime() * MIN_IN_MILS : todayOpenHourToInMills() - getTakeAwayTime() * MIN_IN_MILS;
    }

    /**
     * Applies the same rule to delivery, counted back from the end of the delivery window.
     */
    public int todayPossibleDeliveryTime() {
        return RestaurantUtils.isHasLatestDeliveryTime(this) ? todayDeliveryHoursToInMills() - getLastDeliveryTime() * MIN_IN_MILS : todayDeliveryHoursToInMills() - getDeliveryTime() * MIN_IN_MILS;
    }

    /**
     * Returns null unless today is marked closed and pickTime is later than prevDayClose. If
     * tomorrow is open, the general closed message is returned. If tomorrow is closed, later
     * weekdays are scanned, restarting from index 0 once the index passes 6, and the first open
     * one is named.
     */
    public String checkOpenCloseRestaurant(Context context, int pickTime) {
        // YESTERDAY_TYPE steps one day back from indexPrevDay(), so this is the closing of the
        // weekday two days before today after that type's shift.
        int prevDayClose = getDateByTimeAndType(YESTERDAY_TYPE, false, indexPrevDay());

        if (getOpenTime()[indexCurrentDay()].isClosed() && pickTime > prevDayClose) {
            String openDayFrom = null;
            // mCalendar was refreshed by indexPrevDay above; unlike indexCurrentDay, this value is
            // -1 on Sunday, which makes openTimeIdx 0.
            int currentDay = mCalendar.get(Calendar.DAY_OF_WEEK) - 2;
            int openTimeIdx = currentDay + 1 > 6 ? 0 : currentDay + 1;
            if (getOpenTime()[openTimeIdx].isClosed()) {
                for (int i = 1; i < 6; i++) {
                    if (currentDay + i > 6) {
                        i = 0;
                        currentDay = 0;
                    }
                    if (!getOpenTime()[currentDay + i].isClosed()) {
                        openDayFrom = Util.daysOfWeek(context).get(currentDay + i);
                        break;
                    }
                }
            }
            return openDayFrom != null ? context.getString(R.string.rest_bean_closed_today) + " " + openDayFrom : context.getString(R.string.restaurant_are_closed);
        }
        return null;
    }

    /**
     * Returns today's index unless today is closed, or now is past both that earlier closing and
     * the latest takeaway time. In that case it returns the next open weekday found by the same
     * wrapping scan, or today's index if the scan finds none.
     */
    public int openDayIndex() {
        int openTimeIdx = indexCurrentDay();
        int prevDayClose = getDateByTimeAndType(YESTERDAY_TYPE, false, indexPrevDay());

        if (getOpenTime()[indexCurrentDay()].isClosed() || ((getTimeNowMils() > prevDayClose) && getTimeNowMils() > todayPossibleTakeawayTime())) {
            int currentDay = mCalendar.get(Calendar.DAY_OF_WEEK) - 2;
            for (int i = 1; i < 6; i++) {
                if (currentDay + i > 6) {
                    i = 0;
                    currentDay = 0;
                }
                if (!getOpenTime()[currentDay + i].isClosed()) {
                    return currentDay + i;
                }
            }
            return openTimeIdx;
        } else {
            return openTimeIdx;
        }
    }

    /**
     * Gives the same hour-and-minute value as getCurrentTimeMillsNow, read through
     * android.text.format.Time.
     */
    private int getTimeNowMils() {
        Time time = new Time();
        time.setToNow();
        return time.hour * 1000 * 60 * 60
                + time.minute * 60 * 1000;
    }


    /**
     * Works as the delivery counterpart of isPickTimeValid: it moves time onto the right day, then
     * returns null when acceptable or a message otherwise.
     */
    public String isDeliveryTimeValid(int time, Context context) {
        mCalendar = Calendar.getInstance();
        // Only the hour counts here: at 14:45 currentTime is 50,400,000, so a time of 14:30
        // (52,200,000) is not moved to tomorrow.
        int currentTime = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;// today
        mNeedCheckPrevDay = RestaurantUtils.isNeedToCheckPrevDay(this);
        if (mNeedCheckPrevDay && !getOpenTime()[indexPrevDay()].isClosed() && time >= DAY_IN_MILS) {
            time = time - DAY_IN_MILS;
        }
        if (!mNeedCheckPrevDay && currentTime > time) {
            time = time + DAY_IN_MILS;
        }


        // This is the same two-days-back closing that checkOpenCloseRestaurant compares against.
        int prevDayClose = getDateByTimeAndType(YESTERDAY_TYPE, false, indexPrevDay());
        // While yesterday's overnight session runs, today's closing is that session's closing
        // pulled back a day; otherwise it is today's own closing.
        int todayClose = mNeedCheckPrevDay && !getOpenTime()[indexPrevDay()].isClosed() ?
                getDateByTimeAndType(TODAY_TYPE, false, indexPrevDay()) - DAY_IN_MILS :
                getDateByTimeAndType(TODAY_TYPE, false, indexCurrentDay());
        boolean canBeClosedToday = false;

        // Only outside yesterday's session does a closed weekday mark the restaurant as possibly
        // closed.
        if (!mNeedCheckPrevDay &&
                (getOpenTime()[indexCurrentDay()].isClosed() && time > prevDayClose)) {
            canBeClosedToday = true;
        }

        // Delivery also counts as past the restaurant's hours when takeaway opens later, when time
        // is after today's closing, or when today is a closed day.
        boolean takeawayOpenTomorrow = RestaurantUtils.checkIsTakeAwayOpenLater(this, context, time);
        boolean takeawayClosed = takeawayOpenTomorrow || time > todayClose || canBeClosedToday;
        String closeMsg = checkOpenCloseRestaurant(context, time);

        if (closeMsg != null) {
            return closeMsg;
        } else if (getDeliveryTimeFromInt() != getDeliveryTimeToInt()) {
            // The order matters: a full closure wins, then the cases where both delivery and
            // takeaway are over, and only then a delivery-only limit.
            if (RestaurantUtils.isRestaurantClosed(this, context, time)) {
                return context.getString(R.string.restaurant_are_closed);
            } else if (!mNeedCheckPrevDay && (time > todayPossibleDeliveryTime() && takeawayClosed)) {
                return context.getString(R.string.new_order_dialog_delivery_rest_close);
            } else if (mNeedCheckPrevDay && (time > yesterdayDeliveryTimeToMillis()) && takeawayClosed) {
                return context.getString(R.string.new_order_dialog_delivery_rest_close);
            } else if (!mNeedCheckPrevDay && time > todayPossibleDeliveryTime()) {
                return RestaurantUtils.getErrorMsgIfCollectionUnavailable(this, context);
            } else if (mNeedCheckPrevDay && time > todayPossibleDeliveryTime() - DAY_IN_MILS) {
                return context.getString(R.string.new_order_dialog_delivery_close);
            }
        }
        return null;
    }

    // Opening or closing time of the day relative to idxDay, shifted by whole days so it can be compared with the current day's time.
    private int getDateByTimeAndType(int typeDay, boolean isFrom, int idxDay) {
        // Picks idxDay itself for TODAY_TYPE, otherwise its neighbour on the chosen side, wrapping
        // between 0 and 6.
        int dayIdx = getOpenTypeIntDay(typeDay, idxDay);

        int openHourFrom = getOpenTime()[dayIdx].getOpenHourFrom();
        int openHourTo = getOpenTime()[dayIdx].getOpenHourTo();
        int time = isFrom ? openHourFrom : openHourTo;

        // For the previous day, a closed day goes two days back so any time is later than it; a
        // same-day session goes one day back (22:00 becomes -7,200,000); an overnight session
        // keeps its value, meaning early this morning.
        if (typeDay == YESTERDAY_TYPE) {
            if (getOpenTime()[dayIdx].isClosed()) {
                time = time - DAY_IN_MILS * 2;
            } else if (openHourTo > openHourFrom) {
                time = time - DAY_IN_MILS;
            }
        } else if (typeDay == TOMORROW_TYPE) {
            // For the following day, one day ahead, and a closed day goes a second day ahead.
            time = time + DAY_IN_MILS;
            if (getOpenTime()[dayIdx].isClosed()) {
                time = time + DAY_IN_MILS;
            }
        } else if (typeDay == TODAY_TYPE && !isFrom && openHourTo <= openHourFrom) {
            time = time + DAY_IN_MILS;
        }

        return time;
    }

    /**
     * Maps a type selector to a weekday index with wrap; any other type behaves like TODAY_TYPE.
     */
    private int getOpenTypeIntDay(int typeDay, int idxDay) {
        switch (typeDay) {
            case TODAY_TYPE:
                return idxDay;
            case TOMORROW_TYPE:
                if (idxDay == 6) {
                    return 0;
                }
                return idxDay + 1;
            case YESTERDAY_TYPE:
                if (idxDay == 0) {
                    return 6;
                }
                return idxDay - 1;
            default:
                return idxDay;
        }
    }

    /**
     * Gives the earliest allowed time: now plus the preparation minutes. It is raised for takeaway
     * to opening plus takeaway minutes, and for delivery to window start plus delivery minutes,
     * when now is before those.
     */
    public int getMinimumTime(boolean isDelivery, boolean isPreorder) {
        Time time = new Time();
        time.setToNow();
        int timeNow = time.hour * 1000 * 60 * 60 + time.minute * 60 * 1000;
        int prevDay = getDateByTimeAndType(TODAY_TYPE, false, indexPrevDay());

        // Yesterday's closing beyond one day means an overnight session, so the flag is set while
        // now is before its morning part; it is never cleared here. For 18:00 to 02:00 that is
        // 93,600,000, and at 01:00 (3,600,000) now is before 7,200,000.
        if (prevDay > DAY_IN_MILS && timeNow < prevDay - DAY_IN_MILS) {
            mNeedCheckPrevDay = true;
        }


        mCalendar = Calendar.getInstance();
        int minimumPickTime = timeNow + (isDelivery ? getDeliveryTime() * MIN_IN_MILS : getTakeAwayTime() * MIN_IN_MILS);
        // For takeaway before opening, an 11:00 opening with 20 minutes gives 39,600,000 +
        // 1,200,000 = 40,800,000.
        minimumPickTime = !mNeedCheckPrevDay && !isDelivery && timeNow < todayOpenHoursFromInMills() ?
                todayOpenHoursFromInMills() + getTakeAwayTime() * MIN_IN_MILS : minimumPickTime;
        // For delivery the same raise applies, measured from the start of the delivery window.
        return !mNeedCheckPrevDay && isDelivery && timeNow < getDeliveryTimeFromInt() ?
                getDeliveryTimeFromInt() + getDeliveryTime() * MIN_IN_MILS : minimumPickTime;
    }

    public int getDeliveryTimeFromInt() {
        return Util.parseTime(mDeliveryTimeFromS);
    }

    public int getDeliveryTimeToInt() {
        return Util.parseTime(mDeliveryTimeToS);
    }

    /**
     * Maps three ISO codes to display symbols and passes any other value through; mCurrency must
     * not be null, since a switch on a null String throws NullPointerException.
     */
    public String getCurrency() {
        switch (mCurrency) {
            case "EUR":
                return "\u20ac";
            case "GBP":
                return "\u00a3";
            case "DKK":
                return "kr.";
            default:
                return mCurrency;
        }
    }

    /**
     * Reverses only the pound sign; every other value, including the codes getCurrency maps, is
     * returned unchanged.
     */
    public String getISOCurrencyCode() {
        if ("£".equals(mCurrency)) {
            return "GBP";
        }
        return mCurrency;
    }

    /**
     * Holds one weekday's hours as strings, parsed by Util.parseTime on every getter call into the
     * int values the bean compares with times of day.
     */
    public static class OpenTime implements Serializable {
        @SerializedName(value = "openHourFrom")
        private String openHourFrom;
        @SerializedName(value = "openHourTo")
        private String openHourTo;
        @SerializedName("dayOfWeek")
        private int dayOfWeek;
        /**
         * Checked before the hours throughout; for a closed day getDateByTimeAndType shifts the
         * hours a day further instead of using them as they are.
         */
        @SerializedName("isClosed")
        private boolean isClosed;
        @Expose
        @SerializedName(value = "openHourId")
        public long openHourId;

        public int getOpenHourFrom() {
            return Util.parseTime(openHourFrom);
        }

        public int getOpenHourTo() {
            return Util.parseTime(openHourTo);
        }

        public String getOpenHourFromString() {
            return openHourFrom;
        }

        public String getOpenHourToString() {
            return openHourTo;
        }

        public boolean isClosed() {
            return isClosed;
        }
    }

    /**
     * Holds a closing period with its message; closedFrom and closedTo are parsed on each call,
     * and closedTo also into a long.
     */
    public static class TemporaryClosing implements Serializable {

        @SerializedName(value = "restaurantId")
        private long restaurantId;
        @SerializedName(value = "temporaryClosingId")
        private long temporaryClosingId;
        @SerializedName(value = "closedFrom")
        private String closedFrom;
        @SerializedName(value = "closedTo")
        private String closedTo;
        @SerializedName(value = "messageHeader")
        private String messageHeader;
        @SerializedName(value = "message")
        private String message;

        public long getRestaurantId() {
            return restaurantId;
        }

        public long getClosedToLong() {
            return Util.parseClosingTime(closedTo);
        }

        public Date getClosedFromDate() {
            return Util.parseDate(closedFrom);
        }

        public Date getClosedToDate() {
            return Util.parseDate(closedTo);
        }

        public String getMessageHeader() {
            return messageHeader;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Compares the raw stored code, not the symbol that getCurrency returns.
     */
    public boolean isDanishRestaurant(){
        return mCurrency.equals("DKK");
    }

    public boolean isNeedCheckPrevDay() {
        return mNeedCheckPrevDay;
    }

    /**
     * Wraps each message string in a DiscountMassageBean; returns null when there are no messages
     * or when parsing throws.
     */
    public ArrayList<DiscountMassageBean> getDiscountMassages() {
        try {
            return parseDiscountMassage(mDiscountMassages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<SpecialOffer> getSpecialOffers() {
        return specialOffers;
    }

    public void setSpecialOffers(ArrayList<SpecialOffer> specialOffers) {
        this.specialOffers = specialOffers;
    }

    /**
     * A null or empty array gives null rather than an empty list, so callers must handle null.
     */
    private ArrayList<DiscountMassageBean> parseDiscountMassage(String[] discountMassage) {
        if (discountMassage == null || discountMassage.length == 0) {
            return null;
        }
        ArrayList<DiscountMassageBean> res = new ArrayList<>();
        for (String discount : discountMassage) {
            DiscountMassageBean discountMassageBean = new DiscountMassageBean();
            discountMassageBean.setDiscountMassage(discount);
            res.add(discountMassageBean);
        }
        return res;
    }


    public int getDeliveryPriceModeId() {
        return deliveryPriceModeId;
    }

    public void setDeliveryPriceModeId(int deliveryPriceModeId) {
        this.deliveryPriceModeId = deliveryPriceModeId;
    }

    public double getDeliveryZoneMinAmount() {
        return deliveryZoneMinAmount;
    }

    public void setDeliveryZoneMinAmount(double deliveryZoneMinAmount) {
        this.deliveryZoneMinAmount = deliveryZoneMinAmount;
    }

    public String getOwnerContact() {
        return ownerContact;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public RestaurantDeliveryInfoBean getRestaurantDeliveryInfoBean() {
        return restaurantDeliveryInfoBean;
    }

    public void setRestaurantDeliveryInfoBean(RestaurantDeliveryInfoBean restaurantDeliveryInfoBean) {
        this.restaurantDeliveryInfoBean = restaurantDeliveryInfoBean;
    }
}

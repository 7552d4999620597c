/*
 * Defines fixed integer positions for the app's screens and fills a caller-supplied list with one
 * new instance of each fragment in that same order, so a constant can be used as an index into the
 * list. The constants run from 0 to 26 without gaps, matching the 27 add calls. Reordering,
 * inserting or removing a call shifts every later position and breaks the mapping unless the
 * constants change with it. The positions only hold if the list starts empty, otherwise every
 * index is offset by its old size.
 */
package com.jalnetro.jalnetro.other;

import androidx.fragment.app.Fragment;

import com.jalnetro.jalnetro.fragment.AddCreditCardFragment;
import com.jalnetro.jalnetro.fragment.AllergyInfoFragment;
import com.jalnetro.jalnetro.fragment.ChangePasswordFragment;
import com.jalnetro.jalnetro.fragment.ContactInformationFragment;
import com.jalnetro.jalnetro.fragment.CustomizeOrderFragment;
import com.jalnetro.jalnetro.fragment.CvvNumberFragment;
import com.jalnetro.jalnetro.fragment.DeleteProfileFragment;
import com.jalnetro.jalnetro.fragment.DeliveryAreasFragment;
import com.jalnetro.jalnetro.fragment.DeliveryCollectionFirstFragment;
import com.jalnetro.jalnetro.fragment.DeliveryInputFragment;
import com.jalnetro.jalnetro.fragment.DeliverySearchAddressesFragment;
import com.jalnetro.jalnetro.fragment.MyFavouritesFragment;
import com.jalnetro.jalnetro.fragment.MyOrdersFragment;
import com.jalnetro.jalnetro.fragment.MyProfileFragment;
import com.jalnetro.jalnetro.fragment.MySettingsFragment;
import com.jalnetro.jalnetro.fragment.NewOrderFragment;
import com.jalnetro.jalnetro.fragment.PasswordRecoveryFragment;
import com.jalnetro.jalnetro.fragment.PickUpTimeFragment;
import com.jalnetro.jalnetro.fragment.RestaurantInfoFragment;
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.fragment.SelectPaymentMethodFragment;
import com.jalnetro.jalnetro.fragment.SelectRestaurantFragment;
import com.jalnetro.jalnetro.fragment.TermsAndConditionsFragment;
import com.jalnetro.jalnetro.fragment.ThankYouForOrderFragment;
import com.jalnetro.jalnetro.fragment.UpdateFragment;
import com.jalnetro.jalnetro.fragment.UserLoginFragment;
import com.jalnetro.jalnetro.fragment.ZipCodeNoMatchFragment;

import java.util.List;

public class FragmentOptions {

    // Positions of the fragments in the list built by initFragmentsList
    public static final int ID_SELECT_RESTAURANT_FRAGMENT = 0;
    public static final int ID_SELECT_DISHES_FRAGMENT = 1;
    public static final int ID_USER_LOGIN_FRAGMENT = 2;
    /**
     * Position of MyOrdersFragment.
     */
    public static final int ID_SHOW_MY_ORDERS_FRAGMENT = 3;
    public static final int ID_MY_FAVOURITES_FRAGMENT = 4;
    /**
     * Position of NewOrderFragment.
     */
    public static final int ID_SHOW_NEW_ORDER_FRAGMENT = 5;
    public static final int ID_CUSTOMIZE_ORDER_FRAGMENT = 6;
    /**
     * Position of MySettingsFragment; constants without a FRAGMENT suffix still index fragments.
     */
    public static final int ID_MY_SETTINGS = 7;
    /**
     * Position of AddCreditCardFragment.
     */
    public static final int ID_ADD_CREDIT_CARD = 8;
    /**
     * Position of MyProfileFragment.
     */
    public static final int ID_MY_PROFILE = 9;
    /**
     * Position of CvvNumberFragment.
     */
    public static final int ID_CVV = 10;
    public static final int ID_PICK_UP_TIME_FRAGMENT = 11;
    public static final int ID_CONTACT_INFORMATION_FRAGMENT = 12;
    public static final int ID_THANK_YOU_FOR_ORDER_FRAGMENT = 13;
    /**
     * Position of TermsAndConditionsFragment.
     */
    public static final int ID_TERMS_AND_CONDITIONS = 14;
    /**
     * Position of SelectPaymentMethodFragment.
     */
    public static final int ID_SELECT_PAYMENT_METHOD = 15;
    /**
     * Position of RestaurantInfoFragment.
     */
    public static final int ID_REST_INFO = 16;
    /**
     * Position of UpdateFragment.
     */
    public static final int ID_NEED_UPDATE = 17;
    public static final int ID_ZIP_CODE_NO_MATCH = 18;
    public static final int ID_DELIVERY_AREAS = 19;
    /**
     * Position of DeliverySearchAddressesFragment, not DeliveryInputFragment, which sits at 24.
     */
    public static final int ID_DELIVERY_ADDRESS = 20;
    /**
     * Position of PasswordRecoveryFragment.
     */
    public static final int ID_RECOVERY_PASSWORD = 21;
    public static final int ID_DELETE_PROFILE = 22;
    /**
     * Position of DeliveryCollectionFirstFragment.
     */
    public static final int ID_DELIVERY_COLLECTION_FRAGMENT = 23;
    public static final int ID_DELIVERY_INPUT_FRAGMENT = 24;
    public static final int ID_CHANGE_PASSWORD = 25;
    public static final int ID_ALLERGY_INFO_FRAGMENT = 26;

    /**
     * Appends a fresh fragment for every constant above, each created through its factory; the
     * Kotlin-defined ones are reached through their Companion objects. Nothing is cleared or
     * checked, so calling it twice on the same list adds a second set of 27 after the first.
     */
    public static void initFragmentsList(List<Fragment> fragments) {
        fragments.add(SelectRestaurantFragment.newInstance());//0
        fragments.add(SelectDishesFragment.newInstance());    //1
        fragments.add(UserLoginFragment.newInstance());       //2
        fragments.add(MyOrdersFragment.newInstance());        //3
        fragments.add(MyFavouritesFragment.newInstance());    //4
        fragments.add(NewOrderFragment.newInstance());        //5
        fragments.add(CustomizeOrderFragment.newInstance());  //6
        fragments.add(MySettingsFragment.newInstance());      //7
        fragments.add(AddCreditCardFragment.newInstance());   //8
        fragments.add(MyProfileFragment.newInstance());       //9
        fragments.add(CvvNumberFragment.newInstance());       //10
        fragments.add(PickUpTimeFragment.newInstance());      //11
        fragments.add(ContactInformationFragment.newInstance());//12
        fragments.add(ThankYouForOrderFragment.newInstance());//13
        fragments.add(TermsAndConditionsFragment.newInstance());// 14
        fragments.add(SelectPaymentMethodFragment.newInstance());//15
        fragments.add(RestaurantInfoFragment.newInstance());  //16
        // This Kotlin companion factory must stay at position 17 to match ID_NEED_UPDATE.
        fragments.add(UpdateFragment.Companion.newInstance()); //17
        fragments.add(ZipCodeNoMatchFragment.newInstance()); //18
        fragments.add(DeliveryAreasFragment.newInstance()); //19
        fragments.add(DeliverySearchAddressesFragment.newInstance()); //20
        fragments.add(PasswordRecoveryFragment.newInstance());//21
        fragments.add(DeleteProfileFragment.newInstance());// 22
        fragments.add(DeliveryCollectionFirstFragment.Companion.newInstance());// 23
        fragments.add(DeliveryInputFragment.Companion.newInstance()); // 24
        fragments.add(ChangePasswordFragment.Companion.newInstance()); // 25
        fragments.add(AllergyInfoFragment.Companion.newInstance()); // 26

    }

}

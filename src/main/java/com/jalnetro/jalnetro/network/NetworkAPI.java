/*
 * Declares the app's REST calls for Retrofit. Each method maps to an HTTP verb and a path resolved
 * against the Retrofit base URL, with its arguments placed in the body, the query string or the
 * path. Most methods return RxJava 1 Observables, which send the request when subscribed and again
 * on each new subscription. getZipCodes, getAddresses and updateBundle instead return Call objects
 * that the caller executes or enqueues once. Bodies and responses pass through the Retrofit
 * converter, so models such as NewOrderInfo, Order and PaymentMethod define the JSON keys.
 */
package com.jalnetro.jalnetro.network;

import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.UserInfoBean;
import com.jalnetro.jalnetro.beans.requests.DeleteAccountRequestBean;
import com.jalnetro.jalnetro.beans.requests.ExternalLoginRequestBean;
import com.jalnetro.jalnetro.beans.requests.GuestUserBean;
import com.jalnetro.jalnetro.beans.requests.LoginUserBean;
import com.jalnetro.jalnetro.beans.requests.LoginV2RequestBean;
import com.jalnetro.jalnetro.beans.requests.RegisterDeviceTokenBean;
import com.jalnetro.jalnetro.beans.requests.RequestPasswordResetBean;
import com.jalnetro.jalnetro.beans.requests.UserBean;
import com.jalnetro.jalnetro.beans.requests.VerifyPasswordResetRequestBean;
import com.jalnetro.jalnetro.beans.response.AlreadyRegisteredBean;
import com.jalnetro.jalnetro.beans.response.AppCustomizationBean;
import com.jalnetro.jalnetro.beans.response.CheckZipCodeBean;
import com.jalnetro.jalnetro.beans.response.CreateOrderBean;
import com.jalnetro.jalnetro.beans.response.CreditCardBean;
import com.jalnetro.jalnetro.beans.response.DeliveryPriceBean;
import com.jalnetro.jalnetro.beans.response.DeliveryZoneRadiusBean;
import com.jalnetro.jalnetro.beans.response.FamilyBean;
import com.jalnetro.jalnetro.beans.response.GeocodeBean;
import com.jalnetro.jalnetro.beans.response.GetDeliveryFamilyPriceBean;
import com.jalnetro.jalnetro.beans.response.GetDeliveryStartPriceBean;
import com.jalnetro.jalnetro.beans.response.NeedUpdateBean;
import com.jalnetro.jalnetro.beans.response.RemoveCreditCardBean;
import com.jalnetro.jalnetro.beans.response.ReorederBean;
import com.jalnetro.jalnetro.beans.response.RequestAccountDeletionPassResponseBean;
import com.jalnetro.jalnetro.beans.response.RestaurantDeliveryInfoBean;
import com.jalnetro.jalnetro.beans.response.UpdateUserInfoResponse;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.beans.response.VerifyPasswordResetResponseBean;
import com.jalnetro.jalnetro.models.BraintreeClientToken;
import com.jalnetro.jalnetro.models.NewOrderInfo;
import com.jalnetro.jalnetro.models.Order;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.models.PromoCodeResponse;
import com.jalnetro.jalnetro.models.SpecialOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface NetworkAPI {

    @POST("User/Login")
    Observable<UserInfoBean> loginUser(@Body LoginUserBean user);

    /**
     * Although this is a POST, both values travel in the query string, and Retrofit sends the
     * request with an empty body.
     */
    @POST("User/IsEmailRegistered")
    Observable<AlreadyRegisteredBean> isEmailExist(@Query("familyId") String familyId, @Query("email") String email);

    @POST("User/CreateGuestUser")
    Observable<UserInfoBean> createGuestUser(@Body GuestUserBean userBean);

    /**
     * Same path as updateUserInfo below, reached with PATCH instead of POST and taking the same
     * UserBean.
     */
    @PATCH("User/UpdateUserInfo")
    Observable<UpdateUserInfoResponse> updateReOpInData(@Body UserBean userBean);

    @GET("User/GetUserInfo")
    Observable<UserInfoBean> getUserInfo();

    @POST("User/UpdateUserInfo")
    Observable<UpdateUserInfoResponse> updateUserInfo(@Body UserBean userBean);

    /**
     * Same endpoint as getZipCodesByCountry, but this form returns a Call that can run
     * synchronously through execute(). Each map entry becomes one query parameter, and Retrofit
     * throws IllegalArgumentException for a null key or value.
     */
    @GET("Restaurant/GetZipCodes")
    Call<ArrayList<String>> getZipCodes(@QueryMap Map<String, String> params);

    @POST("Order/CreateOrderAndPayBill_Vzero")
    Observable<CreateOrderBean> createOrderAndPayBill(@Body NewOrderBean newOrderBean);

    /**
     * The id is written into the {id} segment, and includeDiscount goes into the query as "true"
     * or "false".
     */
    @GET("Restaurant/GetMenu/{id}")
    Observable<ArrayList<MenuCategoryBean>> getRestaurantMenu(@Path("id") long id, @Query("includeDiscount") boolean includeDiscount);

    /**
     * Takes an int id while getRestaurantMenu takes a long, so restaurant ids must fit in an int
     * here.
     */
    @GET("Restaurant/GetSpecialOffersByRestaurantId/{id}")
    Observable<ArrayList<SpecialOffer>> getSpecialOffers(@Path("id") int id);

    @GET("Order/GetOrdersHistory/{id}")
    Observable<ArrayList<Order>> getUserOrders(@Path("id") long id);

    /**
     * Posts the order held in NewOrderInfo and gets back a list of PaymentMethod entries, each
     * carrying its fee.
     */
    @POST("Order/CalculatePaymentFees")
    Observable<ArrayList<PaymentMethod>> calculatePaymentFees(@Body NewOrderInfo newOrderInfo);

    @GET("User/GetCreditCard")
    Observable<CreditCardBean> getCreditCard();

    /**
     * No parameters: Retrofit sends this POST with an empty body.
     */
    @POST("User/DeleteCreditCard")
    Observable<RemoveCreditCardBean> removeCreditCard();

    @GET("User/GetBraintreeClientToken/{id}")
    Observable<BraintreeClientToken> getBraintreeClientToken(@Path("id") int paymentFeeId);

    /**
     * Query values go through String.valueOf, so an orderValue of 12.5 is sent as "12.5" and 100
     * as "100.0".
     */
    @POST("PromoCode/Check")
    Observable<PromoCodeResponse> checkPromoCode(@Query("code") String code, @Query("restaurantId") long restaurantId, @Query("orderValue") double orderValue);

    /**
     * Void means the response body is discarded; only success or error reaches the subscriber.
     */
    @POST("Notification/RegisterDevice")
    Observable<Void> sendDeviceToken(@Body RegisterDeviceTokenBean bean);

    /**
     * Returns the raw ResponseBody, which the subscriber reads and must close to release the
     * connection.
     */
    @POST("User/RequestPasswordReset")
    Observable<ResponseBody> requestResetPassword(@Body RequestPasswordResetBean bean);

    @POST("User/VerifyPasswordReset")
    Observable<VerifyPasswordResetResponseBean> verifyResetPassword(@Body VerifyPasswordResetRequestBean bean);

    /**
     * The String id is percent-encoded into the path, so a value such as "a b" becomes "a%20b".
     */
    @GET("Restaurant/GetFamilyById/{id}")
    Observable<FamilyBean> getRestaurantsById(@Path("id") String id);

    @GET("AppCustomization/GetCustomizations")
    Observable<AppCustomizationBean> getAppCustomatization(@Query("familyId") String familyId);

    @POST("User/CreateUser")
    Observable<UserInfoBean> createUser(@Body LoginV2RequestBean userBean);

    @POST("User/ExternalCreateUser")
    Observable<UserInfoBean> externalCreateUser(@Body ExternalLoginRequestBean bean);

    @POST("User/ExternalLogin")
    Observable<UserInfoBean> externalLogin(@Body ExternalLoginRequestBean bean);

    /**
     * Observable counterpart of getZipCodes, calling the same endpoint.
     */
    @GET("Restaurant/GetZipCodes")
    Observable<ArrayList<String>> getZipCodesByCountry(@QueryMap Map<String, String> params);

    @GET("Restaurant/GetDeliveryZipCodes")
    Observable<ArrayList<DeliveryPriceBean>> getZipCodesByRestId(@QueryMap Map<String, String> params);

    @GET("Restaurant/CheckZipCode")
    Observable<CheckZipCodeBean> getCheckZipCode(@Query("zipCode") String zipCode, @Query("restaurantId") long restaurantId);

    @GET("Restaurant/GetDeliveryPrice")
    Observable<DeliveryZoneRadiusBean> getZoneBaseDelivery(@QueryMap HashMap<String, String> param);

    @GET("Family/GetDeliveryPrices")
    Observable<ArrayList<GetDeliveryFamilyPriceBean>> getDeliveryFamilyPrices(@QueryMap HashMap<String, String> param);

    @GET("Family/GetDeliveryZipCodes")
    Observable<ArrayList<String>> getFamilyDeliveryPostcodes(@QueryMap HashMap<String, String> param);

    @GET("Family/GetDeliveryStartPrice")
    Observable<GetDeliveryStartPriceBean> getDeliveryStartPrice(@Query("familyId") String familyId);

    @GET("User/GetFavoriteMenuItems")
    Observable<ArrayList<MenuCategoryBean>> getFavoritesItems(@Query("restaurantId") long restaurantId);

    /**
     * Same endpoint as getAddresses: this form fits reactive chains, and the Call form suits a
     * one-off execute or enqueue.
     */
    @GET("Family/AddressAutocomplete")
    Observable<ArrayList<UserAddressesBean>> getAddressesObservable(@Query("familyId") String familyId, @Query("term") String term);

    @GET("Family/AddressAutocomplete")
    Call<ArrayList<UserAddressesBean>> getAddresses(@Query("familyId") String familyId, @Query("term") String term);

    @GET("Family/Geocode")
    Observable<GeocodeBean> getGeocodeDataByPlaceId(@Query("placeId") String placeId);

    /**
     * familyId is a long here but a String everywhere else in this interface.
     */
    @GET("Family/GetReorderRestaurantIds")
    Observable<ArrayList<ReorederBean>> getReorder(@Query("familyId") long familyId);

    @GET("Restaurant/GetDeliveryInfo/{id}")
    Observable<RestaurantDeliveryInfoBean> getDeliveryInfo(@Path("id") long restId);

    @GET("User/CheckVersion")
    Observable<NeedUpdateBean> checkUpdate(@QueryMap Map<String, String> version);

    /**
     * Like removeCreditCard, this is sent as a POST with an empty body.
     */
    @POST("User/RequestAccountDeletionPassword")
    Observable<RequestAccountDeletionPassResponseBean> requestAccountDeletionPassword();

    @POST("User/DeleteAccount")
    Observable<RequestAccountDeletionPassResponseBean> deleteAccount(@Body DeleteAccountRequestBean bean);

    /**
     * The map is serialized by the converter as the request body, and the response is read as a
     * String.
     */
    @POST("User/UpdateBundleId")
    Call<String> updateBundle(@Body Map<String, String> body);

    @POST("User/UpdateCreditCard_Vzero")
    Observable<CreditCardBean> updateCreditCard(@Body Map<String, String> body);

    /**
     * Shares LoginV2RequestBean with createUser, so one request object can serve both login and
     * account creation.
     */
    @POST("User/LoginV2")
    Observable<UserInfoBean> loginV2(@Body LoginV2RequestBean v2RequestBean);
}

/*
 * Builds one shared Retrofit client and wraps the NetworkAPI interface in typed methods, so
 * callers get either a Call or an rx Observable for each backend endpoint. The first getInstance
 * call creates the instance. Its constructor builds an OkHttpClient with timeouts, a header
 * interceptor, a hostname check and a logging interceptor, then hands that client to Retrofit with
 * a Gson converter and an RxJava adapter. Every request from this client passes through the header
 * interceptor, which adds a JSON content type for POST, the stored auth token, a daily hash token
 * and app and platform version headers, and clears stored user data when the server answers 401.
 * The public methods either pass their arguments straight through or first pack them into a
 * parameter map or request bean.
 */
package com.jalnetro.jalnetro.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jalnetro.jalnetro.BuildConfig;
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
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.Util;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

@SuppressWarnings({"ConstantConditions", "unused"})
public class NetworkService {

    // Read only when the Retrofit instance is built in the constructor, so assigning a new value
    // after the first getInstance call does not change where requests go.
    public static String SERVER_START_POINT = "https://backend.example/api/";
    private static final String VERSION_HEADER_FIELD_NAME = "version";
    private static final String PLATFORM_HEADER_FIELD_NAME = "platform";
    private static final String BUILD_HEADER_FIELD_NAME = "build";
    private static final String API_VERSION_HEADER_FIELD_NAME = "api_version";
    private static final String API_VERSION = "1.0";
    // Retrofit-generated implementation of NetworkAPI, created once per NetworkService; every
    // public method below delegates to it.
    private NetworkAPI service;

    // Returns the shared instance, creating it on first use with the given context. Once an
    // instance exists, later calls ignore their context, so the interceptor keeps reading tokens
    // from, and clearing data through, the first context passed in.
    public static NetworkService getInstance(Context context) {
        NetworkService localInstance = instance;
        if (localInstance == null) {
            synchronized (NetworkService.class) {
                instance = localInstance = new NetworkService(context);
            }
        }
        return localInstance;
    }

    private static NetworkService instance;

    // Building Retrofit here fixes the base URL, client settings and interceptors for the whole
    // lifetime of the instance.
    private NetworkService(Context context) {
        service = getRetrofit(context).create(NetworkAPI.class);
    }

    // The RxJava adapter subscribes returned Observables on Schedulers.io(), so network work runs
    // off the main thread without callers adding subscribeOn. Callers still choose the thread they
    // observe results on.
    private Retrofit getRetrofit(Context context) {
        return new Retrofit.Builder()
                .baseUrl(SERVER_START_POINT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                // Callbacks of enqueued calls run on the main thread, as Retrofit does on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(getOkHttpClient(context))
                .build();
    }

    // Interceptors run in the order they are added, so the logging interceptor sees each request
    // after the header interceptor has added its headers.
    private OkHttpClient getOkHttpClient(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(getInterceptor(context))
                .hostnameVerifier(new HostnameVerifier() {
                    // A host passes only if it is in the list, compared ignoring case, and the
                    // platform default verifier also accepts the session. Because of the
                    // short-circuit &&, a host outside the list fails before the default check
                    // runs.
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Only known hosts are accepted, and their certificate must still match the host
                        return (hostname.equalsIgnoreCase("qa.backend.example")
                                || hostname.equalsIgnoreCase("staging.backend.example")
                                || hostname.equalsIgnoreCase("backend.example")
                                || hostname.equalsIgnoreCase("api.crashlytics.com")
                                || hostname.equalsIgnoreCase("settings.crashlytics.com"))
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .addInterceptor(getHttpLoggingInterceptor())
                .build();
    }

    // Shared by all requests of this client. When context is null, no Authorization-Token header
    // is added.
    private Interceptor getInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                // Only POST requests get the explicit JSON content type; requests using any other
                // method are sent without this header.
                if(original.method().equals("POST")){
                    requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
                }
                if (context != null) {
                    // The token is read from stored profile data on every request, so a login or
                    // logout takes effect on the next call without rebuilding the client.
                    String authToken = ProfileUtils.getProfileIWaiterToken(context);
                    if (!Util.isEmptyProfileString(authToken)) {
                        requestBuilder.addHeader("Authorization-Token", authToken);
                    }
                }
                // The security token is recomputed for each request, but it depends only on the
                // current GMT day, so all requests on the same day carry the same value.
                requestBuilder.addHeader("Security-Token", getSecurityToken())
                        .addHeader(VERSION_HEADER_FIELD_NAME, BuildConfig.VERSION_NAME)
                        .addHeader(BUILD_HEADER_FIELD_NAME, Integer.toString(BuildConfig.VERSION_CODE))
                        .addHeader(PLATFORM_HEADER_FIELD_NAME, "Android " + Build.VERSION.RELEASE)
                        .addHeader(API_VERSION_HEADER_FIELD_NAME, API_VERSION);
                Request request = requestBuilder.build();

                // proceed passes the request on to the logging interceptor and then the network,
                // and blocks until a response arrives or an IOException is thrown. That exception
                // propagates to the caller's Call or Observable.
                Response response = chain.proceed(request);
                // A 401 clears stored user data but the response is still returned, so the
                // caller's own error handling also runs.
                if(response.code() == 401){
                    logout(context);
                }
                return response;
            }
        };
    }

    // Runs on whichever thread is performing the request, such as an io scheduler thread or an
    // OkHttp dispatcher thread, not necessarily the main thread.
    private void logout(Context context){
        ProfileUtils.deleteUserData(context);
    }

    private Interceptor getHttpLoggingInterceptor() {
        // Level NONE logs nothing. At a higher level it would log requests as they leave the
        // header interceptor, including the token headers.
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    // Sends zipcode and countryId with a fixed limit of 10, so at most ten matches are asked for.
    public Call<ArrayList<String>> getZipCodes(String zipcode, String countryId){
        Map<String, String> params = new HashMap<>();
        params.put("zipcode", zipcode);
        params.put("countryId", countryId);
        params.put("limit", "10");
        return service.getZipCodes(params);
    }

    // The Call form delivers enqueue callbacks on the main thread, while the Observable form below
    // runs on the io scheduler.
    public Call<ArrayList<UserAddressesBean>>getAddressesSearch(String familyId, String term){
        return service.getAddresses(familyId, term);
    }

    public Observable<ArrayList<UserAddressesBean>>getAddressesSearchObservable(String familyId, String term){
        return service.getAddressesObservable(familyId, term);
    }

    public Observable<PromoCodeResponse> checkPromoCode(String promoCode, long restaurantId, double orderAmount) {
        return service.checkPromoCode(promoCode, restaurantId, orderAmount);
    }

    public Observable<ArrayList<PaymentMethod>> calculatePaymentFees(NewOrderInfo newOrderInfo) {
        return service.calculatePaymentFees(newOrderInfo);
    }

    public Observable<BraintreeClientToken> getBraintreeClientToken(int restaurantId) {
        return service.getBraintreeClientToken(restaurantId);
    }

    public Observable<ArrayList<SpecialOffer>> getSpecialOffers(int restaurantId){
        return service.getSpecialOffers(restaurantId);
    }

    public Observable<GeocodeBean> getGeocodeDataByPlaceId(String placeId){
        return service.getGeocodeDataByPlaceId(placeId);
    }

    // Coordinates are turned into text with String.valueOf, so lat 48.85 becomes "48.85". zipCode
    // is sent only when it is non-null and non-empty, so a blank zip gives a location-only lookup.
    public Observable<DeliveryZoneRadiusBean>getDeliveryZones(String restaurantId, double lat, double lng, String zipCode){
        HashMap<String,String> params = new HashMap<>();
        params.put("restaurantId", restaurantId);
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        if(zipCode != null && !zipCode.isEmpty()){
            params.put("zipCode", zipCode);
        }

        return service.getZoneBaseDelivery(params);
    }

    public Observable<FamilyBean> getRestaurantsById(String placeId){
        return service.getRestaurantsById(placeId);
    }

    public Observable<UpdateUserInfoResponse> updateUserInfo(UserBean bean){
        return service.updateUserInfo(bean);
    }

    public Observable<UpdateUserInfoResponse> updateReOpInData(UserBean bean){
        return service.updateReOpInData(bean);
    }

    // Asks for up to 1000 entries for the restaurant through a fixed limit value.
    public Observable<ArrayList<DeliveryPriceBean>> getZipCodesByRestId(String restaurantId) {
        Map<String, String> params = new HashMap<>();
        params.put("zipcode", "");
        params.put("restaurantId", restaurantId);
        params.put("limit", "1000");
        return service.getZipCodesByRestId(params);
    }

    public Observable<UserInfoBean>getUserInfo(){
        return service.getUserInfo();
    }

    public Observable<ArrayList<Order>>getUserOrders(Long utcOffset){
        return service.getUserOrders(utcOffset);
    }

    // Returns a raw Call, so nothing is sent until the caller executes or enqueues it.
    public Call<String>updateBundleId(Map<String, String> params){
        return service.updateBundle(params);
    }

    public Observable<UserInfoBean> createGuestUserBean(GuestUserBean guestUserBean){
        return service.createGuestUser(guestUserBean);
    }

    public Observable<CheckZipCodeBean>checkZipCode(String zipCode, long restaurantId){
        return service.getCheckZipCode(zipCode, restaurantId);
    }

    // familyId must be decimal text: "42" becomes 42L, while null or non-numeric text throws
    // NumberFormatException here, before any request is built.
    public Observable<ArrayList<ReorederBean>> getReorder(String familyId) {
        return service.getReorder(Long.parseLong(familyId));
    }

    public Observable<UserInfoBean>loginUser(LoginUserBean userBean){
        return service.loginUser(userBean);
    }

    public Observable<NeedUpdateBean>checkUpdate(Map<String, String> params){
        return service.checkUpdate(params);
    }

    public Observable<CreditCardBean>updateCreditCard(Map<String,String> params){
        return service.updateCreditCard(params);
    }

    public Observable<CreditCardBean>getCreditCard(){
        return service.getCreditCard();
    }

    public Observable<RemoveCreditCardBean>removeCreditCard(){
        return service.removeCreditCard();
    }

    public Observable<CreateOrderBean>createOrder(NewOrderBean orderBean){
        return service.createOrderAndPayBill(orderBean);
    }

    // The second API argument is fixed to false for every menu request made through this class.
    public Observable<ArrayList<MenuCategoryBean>>getRestaurantMenu(long restaurantId){
        return service.getRestaurantMenu(restaurantId, false);
    }

    public Observable<ArrayList<MenuCategoryBean>>getFavoritesItems(long restaurantId){
        return service.getFavoritesItems(restaurantId);
    }

    // The arguments are swapped on the way down, because the API method takes familyId first and
    // email second.
    public Observable<AlreadyRegisteredBean> isEmailExist(String email, String familyId) {
        return service.isEmailExist(familyId, email);
    }

    public Observable<ResponseBody> requestPasswordReset(RequestPasswordResetBean bean) {
        return service.requestResetPassword(bean);
    }

    public Observable<VerifyPasswordResetResponseBean> verifyPasswordReset(VerifyPasswordResetRequestBean bean) {
        return service.verifyResetPassword(bean);
    }

    // Wraps the credentials and family id in a LoginV2RequestBean body. createUser below takes the
    // same bean type, already built by the caller.
    public Observable<UserInfoBean> loginV2(String email, String password, long familyId) {
        return service.loginV2(new LoginV2RequestBean(email, password, familyId));
    }

    public Observable<UserInfoBean> externalLogin(ExternalLoginRequestBean bean) {
        return service.externalLogin(bean);
    }

    public Observable<UserInfoBean> createUser(LoginV2RequestBean bean) {
        return service.createUser(bean);
    }

    public Observable<UserInfoBean> externalCreateUser(ExternalLoginRequestBean bean) {
        return service.externalCreateUser(bean);
    }

    // The password is sent inside a DeleteAccountRequestBean body.
    public Observable<RequestAccountDeletionPassResponseBean> deleteAccount(String password) {
        return service.deleteAccount(new DeleteAccountRequestBean(password));
    }

    public Observable<RequestAccountDeletionPassResponseBean> requestDeletionPassword() {
        return service.requestAccountDeletionPassword();
    }

    public Observable<GetDeliveryStartPriceBean> requestDeliveryStartPrice(String restaurantId) {
        return service.getDeliveryStartPrice(restaurantId);
    }

    // The Observable emits Void, so subscribers only learn whether the request completed or
    // failed.
    public Observable<Void> sendDeviceToken(int familyId, String deviceToken) {
        return service.sendDeviceToken(new RegisterDeviceTokenBean(familyId, deviceToken));
    }

    public Observable<RestaurantDeliveryInfoBean> getRestaurantDeliveryInfo(long restaurantId) {
        return service.getDeliveryInfo(restaurantId);
    }

    // Unlike getDeliveryZones, lat and lng arrive as strings and are sent as given. zipCode is
    // again added only when it is non-null and non-empty.
    public Observable<ArrayList<GetDeliveryFamilyPriceBean>> getDeliveryFamilyPrice(String familyId, String lat, String lng, String zipCode) {
        HashMap<String,String> params = new HashMap<>();
        params.put("familyId", familyId);
        params.put("lat", lat);
        params.put("lng", lng);
        if(zipCode != null && !zipCode.isEmpty()){
            params.put("zipCode", zipCode);
        }

        return service.getDeliveryFamilyPrices(params);
    }
    // Here zipCode is put into the map without a null check, and the limit is fixed at 1000.
    public Observable<ArrayList<String>> getFamilyDeliveryPostcodes(String zipCode, String familyId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("zipCode", zipCode);
        params.put("familyId", familyId);
        params.put("limit", "1000");
        return service.getFamilyDeliveryPostcodes(params);
    }

    public Observable<AppCustomizationBean> getAppCustomatization(String familyId){
        return service.getAppCustomatization(familyId);
    }


    // Formats the current day as dd/MM/yyyy in GMT, hashes it with MD5 and returns the 16 digest
    // bytes as 32 lowercase hex characters.
    private static String getSecurityToken() {
        StringBuilder sb = new StringBuilder();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Fixing the zone to GMT makes every device produce the same string at the same
            // instant, whatever its local time zone; the value changes at GMT midnight.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = dateFormat.format(new Date());
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The formatted date holds only digits and slashes, so the platform default charset
            // yields the same bytes as ASCII.
            md.update(date.getBytes());
            byte[] byteData = md.digest();
            for (byte aByteData : byteData) {
                // Masking with 0xff turns signed bytes into 0–255 before formatting, so byte -1
                // becomes 255 and prints "ff". The zero padding makes byte 5 print "05", keeping
                // every byte at two characters.
                sb.append(String.format("%02x", (aByteData) & 0xff));
            }
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            // If MD5 is unavailable, the Security-Token header carries this fixed text instead of
            // a hash.
            return "getSecurityCode() error";
        }
        return sb.toString();
    }

    // All three timeouts are in milliseconds and are applied in getOkHttpClient: 15 seconds to
    // connect, 15 seconds between reads and 20 seconds between writes.
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int RESPONSE_TIMEOUT = 15000;
    private static final int WRITE_TIMEOUT = 20000;
}

/*
 * Holds string constants for payment redirects: a URL scheme, a return-URL query prefix, result
 * parameter names and two HTTP header names.
 */
package com.jalnetro.jalnetro.other;

public class PaymentUtility {
    public static final String PAYMENT_SCHEME = "orderyoyoscheme://";
    public final static String RETURN_URL = "?returnUrl=";
    public final static String STATUS = "status";
    public final static String ORDER_ID = "orderId";
    public final static String OYY_AUTHORIZATION = "OYY-Authorization";
    public final static String CONTENT_TYPE = "Content-Type";
    public final static String ERROR = "errorMessage";
}

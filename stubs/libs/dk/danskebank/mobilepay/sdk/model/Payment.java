/*
 * Keeps only price and order id; createPaymentIntent puts both in its intent.
 */
package dk.danskebank.mobilepay.sdk.model;

import java.math.BigDecimal;

/**
 * Stand-in for the MobilePay SDK's payment request (see dk.danskebank.mobilepay.sdk.MobilePay).
 */
public class Payment {
    private BigDecimal productPrice;
    private String orderId;

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductName(String productName) {
    }

    public void setReceiptMessage(String receiptMessage) {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

package com.jalnetro.jalnetro.beans;

import java.io.Serializable;

/**
 * One discount message of a restaurant, built from its discountMessage strings.
 */
public class DiscountMassageBean implements Serializable {
    /**
     * null until setDiscountMassage is called.
     */
    private String discountMassage;

    public String getDiscountMassage() {
        return discountMassage;
    }

    public void setDiscountMassage(String discountMassage) {
        this.discountMassage = discountMassage;
    }
}

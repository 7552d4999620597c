/*
 * Reads the reply's boolean result key into resultIsOK, which stays false when the key is missing.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of User/UpdateUserInfo.
 */
public class UpdateUserInfoResponse {
    @Expose
    @SerializedName("result")
    private boolean resultIsOK;

    public boolean isResultIsOK() {
        return resultIsOK;
    }
}

/*
 * Stand-in for the Tencent GDT ad SDK's AdError: an error code and message, handed to the ad
 * listeners' onNoAD / onError. The code values are this stand-in's own.
 */
package com.qq.e.comm.util;

public class AdError {
    /** The only error this stand-in reports: there is no ad to load. */
    public static final int NO_AD = 1;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

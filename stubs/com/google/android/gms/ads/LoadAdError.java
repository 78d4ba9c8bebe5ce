/*
 * Stand-in for Google Mobile Ads: why an ad failed to load.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    private LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LoadAdError noNetwork() {
        return new LoadAdError(2, "Network error");
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + ": " + message;
    }
}

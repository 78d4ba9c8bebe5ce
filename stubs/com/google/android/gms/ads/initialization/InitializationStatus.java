/*
 * Stand-in for Google Mobile Ads: what initialization reports (nothing, here).
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

/*
 * Process-wide flags and counters kept in static fields. MainActivity reads and clears
 * interstitialPending so that an interstitial is requested only until one request has been made in
 * the process.
 */
package com.tordetix.dialer.icaller.pstr;

public class AppSettings {
    public static int adCounter = 0;
    public static int adShowCount = 0;
    public static boolean interstitialPending = true;
    public static boolean interstitialEnabled = true;
    public static int lastAdIndex = 0;
    public static int backgroundIndex = 0;
    public static boolean firstLaunch = true;
    public static int pendingAdIndex = 0;
}

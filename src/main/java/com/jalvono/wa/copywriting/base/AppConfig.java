package com.jalvono.wa.copywriting.base;

/**
 * App-wide switches read by the screens.
 */
public class AppConfig {
    // The VIP purchase is not rebuilt, so this stays false in the app; only a test's own call sets it.
    public static boolean isVip = false;
    // True: a tap opens its screen at once instead of going through prepareLaunch first.
    public static boolean launchDirectly = false;
}

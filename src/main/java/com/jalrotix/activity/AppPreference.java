package com.jalrotix.activity;

/** Preferences of the payment screens. */
public class AppPreference {
    public static int selectedTheme;
}

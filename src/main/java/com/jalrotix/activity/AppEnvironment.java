package com.jalrotix.activity;

/** The payment environment that the payment screens select. */
public enum AppEnvironment {
    PRODUCTION
}

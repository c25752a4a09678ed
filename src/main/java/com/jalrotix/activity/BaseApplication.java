package com.jalrotix.activity;

import android.app.Application;

/** The application; it holds the payment environment that the payment screens select. */
public class BaseApplication extends Application {

    private AppEnvironment appEnvironment;

    public AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }

    public void setAppEnvironment(AppEnvironment appEnvironment) {
        this.appEnvironment = appEnvironment;
    }
}

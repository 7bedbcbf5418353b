package com.mellerel.application;

import android.app.Application;

import com.mellerel.presenter.SuperHelper;

/**
 * SDK_application: hands the application context to the SDK when the process starts, before any
 * activity runs and before Constant first reads the manifest.
 */
public class SuperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SuperHelper.geApi().setContext(getApplicationContext());
    }
}

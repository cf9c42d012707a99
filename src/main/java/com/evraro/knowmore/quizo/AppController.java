package com.evraro.knowmore.quizo;

import android.app.Application;

/**
 * The application object, kept so that code without a context of its own (ConnectivityReceiver)
 * can reach the application context.
 */
public class AppController extends Application {
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}

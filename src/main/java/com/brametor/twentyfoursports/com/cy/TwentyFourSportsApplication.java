/*
 * Sets up process-wide services once, when the app process starts and before any activity runs. It
 * puts a Firebase Remote Config instance into Cache and gives it settings and XML defaults,
 * configures OneSignal push with an open handler, and stores a DBBaseClient in Cache for other
 * classes to read back.
 */
package com.brametor.twentyfoursports.com.cy;

import android.app.Application;
import android.content.Context;

import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.DBBaseClient;
import com.brametor.twentyfoursports.com.cy.utils.NotificationReceiver;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.onesignal.OneSignal;

public class TwentyFourSportsApplication extends Application {

    /**
     * Logging TAG
     */
    private static final String TAG = TwentyFourSportsApplication.class.getSimpleName();

    /**
     * Context
     */
    private Context context;

    /**
     * AppID from OneSignal
     */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        // Keeps a reference to the Application object itself as the context.
        context = this;

        /**
         * Apps FirebaseRemoteConfig
         */
        Cache.setFirebaseRemoteConfig(FirebaseRemoteConfig.getInstance());

        // An empty builder gives the library's default fetch settings.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        Cache.getFirebaseRemoteConfig().setConfigSettingsAsync(configSettings);

        // These XML defaults are what Remote Config returns for a key until fetched values are
        // activated.
        Cache.getFirebaseRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults);

        /**
         * OneSignal push notifications
         */
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        // A tapped notification is passed to NotificationReceiver, which is built with this
        // Application.
        OneSignal.setNotificationOpenedHandler(new NotificationReceiver(this));
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        /**
         * DBClient
         */
        Cache.setDbClient(new DBBaseClient(this));
    }
}

package com.brametor.twentyfoursports.com.cy;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric does not run the manifest's content providers, so FirebaseInitProvider never
 * initialises the default FirebaseApp. Do what it would do (from the google_* string resources)
 * before the app's own onCreate. Selected with application= in robolectric.properties.
 */
public class TestApplication extends TwentyFourSportsApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}

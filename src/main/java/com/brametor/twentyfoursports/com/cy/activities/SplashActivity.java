/*
 * Splash screen that prepares data and then hands off to AdActivity. onCreate logs an analytics
 * event, starts a Remote Config fetch, copies the launching intent's extras into fields, starts
 * the feed downloads and posts a delayed runnable. When that runnable fires, gotoLandingPage
 * forwards the extras to AdActivity and finishes this activity. Cache must already hold a
 * FirebaseRemoteConfig, because both onCreate and fetchRssFeeds use it without a null check.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class SplashActivity extends BaseActivity{
    /**
     * Main-thread handler and runnable that drive the delayed handoff to gotoLandingPage.
     */
    private Handler handler;
    private Runnable splashRunnable;
    /**
     * Filled from the launching intent's extras in onCreate; each stays null when its extra is
     * absent.
     */
    private String message;
    private String title;
    private String articleID;
    private static final String TAG = SplashActivity.class.getSimpleName();
    private FirebaseAnalytics mFirebaseAnalytics;

    private void gotoLandingPage(){
        // The delayed runnable can still run after the activity has started finishing, for example
        // when the user backs out during the wait. Returning here keeps AdActivity from being
        // started then.
        if (isFinishing()) {
            return;
        }

        Intent intent = new Intent(this, AdActivity.class);
        // CLEAR_TOP removes any activities above an existing AdActivity in the task instead of
        // stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // title is forwarded only with a non-empty message, so a title without a message is
        // dropped.
        if (message != null && message.length() > 0) {
            intent.putExtra("message", message);
            intent.putExtra("title", title);
        }
        if (articleID != null && articleID.length() > 0) {
            intent.putExtra("article_id", articleID);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void lockOrientation() {
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        lockOrientation();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logEvent();
        FirebaseRemoteConfig firebaseRemoteConfig = Cache.getFirebaseRemoteConfig();

        long cacheExpiration = 3600; // 1 hour in seconds.

        // cacheExpirationSeconds is set to cacheExpiration here, indicating the next fetch request
        // will use fetch data from the Remote Config service, rather than cached parameter values,
        // if cached parameter values are more than cacheExpiration seconds old.
        firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            Cache.getFirebaseRemoteConfig().fetchAndActivate();
                        }
                    }
                });
        Intent intent = getIntent();

        if(intent.getExtras()!=null){
            message = intent.getExtras().getString("message");
            title = intent.getExtras().getString("title");
            articleID = intent.getExtras().getString("article_id");

        }
        fetchRssFeeds();
        splashRunnable = new Runnable() {
            @Override
            public void run() {
                gotoLandingPage();
            }
        };

        handler = new Handler();
        // postDelayed takes milliseconds, so Constants.SPLASH_TIME_TO_WAIT is the wait in
        // milliseconds before the handoff.
        handler.postDelayed(splashRunnable, Constants.SPLASH_TIME_TO_WAIT);
    }

    private void fetchRssFeeds(){
        FirebaseRemoteConfig firebaseRemoteConfig = Cache.getFirebaseRemoteConfig();
        // getString returns the values active right now. The completion listener of the fetch
        // started in onCreate is delivered on this same thread and cannot have run yet, so these
        // URLs come from values activated earlier or from defaults.
        String splashAdUrl = firebaseRemoteConfig.getString("SPLASH_AD");
        // The same key, "SPLASH_AD" here and "KYRIES_KEY" below, names both the Remote Config
        // parameter and the fetcher created for it.
        RssFetcher rssFetcher = new RssFetcher(getApplicationContext(),"SPLASH_AD");
        rssFetcher.fetchRss(splashAdUrl);

        String cyNewsServiceUrl = firebaseRemoteConfig.getString("KYRIES_KEY");
        JsonFetcher<GeneralArticleWrapper[]> jsonFetcher = new JsonFetcher<>(getApplicationContext(),"KYRIES_KEY",cyNewsServiceUrl,GeneralArticleWrapper[].class,false);
        jsonFetcher.fetch(cyNewsServiceUrl);


    }
    private void logEvent(){
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.name), getString(R.string.splash_event_name));

        mFirebaseAnalytics.logEvent(getString(R.string.splash_event_key), bundle);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Window w = getWindow();
        // The status bar color set next only takes effect while the window draws system bar
        // backgrounds.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(getResources().getColor(R.color.splash_background));
    }
}

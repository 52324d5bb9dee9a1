/*
 * Checks the app's start: that remote config answers its default values and the splash inflates
 * its layout, that the way through Splash and Ad to Home shows the first tab's articles, and that
 * with Wi-Fi only set on a device without Wi-Fi the first tab shows its error view. The two tests
 * that need the feed server start it themselves and stop it in a finally block.
 */
package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.activities.SplashActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void applicationAnswersRemoteConfigDefaultsAndSplashShowsItsLayout() {
        // Polled until the value is non-empty, so the comparison runs after the config has its
        // values.
        AppHost.runUntil(() -> !Cache.getFirebaseRemoteConfig().getString("MINIMUM_VERSION_ANDROID").isEmpty(), 10000);
        assertEquals("4.0", Cache.getFirebaseRemoteConfig().getString("MINIMUM_VERSION_ANDROID"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.logo));
    }

    @Test
    public void launchFromSplashThroughAdShowsTheFirstTabArticles() throws Exception {
        FeedServer feed = AppHost.startFeed();
        try {
            // The returned home is read through its whole decor view, so both the tab title and
            // the article count.
            HomeActivity home = AppHost.launchToFirstTab();
            View decor = home.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(decor, texts);
            assertTrue(texts.toString(), texts.contains("Late header gives Omonia the derby"));
            assertTrue(texts.toString(), texts.contains("Top stories"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            feed.stop();
        }
    }

    @Test
    public void wifiOnlyOnADeviceWithoutWifiShowsTheFirstTabOffline() throws Exception {
        FeedServer feed = AppHost.startFeed();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // commit() writes at once, so the Wi-Fi-only setting is in place before the app
            // launches.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wifi", true).commit();
            // Null network info for TYPE_WIFI makes the shadowed device report no Wi-Fi network.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            View decor = AppHost.launch().getWindow().getDecorView();
            // The error view is looked up on every poll because it may not exist until the page is
            // built.
            AppHost.runUntil(() -> decor.findViewById(R.id.errorView) != null && decor.findViewById(R.id.errorView).isShown());
        } finally {
            feed.stop();
        }
    }
}

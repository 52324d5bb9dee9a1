package com.brametor.twentyfoursports.com.cy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.brametor.twentyfoursports.com.cy.activities.AdActivity;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.activities.SplashActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.google.android.gms.tasks.Task;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

/**
 * The host's part, for the start example and the tests: the feed stand-in, Remote Config pointed at
 * it (the bundled defaults with Constants.BASE_URL swapped for the stand-in's address), and the
 * launch from SplashActivity as the launcher starts it.
 */
public final class AppHost {

    private AppHost() {}

    /**
     * Each test is a new start of the app, as in a new process: waits for the application's own
     * defaults (it sets them asynchronously too, on the Remote Config instance kept from the last
     * test), empties the app's static caches (responses, ads, requests in flight), then serves.
     */
    public static FeedServer startFeed() throws Exception {
        runUntil(() -> Cache.getFirebaseRemoteConfig().getString("KYRIES_KEY").startsWith(Constants.BASE_URL));
        for (Class<?> type : new Class<?>[]{JsonBroadcaster.class, RssFetcher.class}) {
            Field cache = type.getDeclaredField("cache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }
        Cache.getJsonFetcherUrls().clear();
        return serve();
    }

    /** Starts the feed stand-in and points the Remote Config defaults at it. */
    public static FeedServer serve() throws Exception {
        FeedServer server = FeedServer.start();
        Map<String, Object> defaults = new HashMap<>();
        Application app = RuntimeEnvironment.getApplication();
        XmlResourceParser parser = app.getResources().getXml(R.xml.remote_config_defaults);
        String key = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                key = parser.getText();
            } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                defaults.put(key, parser.getText().replace(Constants.BASE_URL, server.baseUrl()));
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
            }
        }
        Task<Void> task = Cache.getFirebaseRemoteConfig().setDefaultsAsync(defaults);
        runUntil(task::isComplete);
        return server;
    }

    /** Runs the main looper with the clock moving a frame at a time (so layout passes run) until the condition holds. */
    public static void runUntil(BooleanSupplier condition) {
        runUntil(condition, 60000);
    }

    public static void runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idleFor(16);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time of the app's clock. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches the app from its launcher activity and follows it through the ad screen to the home screen. */
    public static HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(2000);
        Intent toAd = shadowOf(app).getNextStartedActivity();
        if (toAd == null || !AdActivity.class.getName().equals(toAd.getComponent().getClassName())) {
            throw new AssertionError("the splash screen did not open the ad screen: " + toAd);
        }
        Robolectric.buildActivity(AdActivity.class, toAd).setup();
        idleFor(2000);
        Intent toHome = shadowOf(app).getNextStartedActivity();
        if (toHome == null || !HomeActivity.class.getName().equals(toHome.getComponent().getClassName())) {
            throw new AssertionError("the ad screen did not open the home screen: " + toHome);
        }
        return Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
    }

    /** Launches the app and runs it until the first home tab lists its articles. */
    public static HomeActivity launchToFirstTab() {
        HomeActivity home = launch();
        View decor = home.getWindow().getDecorView();
        runUntil(() -> {
            RecyclerView list = decor.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return home;
    }

    /** The texts of the visible TextViews under the view (none for no view). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view != null) {
            visibleTexts(view, out);
        }
        return out;
    }

    /** The texts of the visible TextViews (buttons and tabs included) under the view, in layout order. */
    public static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

}

package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brametor.twentyfoursports.com.cy.activities.AdActivity;
import com.brametor.twentyfoursports.com.cy.activities.DetailSwipeActivity;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.activities.SplashActivity;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.utils.NotificationReceiver;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

/** Opening a pushed article: OneSignal's handler, then Splash, Ad and Home to the article. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void openingAPushWithAnArticleIdLeadsThroughTheStartToThatArticle() throws Exception {
        FeedServer feed = AppHost.startFeed();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The notification as OneSignal hands it over; its payload constructor is internal.
            JSONObject data = new JSONObject().put("ArticleID", "1001");
            // Only the three getters the handler reads are overridden.
            OSNotification notification = new OSNotification() {
                @Override
                public String getTitle() {
                    return "24sports";
                }

                @Override
                public String getBody() {
                    return "Late header gives Omonia the derby";
                }

                @Override
                public JSONObject getAdditionalData() {
                    return data;
                }
            };
            // An Opened action with no action id, as a plain tap on the notification gives.
            new NotificationReceiver(app).notificationOpened(new OSNotificationOpenedResult(notification,
                    new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));

            Intent toSplash = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
            // The handler copies the article id and the notification title into Splash's extras.
            assertEquals("1001", toSplash.getStringExtra("article_id"));
            assertEquals("24sports", toSplash.getStringExtra("title"));
            Robolectric.buildActivity(SplashActivity.class, toSplash).setup();
            // The idle gives Splash time to queue its start of the ad screen.
            AppHost.idleFor(2000);
            Intent toAd = shadowOf(app).getNextStartedActivity();
            assertEquals(AdActivity.class.getName(), toAd.getComponent().getClassName());
            Robolectric.buildActivity(AdActivity.class, toAd).setup();
            AppHost.idleFor(2000);
            Intent toHome = shadowOf(app).getNextStartedActivity();
            // Home receives the id inside a "notificationExtras" bundle, not as a top-level extra.
            assertEquals("1001", toHome.getBundleExtra("notificationExtras").getString("article_id"));
            Robolectric.buildActivity(HomeActivity.class, toHome).setup();

            // Setting up home is enough to queue the article screen; no tap is needed.
            Intent toArticle = shadowOf(app).getNextStartedActivity();
            assertEquals(DetailSwipeActivity.class.getName(), toArticle.getComponent().getClassName());
            // The key is ARTICLE_DETAILS_KEY with the id appended, and the article opens at
            // position 0; the default of -1 makes a missing extra fail.
            assertEquals("ARTICLE_DETAILS_KEY1001", toArticle.getStringExtra("key"));
            assertEquals("1001", toArticle.getStringExtra("singleArticleId"));
            assertEquals(0, toArticle.getIntExtra("position", -1));
            // A new broadcaster is used only to look up the response cached under the article's
            // key.
            JsonBroadcaster<GeneralArticleWrapper[]> articles = new JsonBroadcaster<>();
            AppHost.runUntil(() -> articles.hasCachedResponse("ARTICLE_DETAILS_KEY1001"), 30000);
            GeneralArticleWrapper[] fetched = (GeneralArticleWrapper[]) articles.getCachedResponse("ARTICLE_DETAILS_KEY1001").getResponse();
            // The fetched article's title is the one the push showed as its body.
            assertEquals("Late header gives Omonia the derby", fetched[0].getArticle().getTitle());
        } finally {
            feed.stop();
        }
    }
}

/*
 * Handles a tap on a push notification from the OneSignal SDK by deciding which screen opens. It
 * reads the notification's body, title and additional data. A non-empty "ArticleURL" in that data
 * sends the user to a view intent for that URL. Anything else opens SplashActivity, carrying the
 * title, message and article id as extras. The Context given to the constructor starts either
 * activity.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brametor.twentyfoursports.com.cy.activities.SplashActivity;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceiver implements OneSignal.OSNotificationOpenedHandler
{
    private static final String TAG = "NotificationReceiver";

    private final Context context;

    public NotificationReceiver(Context context)
    {
        // This context starts the activities later. Both intents add FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when the context is not an Activity.
        this.context = context;
    }

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenedResult result)
    {
        String title = "";
        String message = "";
        String articleID = "";
        String articleURL = "";

        message = result.getNotification().getBody();
        title = result.getNotification().getTitle();

        JSONObject data = result.getNotification().getAdditionalData();

        try
        {
            // With no additional data, both ids stay empty and the splash branch is taken.
            // Example: data {"ArticleID":"42"} with no URL opens SplashActivity with article_id
            // "42".
            if(data != null)
            {
                if (data.has("ArticleID"))
                {
                    articleID = data.getString("ArticleID");
                    Log.d(TAG, "ArticleID " + articleID);
                }

                if (data.has("ArticleURL"))
                {
                    articleURL = data.getString("ArticleURL");
                    Log.d(TAG, "ArticleURL " + articleURL);
                }
            }


            if(articleURL.length() > 0)
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(articleURL));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
            else
            {
                Intent i = new Intent(context, SplashActivity.class);
                i.putExtra("title", title);
                i.putExtra("message", message);
                i.putExtra("article_id", articleID);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        }


        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
}

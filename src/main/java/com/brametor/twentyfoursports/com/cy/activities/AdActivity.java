/*
 * Shows a splash advertisement for a fixed time, then opens HomeActivity and passes on any
 * notification extras it was started with. Two timers are posted in onCreate. After
 * DEFAULT_AD_TO_LOAD_TIME_TO_WAIT the image saved on an earlier launch is shown, and after
 * AD_SCREEN_TIME_TO_WAIT the activity navigates away. Meanwhile it listens to RssFetcher under
 * "SPLASH_AD". When an online ad item arrives, its image is downloaded in the background, saved as
 * splash_ad.jpg, shown if nothing is on screen yet, and copied over splash_prev_ad.jpg for the
 * next launch. The isAdLoaded flag stops a later load from replacing an image already shown.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.AdRss;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdActivity extends BaseActivity {

    /**
     * Logging TAG
     */
    private static final String TAG = AdActivity.class.getSimpleName();

    /**
     * SplashScreen Ad ImageView
     */
    private ImageView adImage;

    /**
     * Application Context
     */
    private Context context;

    /**
     * Notification message
     */
    private String message;

    /**
     * Notification title
     */
    private String title;

    /**
     * In case we land with notification and supportedSection is article
     */
    private String articleID;

    /**
     * Flag to check if current state of the system SplashScreen Ad is loaded
     */
    private boolean isAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad);
        lockOrientation();

        adImage = findViewById(R.id.imageAd);
        // Starts each creation with no image shown, so the first load attempt is allowed through.
        isAdLoaded = false;

        /**
         * Notification message and title is passed in intent as extras
         */
        Bundle notificationExtras = getIntent().getExtras();
        // Without extras these fields stay null, and gotoLandingPage then forwards nothing.
        if (notificationExtras != null) {
            message = notificationExtras.getString("message");
            title = notificationExtras.getString("title");
            articleID = notificationExtras.getString("article_id");
        }

        Runnable landingPageRunnable = new Runnable() {
            @Override
            public void run() {
                gotoLandingPage();
            }
        };
        // new Handler() binds to the looper of the calling main thread, so gotoLandingPage runs on
        // the UI thread once the delay ends.
        new Handler().postDelayed(landingPageRunnable, Constants.AD_SCREEN_TIME_TO_WAIT);

        Runnable previousAdRunnable = new Runnable() {
            @Override
            public void run() {
                loadAdFromFileSystem(true, "splash_prev_ad.jpg");
            }
        };
        // Shows the ad saved on an earlier launch as a fallback while the fresh one is fetched.
        new Handler().postDelayed(previousAdRunnable, Constants.DEFAULT_AD_TO_LOAD_TIME_TO_WAIT);

        // The listener stays registered until onDestroy unsubscribes it with the same key.
        RssFetcher.subscribe("SPLASH_AD", adListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Assigned after onCreate, and read by the Glide fallback in loadImageFromStorage when the
        // timed or download callbacks run.
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RssFetcher from calling adListener after the activity is gone.
        RssFetcher.unsubscribe("SPLASH_AD", adListener);
    }

    /**
     * Method which transits from ad activity to located activity homeActivity
     */
    private void gotoLandingPage() {
        // The delayed runnable can still fire after the user has left or the activity has
        // finished, and this check stops a second HomeActivity from starting.
        if (isFinishing()) return;

        Intent intent = new Intent(this, HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are cleared instead of a
        // new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        // The title is only forwarded together with a non-empty message, so a title that comes
        // without a message is dropped.
        if (message != null && message.length() > 0) {
            bundle.putString("message", message);
            bundle.putString("title", title);
        }

        if (articleID != null && articleID.length() > 0) {
            bundle.putString("article_id", articleID);
        }
        // The nested bundle is attached under "notificationExtras" only when at least one value
        // was added.
        if (bundle.size() > 0) {
            intent.putExtra("notificationExtras", bundle);
        }
        startActivity(intent);
        // Removes the ad screen, so pressing back from HomeActivity does not return here.
        finish();
    }

    /**
     * Load SplashScreen Ad from saved versions on local file system
     */
    private void loadAdFromFileSystem(boolean isOld, String fileName) {
        if (!isAdLoaded) {
            try {
                // Set before loading, so a second call arriving meanwhile is skipped, and reset if
                // this throws.
                isAdLoaded = true;
                File directory = getDir("splash_ad_image_folder", Context.MODE_PRIVATE);
                loadImageFromStorage(directory.getAbsolutePath(), fileName, isOld);
            } catch (Exception e) {
                isAdLoaded = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Load Image on imageAd view from local file system
     *
     * @param path   (absolutePath of file)
     * @param isOld  (Flag to identify if we load old picture or new one)
     * @param fileName (name of picture file)
     */
    private void loadImageFromStorage(String path, String fileName, boolean isOld) {
        try {
            File f = new File(path, fileName);
            Log.d(TAG, f.getAbsolutePath());
            // A missing file throws here and sends control to the bundled default image below.
            FileInputStream in = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            adImage.setImageBitmap(bitmap);
            isAdLoaded = true;
            Log.d(TAG, "Is Ad Image Old: " + isOld);
        } catch (Exception e) {
            try {
                // Glide loads the bundled default drawable asynchronously, and the callbacks run
                // later on the main thread.
                Glide.with(context).load(R.drawable.splash_ad_image_default).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (adImage != null) {
                            adImage.setImageDrawable(resource);
                            isAdLoaded = true;
                            Log.d(TAG, "Ad Image Loaded From Static Url");
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Clearing the flag lets a later call, such as the one after a download,
                        // try again.
                        isAdLoaded = false;
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
                isAdLoaded = false;
            }
        }
    }

    /**
     * Lock the orientation permanent to portrait mode
     */
    @Override
    protected void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * RssListener for RssFetcher for AdRss
     */
    private RssFetcher.RssListener adListener = new RssFetcher.RssListener() {
        @Override
        public void onRssFinished(AdRss response, Constants.DataStatus status, String imageURL) {
            XmlDataItem dataItem = null;
            // Only an ONLINE status can supply an item; OFFLINE and UNAVAILABLE return and leave
            // whatever image is already shown.
            if (status.equals(Constants.DataStatus.ONLINE)) {
                if (response != null && response.getData() != null && response.getData().getItem() != null) {
                    dataItem = response.getData().getItem();
                }
            } else if (status.equals(Constants.DataStatus.OFFLINE)) {
                return;
            } else if (status.equals(Constants.DataStatus.UNAVAILABLE)) {
                return;
            }
            if (dataItem != null) {
                // URL priority is the portrait attribute, then imageUrl, then the portrait
                // element. The element is used only if it contains neither "iframe" nor "script"
                // in any letter case, so a value like "<IFRAME src=…>" is not downloaded.
                if (dataItem.getPortraitImageUrlAttribute() != null && dataItem.getPortraitImageUrlAttribute().length() > 0) {
                    downloadAndSaveAdvertisementPicture(dataItem.getPortraitImageUrlAttribute());
                } else if (dataItem.getImageUrl() != null && dataItem.getImageUrl().length() > 0) {
                    downloadAndSaveAdvertisementPicture(dataItem.getImageUrl());
                } else if (dataItem.getPortraitImageUrlElement() != null && dataItem.getPortraitImageUrlElement().length() > 0
                        && !(dataItem.getPortraitImageUrlElement().toLowerCase().contains("iframe")
                        || dataItem.getPortraitImageUrlElement().toLowerCase().contains("script"))) {
                    downloadAndSaveAdvertisementPicture(dataItem.getPortraitImageUrlElement());
                }
            }
        }
    };

    /**
     * Downloads the ad picture in a background task and saves it
     *
     * @param imageURL (url string to download file from)
     */
    private void downloadAndSaveAdvertisementPicture(String imageURL) {

        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the view
        // is only touched in onPostExecute.
        new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... param) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(imageURL);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The whole response body is buffered in memory before it is decoded.
                    httpResponse.getEntity().writeTo(byteArrayOutputStream);
                    httpClient.getConnectionManager().shutdown();
                    byte[] arrayOfBytes = byteArrayOutputStream.toByteArray();
                    // Returns null when the bytes are not a decodable image.
                    Bitmap decodedBitMap = BitmapFactory.decodeByteArray(arrayOfBytes, 0, arrayOfBytes.length);
                    Log.d("", "");
                    // Writes the file on the worker thread, before onPostExecute reads it back.
                    saveAdvertisementPicture(decodedBitMap);
                    Log.d(TAG, "New ad image is saved");
                    return decodedBitMap;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException | IllegalArgumentException e) {
                    // IllegalArgumentException: a link HttpGet cannot parse, e.g. one with a space.
                    e.printStackTrace();
                }
                // On failure null is returned, but onPostExecute still runs.
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap downloadedBitMap) {
                super.onPostExecute(downloadedBitMap);
                // Runs whether or not the download worked. If an image is already shown, nothing
                // changes on screen and the new file waits for the next launch.
                loadAdFromFileSystem(false, "splash_ad.jpg");
                // splash_prev_ad.jpg is deleted first and then rewritten from splash_ad.jpg; an
                // IOException from the copy is only logged.
                copyNewPictureToOld();
                Log.d(TAG, "Background Thread for splash image ad is finished");
            }
        }.execute();
    }

    /**
     * Copy the new advertisement picture, named "splash_ad.jpg" , downloaded from online version and saved
     * to app local folder, to old advertisement picture, named "splash_prev_ad.jpg"
     */
    public void copyNewPictureToOld() {

        File directory = getDir("splash_ad_image_folder", Context.MODE_PRIVATE);
        File newAdFile = new File(directory, "splash_ad.jpg");
        File oldAdFile = new File(directory, "splash_prev_ad.jpg");
        if (oldAdFile.exists()) {
            oldAdFile.delete();
        }
        oldAdFile = new File(directory, "splash_prev_ad.jpg");
        try {
            copy(newAdFile, oldAdFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save new advertisement picture, downloaded from online version and saved to app local folder.
     *
     * @param finalBitmap
     */
    public void saveAdvertisementPicture(Bitmap finalBitmap) {

        try {
            File directory = getDir("splash_ad_image_folder", Context.MODE_PRIVATE);
            File file = new File(directory, "splash_ad.jpg");
            Log.d(TAG, file.getAbsolutePath());
            // false truncates any existing splash_ad.jpg instead of appending to it.
            FileOutputStream out = new FileOutputStream(file, false);
            try {
                // Re-encodes the decoded bitmap as JPEG at the maximum quality setting of 100.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closes the stream even if compress throws.
                out.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Helper method to copy files
     *
     * @param src  (File copy from)
     * @param dest (File copy to)
     * @throws IOException if maybe files are not found
     */
    public void copy(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; each pass writes only the
                // len bytes just read.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The nested finally blocks close both streams even when opening or writing to
                // dest fails.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}

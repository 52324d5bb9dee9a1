/*
 * Shows one tappable ad image for the key passed to newInstance, using ads delivered by
 * RssFetcher. When the activity is created, the fragment reads the stored redirect URL of the
 * previous ad, sets a click handler that opens imageRedirectUrl with ACTION_VIEW, and schedules
 * the saved previous image to appear after 500 ms. It also subscribes adListener. When an online
 * item with an image URL arrives, the image is downloaded and decoded off the main thread and
 * saved as swipe_ad.jpg. It is then shown and copied to swipe_prev_ad.jpg, and its link is stored
 * in default shared preferences for the next start. If a saved file cannot be read, a bundled
 * default drawable is loaded through Glide instead.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;

public class AdFragment extends Fragment {

    private FragmentActivity parentActivity;
    private View rootView;
    /**
     * Read from the arguments in onActivityCreated; subscribe and unsubscribe must get the same
     * value or the listener stays registered.
     */
    private String key;
    private ImageView imageAd;

    /**
     * Latest item from the feed, or null when the feed was not online or had no item. It is read
     * again when a download finishes to pick the redirect URL.
     */
    private XmlDataItem adItem;

    /**
     * Set to true once a load has started or an image is shown. It only blocks the delayed load of
     * the old image, never the new one.
     */
    private boolean isAdLoaded = false;
    /**
     * Opened on tap; null or empty means a tap does nothing.
     */
    private String imageRedirectUrl = "";
    /**
     * Link belonging to swipe_prev_ad.jpg; null when no link was ever stored.
     */
    private String previousImageRedirectUrl = "";

    private static final String TAG = "AdFragment";

    /**
     * The key goes into the arguments bundle so it survives the framework recreating the fragment.
     */
    public static AdFragment newInstance(String key) {
        AdFragment f = new AdFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_big_ad,
                container, false);
        imageAd = rootView.findViewById(R.id.imageAd);

        // The instance can outlive its view, so the state is reset here; a leftover true flag
        // would skip the delayed old-image load.
        isAdLoaded = false;
        imageRedirectUrl = "";
        previousImageRedirectUrl = "";

        return rootView; //returns the inflated view
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        parentActivity = getActivity();
        key = getArguments().getString("key");

        // Null is the default, and loadImageFromStorage passes null on to imageRedirectUrl, which
        // the click handler ignores.
        previousImageRedirectUrl = PreferenceManager.getDefaultSharedPreferences(parentActivity).getString("SWIPE_AD_PREVIOUS_REDIRECT_URL", null);

        imageAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageRedirectUrl != null && imageRedirectUrl.length() > 0) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageRedirectUrl));
                    startActivity(browserIntent);
                }
            }
        });

        // show the previously saved ad first, shortly after creation
        Runnable task = new Runnable() {
            public void run() {
                loadAdFromFileSystem(true, "swipe_prev_ad.jpg");
            }
        };
        Handler handler = new Handler();
        // This runs on the main thread after 500 ms. It does nothing once an ad is loaded, while
        // the new ad, when its download finishes, is always shown.
        handler.postDelayed(task, 500);

        // The listener uses imageAd and parentActivity, and both are set above.
        RssFetcher.subscribe(key, adListener);

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The same listener instance must be passed as was given to subscribe.
        RssFetcher.unsubscribe(key, adListener);
    }

    /**
     * The flag is set before loading so repeated loads of the old image are ignored, and it is
     * cleared on failure. The new image always loads, over the old one. loadImageFromStorage
     * catches its own errors, so this catch only sees failures from getDir or the path.
     */
    private void loadAdFromFileSystem(boolean isAdImageOld, String imageName) {
        // Example: the delayed call (true) after a download has already set the flag is skipped,
        // while a call with false always goes ahead.
        if (!isAdLoaded || !isAdImageOld) {
            try {
                isAdLoaded = true;
                String path = parentActivity.getDir("swipe_ad_image_folder", Context.MODE_PRIVATE).getAbsolutePath();
                loadImageFromStorage(path, imageName, isAdImageOld);
            } catch (Exception e) {
                isAdLoaded = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * On first run swipe_prev_ad.jpg does not exist yet, so FileInputStream throws and the catch
     * below shows the default drawable.
     */
    private void loadImageFromStorage(String path, String imageName, boolean isAdImageOld) {
        try {
            File f=new File(path, imageName);
            InputStream in = new FileInputStream(f);
            Bitmap b;
            try {
                b = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            imageAd.setImageBitmap(b);
            isAdLoaded = true;
            // The old image takes the stored link. The new image takes the current item's link,
            // preferring the URL attribute over the element, and only when the item has an image
            // URL in one of the three fields. Otherwise imageRedirectUrl keeps its earlier value.
            if (isAdImageOld) {
                imageRedirectUrl = previousImageRedirectUrl != null ? "" + previousImageRedirectUrl : null;
            }
            else {
                if (adItem != null && ((adItem.getPortraitImageUrlAttribute() != null && adItem.getPortraitImageUrlAttribute().length() > 0) || (adItem.getImageUrl() != null && adItem.getImageUrl().length() > 0) || (adItem.getPortraitImageUrlElement() != null && adItem.getPortraitImageUrlElement().length() > 0))) {
                    if (adItem.getUrlAttribute() != null && adItem.getUrlAttribute().length() > 0) {
                        imageRedirectUrl = adItem.getUrlAttribute();
                    }
                    else if (adItem.getUrlElement() != null && adItem.getUrlElement().length() > 0) {
                        imageRedirectUrl = adItem.getUrlElement();
                    }
                }
            }
            Log.d(TAG, "Is Ad Image Old: " + isAdImageOld);
        }
        catch (Exception ex) {
            try {
                // Glide loads asynchronously and delivers on the main thread, so the flag is set
                // later; imageRedirectUrl is left as it was.
                Glide.with(parentActivity)
                        .load(R.drawable.swipe_ad_image_default)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (imageAd != null) {
                                    imageAd.setImageDrawable(resource);
                                    isAdLoaded = true;
                                    Log.d(TAG, "Ad Image Loaded From Static Url");

                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Clearing the flag lets a later old-image call try again.
                                isAdLoaded = false;
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {}
                        });

            } catch (Exception e ) {
                e.printStackTrace();
                isAdLoaded = false;
            }
        }

    }

    /**
     * The whole response body is buffered in memory off the main thread. Only an image that was
     * downloaded, decoded and saved is shown and copied over the previous ad.
     */
    private void downloadAndSaveAdvertisementPicture(final String imageUrl) {
        // doInBackground runs on a background thread and onPostExecute runs on the main thread,
        // where touching imageAd is allowed.
        new AsyncTask<Object, Object, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Object... params) {

                try {
                    // A new client is created per download, and the finally block shuts its
                    // connection manager down even when execute or writeTo throws.
                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    try {
                        HttpResponse response = httpclient.execute(new HttpGet(imageUrl));
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Any response body is accepted. A body that does not decode as an image
                        // gives a null bitmap, and nothing is shown or saved.
                        response.getEntity().writeTo(bytes);


                        byte[] bitmapArray = bytes.toByteArray();
                        Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                        // The image is saved before returning so onPostExecute can read it from the
                        // file. A bitmap that failed to decode or to save is returned as null.
                        if (bmp != null && saveAdvertisementPicture(bmp)) {
                            return bmp;
                        }
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Reached after a caught network error, or when the bitmap was null or could not
                // be saved.
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bmp) {
                super.onPostExecute(bmp);

                if (bmp != null) {
                    // The new image is read back from swipe_ad.jpg rather than taken from bmp. It
                    // is shown first and copied to the old name afterwards.
                    loadAdFromFileSystem(false, "swipe_ad.jpg");

                    copyNewPictureToOld();
                }

                Log.d(TAG, "Background Thread for swipe image ad is finished");

            }

        }.execute();
    }

    public void copyNewPictureToOld() {
        String imagePath = parentActivity.getDir("swipe_ad_image_folder", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        File newPicture = new File(imagePath, "swipe_ad.jpg");
        File oldPicture = new File(imagePath, "swipe_prev_ad.jpg");

        // Deleting first means a failed copy leaves no old image, so the next start falls back to
        // the default drawable.
        if (oldPicture.exists()) {
            oldPicture.delete();
            Log.d(TAG, "Old picture deleted");
        }

        try {
            copy(newPicture, oldPicture);
            Log.d(TAG, "New picture added");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parentActivity);
            SharedPreferences.Editor editor = prefs.edit();

            // The same selection rule as in loadImageFromStorage is used. If the item has no link,
            // the stored URL is not changed, even though the old image file was replaced.
            if (adItem != null && ((adItem.getPortraitImageUrlAttribute() != null && adItem.getPortraitImageUrlAttribute().length() > 0) || (adItem.getImageUrl() != null && adItem.getImageUrl().length() > 0) || (adItem.getPortraitImageUrlElement() != null && adItem.getPortraitImageUrlElement().length() > 0))) {
                if (adItem.getUrlAttribute() != null && adItem.getUrlAttribute().length() > 0) {
                    editor.putString("SWIPE_AD_PREVIOUS_REDIRECT_URL", adItem.getUrlAttribute()); // key, value
                    // apply writes to disk asynchronously, and the new value is visible to readers
                    // at once.
                    editor.apply();
                    Log.d(TAG, "image redirect url saved in shared prefs " + adItem.getUrlAttribute());
                }
                else if (adItem.getUrlElement() != null && adItem.getUrlElement().length() > 0) {
                    editor.putString("SWIPE_AD_PREVIOUS_REDIRECT_URL", adItem.getUrlElement()); // key, value
                    editor.apply();
                    Log.d(TAG, "image redirect url saved in shared prefs " + adItem.getUrlElement());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image is written as JPEG at quality 100 and overwrites any existing file. Returns false
     * if it could not be written.
     */
    public boolean saveAdvertisementPicture(Bitmap bitmap) {
        try {
            File directory = parentActivity.getDir("swipe_ad_image_folder", Context.MODE_PRIVATE);
            File mypath=new File(directory, "swipe_ad.jpg");

            boolean append = false;

            FileOutputStream fos = new FileOutputStream(mypath, append);

            try {
                // compress returns false when it cannot write; the stream is closed in either
                // case.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; an empty source gives an empty file. out
     * is closed before in, and both are closed even when a write fails.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * adItem is reset first, so any status other than ONLINE clears the previous item. The image
     * URL is chosen in order: portrait attribute, then imageUrl, then portrait element. The
     * element is used only if, lowercased, it contains neither "iframe" nor "script". Example:
     * "<IFRAME src=x>" becomes "<iframe src=x>", which matches, so nothing is downloaded.
     */
    private RssFetcher.RssListener adListener = new RssFetcher.RssListener() {
        @Override
        public void onRssFinished(AdRss rss,
                                  Constants.DataStatus status, String rssKey) {
            adItem = null;

            // status must not be null, since equals is called on it.
            if (status.equals(Constants.DataStatus.ONLINE)) {
                if (rss != null && rss.getData() != null && rss.getData().getItem() != null) {
                    adItem = rss.getData().getItem();
                }
            }

            if (adItem != null) {
                if (adItem.getPortraitImageUrlAttribute() != null && adItem.getPortraitImageUrlAttribute().length() > 0) {
                    downloadAndSaveAdvertisementPicture(adItem.getPortraitImageUrlAttribute());
                }
                else if (adItem.getImageUrl() != null && adItem.getImageUrl().length() > 0) {
                    downloadAndSaveAdvertisementPicture(adItem.getImageUrl());
                }
                else if (adItem.getPortraitImageUrlElement() != null && adItem.getPortraitImageUrlElement().length() > 0 && !adItem.getPortraitImageUrlElement().toLowerCase().contains("iframe") && !adItem.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                    downloadAndSaveAdvertisementPicture(adItem.getPortraitImageUrlElement());
                }
            }
        }
    };

}

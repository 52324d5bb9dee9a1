/*
 * Lists four other apps, each as a tappable row with a rounded icon. Tapping a row opens that
 * app's listing through the store's market: URI. If no activity can handle that URI, it falls back
 * to opening the store's web page in a browser.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.brametor.twentyfoursports.com.cy.R;

public class OtherAppsSettingsActivity extends BaseActivity {
    private static final String TAG = "OtherAppsSettingsActivity";

    /**
     * Assigned in onPostCreate; every click handler checks it before starting an activity.
     */
    private Context context;

    private ImageView backButton;
    private TextView title;
    private Toolbar toolbar;

    /**
     * Tappable rows, one per app; the click listeners are attached to these rows and not to the
     * icon views.
     */
    private RelativeLayout wizSection;
    private RelativeLayout kathimeriniCySection;
    private RelativeLayout radioLiveSection;
    private RelativeLayout readLibrarySection;

    /**
     * Icon views inside the rows; they only display the rounded app images.
     */
    private ImageView wizButton;
    private ImageView kathimeriniCyButton;
    private ImageView radioLiveButton;
    private ImageView readLibraryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps_settings);

        // Back button and title are looked up inside the toolbar's own layout.
        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        title = toolbar.findViewById(R.id.title);

        wizSection = findViewById(R.id.wiz_section);
        kathimeriniCySection = findViewById(R.id.kathimerini_cy_section);
        radioLiveSection = findViewById(R.id.radio_live_section);
        readLibrarySection = findViewById(R.id.read_library_section);

        wizButton = findViewById(R.id.wiz_button);
        kathimeriniCyButton = findViewById(R.id.kathimerini_cy_button);
        radioLiveButton = findViewById(R.id.radio_live_button);
        readLibraryButton = findViewById(R.id.read_library_button);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        context = this;

        setSupportActionBar(toolbar);

        // Unlike the back button, the title is used without a null check, so the toolbar layout
        // must contain it.
        title.setText(getString(R.string.settings_other_apps_title));

        if(backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Each icon resource is decoded to a bitmap and wrapped in a RoundedBitmapDrawable, so the
        // image is drawn with rounded corners without changing the resource itself.
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wiz_app);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), src);
        // The corner radius is given in pixels, so the rounding looks relatively smaller on
        // larger, higher-density bitmaps.
        dr.setCornerRadius(40);
        wizButton.setImageDrawable(dr);

        src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_kathimerini_cy_app);
        dr = RoundedBitmapDrawableFactory.create(getResources(), src);
        dr.setCornerRadius(40);
        kathimeriniCyButton.setImageDrawable(dr);

        src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_radio_live_app);
        dr = RoundedBitmapDrawableFactory.create(getResources(), src);
        dr.setCornerRadius(40);
        radioLiveButton.setImageDrawable(dr);

        src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_read_library_app);
        dr = RoundedBitmapDrawableFactory.create(getResources(), src);
        dr.setCornerRadius(40);
        readLibraryButton.setImageDrawable(dr);

        wizSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context != null){
                    // The market: scheme is handed to whatever store app is installed; hl=en asks
                    // for the English listing.
                    Uri uri = Uri.parse("market://details?id=net.cocooncreations.wiz&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=net.cocooncreations.wiz&hl=en")));
                    }
                }
            }
        });

        kathimeriniCySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context != null){
                    // Same open-then-fall-back sequence as the first row, with this app's package
                    // id.
                    Uri uri = Uri.parse("market://details?id=net.cocooncreations.kathimerini&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=net.cocooncreations.kathimerini&hl=en")));
                    }
                }
            }
        });

        radioLiveSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context != null){
                    // Same open-then-fall-back sequence, with this app's package id.
                    Uri uri = Uri.parse("market://details?id=com.spp.radiolive&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.spp.radiolive&hl=en")));
                    }
                }
            }
        });

        readLibrarySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context != null){
                    // Same open-then-fall-back sequence, with this app's package id.
                    Uri uri = Uri.parse("market://details?id=com.spp.read&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.spp.read&hl=en")));
                    }
                }
            }
        });
    }

}

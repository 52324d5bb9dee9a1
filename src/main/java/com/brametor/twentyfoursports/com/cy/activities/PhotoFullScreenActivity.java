/*
 * Reads an "imageUrl" extra from the starting intent and loads it with Glide as a bitmap. When
 * loading finishes, the view's size is taken from the bitmap's width and height via Utils, and the
 * view is centered in its RelativeLayout parent. Without a URL the image view is hidden. The close
 * button goes back.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.Dimensions;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a photo in full screen, sized to fit the device.
 */
public class PhotoFullScreenActivity extends BaseActivity {

    private ImageView image;
    private ImageView close;
    /**
     * Set in onPostCreate and read inside the Glide callback to compute the display size.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_photo);

        image = findViewById(R.id.photo);
        close = findViewById(R.id.close);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mContext = this;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // A missing extras bundle and a missing key both give null, which takes the hidden-image
        // branch below.
        String imageUrl = extras != null ? extras.getString("imageUrl") : null;
        if (imageUrl != null && imageUrl.length() > 0) {
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap's pixel size is passed to Utils together with the
                            // context, and the result becomes the view's exact layout size.
                            Dimensions dimensions = Utils.calculateAccordingDeviceSize(resource.getWidth(), resource.getHeight(), mContext);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                            // Centers the resized view inside the RelativeLayout, so any leftover
                            // space is split evenly on both sides.
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            image.setLayoutParams(layoutParams);
                            image.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
            // The view is made visible right after the load starts, before the bitmap arrives, so
            // its layout size only changes once onResourceReady runs.
            image.setVisibility(View.VISIBLE);
        }else {
            image.setVisibility(View.GONE);
        }

        // Close acts the same as the system back action.
        if(close != null){
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

}

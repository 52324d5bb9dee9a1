/*
 * Shows a video page in a WebView. onCreate inflates the layout, finds the WebView and the
 * toolbar's back button, and reads the "videoUrl" intent extra. onPostCreate, which Android runs
 * after onCreate, then wires the back button and either configures the WebView and loads the URL
 * or hides the WebView when no URL was passed.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brametor.twentyfoursports.com.cy.R;

public class PlayerActivity extends BaseActivity{
    private static final String TAG = PlayerActivity.class.getSimpleName();

    private Toolbar toolbar;
    private Context context;
    private WebView webView;
    /**
     * Starts empty, but getString in onCreate returns null when extras exist without this key, so
     * both null and empty mean there is no video.
     */
    private String videoUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        webView = findViewById(R.id.webView);

        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            videoUrl = extras.getString("videoUrl");
        }

    }
    private ImageView backButton;
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        context = this;
        setSupportActionBar(toolbar);
        if(backButton!=null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            backButton.setVisibility(View.VISIBLE);
        }
        // The settings are applied before loadUrl so that the first request already has JavaScript
        // on, loads from cache before the network, and lets media start without a tap.
        if(videoUrl!=null && videoUrl.length()>0){
            // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
            // links to another app; onPageFinished only defers to the default behavior.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.loadUrl(videoUrl);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
            webView.setVisibility(View.VISIBLE);
        }else{
            webView.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

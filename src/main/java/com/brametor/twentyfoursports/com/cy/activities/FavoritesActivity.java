/*
 * Shows favorites by hosting a FavoritesFragment built from the "key" extra, under a toolbar
 * titled from the "name" extra. onCreate binds the views, reads both extras and applies the system
 * bar insets. onPostCreate depends on those fields: it sets the toolbar as the action bar, wires
 * the back button, sets the title and commits the fragment.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.fragments.FavoritesFragment;
import com.brametor.twentyfoursports.com.cy.utils.Utils;

public class FavoritesActivity extends BaseActivity {

	private static final String TAG = "FavoritesActivity";

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView backButton;
    private Context context;
    private FrameLayout fragmentContainer;

    private String key;
    private String titleStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_list);

        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        toolbarTitle = toolbar.findViewById(R.id.title);
        fragmentContainer = findViewById(R.id.fragment_container);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = extras.getString("key");
            titleStr = extras.getString("name");
        }

        // Offsets the toolbar by the top system bar inset and the fragment container by the bottom
        // one, through the Utils helpers.
        Utils.applySystemBarInsetsAsMarginTop(findViewById(R.id.toolbar));
        Utils.applySystemBarInsetsAsMarginBottom(this, findViewById(R.id.fragment_container), 10);

	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
	    
		super.onPostCreate(savedInstanceState);
		context = this;

        setSupportActionBar(toolbar);

        // The back button is looked up inside the toolbar and may be missing, so it is wired and
        // shown only when found.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // go back
                    onBackPressed();
                }

            });

            backButton.setVisibility(View.VISIBLE);
        }

        if (toolbarTitle != null) {
            // A missing or empty name hides the title view instead of showing blank text.
            if (titleStr == null || titleStr.length() <= 0) {
                toolbarTitle.setVisibility(View.GONE);
            } else {
                toolbarTitle.setText(titleStr);
                toolbarTitle.setVisibility(View.VISIBLE);
            }
        }

        FavoritesFragment favoritesFragment = FavoritesFragment.newInstance(key);
        // Replaces whatever is in the container on every onPostCreate, including after the
        // activity is recreated. commitAllowingStateLoss avoids the IllegalStateException that a
        // plain commit throws once state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, favoritesFragment).commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);

    }

	@Override
    protected void onDestroy() {
	    super.onDestroy();

	}

}

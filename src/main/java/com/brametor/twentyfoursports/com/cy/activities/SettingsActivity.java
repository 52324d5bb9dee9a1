/*
 * Hosts the settings screen. onCreate inflates the layout and places a SettingsFragment into the
 * fragment container. onPostCreate installs the toolbar as the action bar, sets its title text and
 * makes the back button act like the system back.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.fragments.SettingsFragment;

public class SettingsActivity extends BaseActivity{
    private static final String TAG = SettingsActivity.class.getSimpleName();
    private Toolbar toolbar;
    private Context context;
    private ImageView backButton;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);

        backButton = toolbar.findViewById(R.id.back_button);
        // title is used in onPostCreate without a null check, so the toolbar layout must contain
        // this id.
        title = toolbar.findViewById(R.id.title);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Uses the framework (android.app) fragment manager. commitAllowingStateLoss does not
        // throw if state was already saved, and replace runs on every onCreate, so a recreated
        // activity gets a fresh fragment.
        fragmentTransaction.replace(R.id.fragment_container, new SettingsFragment()).commitAllowingStateLoss();

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        context = this;
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.settings));
        if(backButton!=null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

    }
}

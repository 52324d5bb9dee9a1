package com.brametor.twentyfoursports.com.cy.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.OtherAppsSettingsActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.onesignal.OneSignal;

/**
 * Settings from R.xml.preferences. Each notification switch is stored in the default prefs and
 * sent as its OneSignal tag. "Edit my news" ends SettingsActivity with RESULT_OK, which
 * HomeActivity turns into a jump to My news.
 */
public class SettingsFragment extends PreferenceFragment {

    // Preference keys and the OneSignal tags they map to, in the same order.
    private static final String[] NOTIFICATION_KEYS = {"sports_notifications", "news_notifications",
            "breaking_news_notifications", "livescore_notifications", "sporfm_notifications"};
    private static final String[] NOTIFICATION_TAGS = {"Sports", "News", "BreakingNews", "Livescores", "SPORFM"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        for (int i = 0; i < NOTIFICATION_KEYS.length; i++) {
            final String tag = NOTIFICATION_TAGS[i];
            findPreference(NOTIFICATION_KEYS[i]).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    OneSignal.sendTag(tag, String.valueOf(newValue));
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if ("eidiseis_mou".equals(key)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return true;
        } else if ("other_apps".equals(key)) {
            startActivity(new Intent(getActivity(), OtherAppsSettingsActivity.class));
            return true;
        } else if ("contact_us".equals(key)) {
            openUrl(Constants.CONTACT_US_KEY);
            return true;
        } else if ("terms_and_conditions".equals(key)) {
            openUrl(Constants.TERMS_AND_CONDITIONS_KEY);
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Opens the URL stored in Remote Config under configKey.
     */
    private void openUrl(String configKey) {
        String url = Cache.getFirebaseRemoteConfig().getString(configKey);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

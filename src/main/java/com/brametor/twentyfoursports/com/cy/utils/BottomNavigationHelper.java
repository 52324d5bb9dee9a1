package com.brametor.twentyfoursports.com.cy.utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * Turns off the shifting mode of a bottom navigation bar, so every item keeps its label and its
 * place.
 */
public class BottomNavigationHelper {

    private BottomNavigationHelper() {}

    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}

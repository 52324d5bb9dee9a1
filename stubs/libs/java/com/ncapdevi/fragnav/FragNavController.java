// Stand-in for the unpublished com.ncapdevi.fragnav library's FragNavController: one root fragment
// per tab, each added on its first switch and then hidden/shown, so tabs keep their state.
// Written from the app's callers (HomeActivity, BaseActivity).
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragNavController {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private List<Fragment> rootFragments = new ArrayList<>();
    private Fragment currentFrag;

    public FragNavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setRootFragments(List<Fragment> rootFragments) {
        this.rootFragments = new ArrayList<>(rootFragments);
    }

    // Fragments restored into the container belong to the previous instance: they are removed and
    // the roots given to setRootFragments are used instead.
    public void initialize(int index, Bundle savedInstanceState) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == containerId) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        currentFrag = null;
        switchTab(index);
    }

    // Committed synchronously, so getCurrentFrag() is the new tab as soon as this returns.
    public void switchTab(int index) {
        Fragment fragment = rootFragments.get(index);
        if (fragment == currentFrag) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFrag != null) {
            transaction.hide(currentFrag);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitNowAllowingStateLoss();
        currentFrag = fragment;
    }

    public Fragment getCurrentFrag() {
        return currentFrag;
    }

    // Nothing is ever pushed on a tab, so the current fragment is always its root.
    public boolean isRootFragment() {
        return true;
    }

    public void popFragment() {
        throw new UnsupportedOperationException("The root fragment of a tab can't be popped");
    }
}

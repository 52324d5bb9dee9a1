/*
 * Gives a FragmentStatePagerAdapter one MediaTabFragment per ArticleMediaWrapper, and each new
 * fragment receives the shared OnMainImageFinishedListener. The page count comes from the
 * NumOfTabs argument, not from the list, so it must not exceed medias.size() or getItem indexes
 * past the end.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brametor.twentyfoursports.com.cy.interfaces.OnMainImageFinishedListener;
import com.brametor.twentyfoursports.com.cy.models.ArticleMediaWrapper;

import java.util.ArrayList;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private Context context;
    private ArrayList<ArticleMediaWrapper> medias;
    /**
     * Holds the media of the page most recently created by getItem and is overwritten on each
     * call.
     */
    private ArticleMediaWrapper media;
    private OnMainImageFinishedListener mainImageFinishedListener;

    public MediaPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<ArticleMediaWrapper> medias, OnMainImageFinishedListener mainImageFinishedListener) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.medias = medias;
        this.context = context;
        this.mainImageFinishedListener = mainImageFinishedListener;
    }

    @Override
    public Fragment getItem(int position) {
        media = medias.get(position);
        MediaTabFragment fragment = MediaTabFragment.newInstance(media);
        // The listener is attached to the fragment instance after newInstance returns it.
        fragment.setMainImageFinishedListener(mainImageFinishedListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // Returns the count given at construction, whatever the current size of medias.
        return mNumOfTabs;
    }

}

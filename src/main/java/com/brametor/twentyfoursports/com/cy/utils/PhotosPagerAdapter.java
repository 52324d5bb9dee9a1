/*
 * Supplies a ViewPager with one PhotoTabFragment per photo, all sharing the same key.
 * FragmentStatePagerAdapter saves and destroys pages that scroll away and calls getItem again to
 * rebuild them.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;

import java.util.ArrayList;

public class PhotosPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private Context context;
    private GeneralArticleWrapper.PhotoWrapper photo;
    private ArrayList<GeneralArticleWrapper.PhotoWrapper> photos;
    private String key;


    public PhotosPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<GeneralArticleWrapper.PhotoWrapper> photos, String key)
    {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.photos = photos;
        this.context = context;
        this.key = key;
    }

    @Override
    public Fragment getItem(int position) {

        // The page count comes from NumOfTabs, not from the list size. NumOfTabs must not exceed
        // photos.size(), or get throws IndexOutOfBoundsException.
        photo = photos.get(position);


        return PhotoTabFragment.newInstance(photo, key);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

/*
 * Supplies a ViewPager with one SlideShowTabFragment per article, every page getting the same key.
 * Pages are rebuilt through getItem whenever FragmentStatePagerAdapter recreates them.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;

import java.util.ArrayList;

public class SlideShowPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private Context context;
    private ArticleWrapper article;
    private ArrayList<ArticleWrapper> articles;
    private String key;

    public SlideShowPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<ArticleWrapper> articles, String key)
    {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.articles = articles;
        this.context = context;
        this.key = key;
    }

    @Override
    public Fragment getItem(int position)
    {
        // getCount returns the NumOfTabs given to the constructor, so that value must not exceed
        // articles.size(), or this get throws.
        article = articles.get(position);
        return SlideShowTabFragment.newInstance(article, key);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

/*
 * Feeds a ViewPager from two parallel lists. getItem and getPageTitle use the same position, and
 * getCount follows the fragments list, so the titles list must be at least as long as the
 * fragments list.
 */
package com.example.myapplication.base.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages for a ViewPager with tabs: fragments and their titles, in the same order.
 */
public class TabLayoutAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabLayoutAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance for a position. FragmentPagerAdapter calls this only
        // when it has no fragment for that page yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

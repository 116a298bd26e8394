/*
 * Gives a ViewPager a fixed list of fragments, one per page, with tab titles that can be set
 * afterwards through setTitles.
 */
package com.evbelia.duowu.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a ViewPager (main screen, red-packet tabs): one fragment each, with optional tab titles.
 */
public class AdapterViewPager extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private String[] titles;

    public AdapterViewPager(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the page on screen is resumed; the other fragments stay started
        // until they become current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab title is null. Once titles are set, the array needs an entry
        // for each position up to getCount() - 1.
        return titles == null ? null : titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

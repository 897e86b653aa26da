/*
 * Feeds two parallel lists, pages and titles, to a view pager. addFragment appends to both
 * together, which keeps each title at its page's index, and then tells the pager to refresh.
 */
package com.bravonia.halapro.UI.CustomView;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of FragmentHalaPro pages, each with its tab title, in the order added.
 */
public class FragmentPagerAdapterHalaPro extends FragmentPagerAdapter {

    private final List<FragmentHalaPro> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentPagerAdapterHalaPro(FragmentManager fragmentManager, Context context) {
        // With this behaviour, only the page on screen reaches the resumed state; the other pages
        // stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(FragmentHalaPro fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        // Notifying after each add means pages can still be appended after the adapter is attached
        // to a pager.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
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

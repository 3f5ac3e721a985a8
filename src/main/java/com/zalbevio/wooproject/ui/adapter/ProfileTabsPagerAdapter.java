/*
 * Builds profile tab pages from a list of fragment classes, creating each page by reflection with
 * one shared argument bundle. The page count is zero until setFragments is called, which also
 * resets the map of created fragments and refreshes the pager.
 */
package com.zalbevio.wooproject.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalbevio.wooproject.ui.profile.fragments.ProfileTabFragment;

import java.util.HashMap;
import java.util.List;

public class ProfileTabsPagerAdapter extends FragmentStatePagerAdapter {
    private List<Class<? extends ProfileTabFragment>> fragments;
    private Bundle bundle;
    private HashMap<Integer, ProfileTabFragment> fragmentsReferences;

    public ProfileTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Class<? extends ProfileTabFragment>> fragments, Bundle bundle) {
        this.fragments = fragments;
        this.bundle = bundle;
        this.fragmentsReferences = new HashMap<>(fragments.size());

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            try {
                // newInstance needs a public no-argument constructor; if creation fails this
                // returns null.
                ProfileTabFragment fragment = fragments.get(position).newInstance();
                fragment.setArguments(bundle);
                // Records the latest fragment made for each position so getFragment can return it.
                fragmentsReferences.put(position, fragment);
                return fragment;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public ProfileTabFragment getFragment(int position) {
        return fragmentsReferences.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt from the new class list.
        return POSITION_NONE;
    }
}

/*
 * Pages through a held fragment list. A null list gives zero pages and null items, and the
 * constructor passes a null fragment manager to the superclass.
 */
package com.galmelix.art.cms.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;


    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    protected MFragmentPagerAdapter() {
        super(null);
    }
}

/*
 * Feeds a replaceable list of BaseFragments to a ViewPager. getItem and getCount read whatever
 * list setFragments last stored.
 */
package com.norsalia.users.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norsalia.users.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 中的一组 Fragment
 */
public class ShopFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public ShopFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        // The caller's list is kept as is, not copied, so later changes to it alter what the pager
        // reports.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Pages a ViewPager through a list of fragments supplied by setFragments; while that list is unset
 * or empty, the adapter reports no pages. destroyItem is overridden to do nothing, so fragments
 * that leave the pager's range stay attached instead of being detached by FragmentPagerAdapter.
 */
package com.ralrarex.osp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuideViewPagerAdapter extends FragmentPagerAdapter {

    public GuideViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private ArrayList<Fragment> fragments;

    /**
     * No notifyDataSetChanged is called here, so a caller replacing the list after the adapter is
     * attached to a pager has to call it.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The null return is reached only when the count is 0, and the pager then asks for no
        // items.
        if (fragments != null && fragments.size() > 0)
            return fragments.get(position);

        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter first looks for a fragment already added under a tag built from the
        // container id and item id, so getItem runs only for positions not created before.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}

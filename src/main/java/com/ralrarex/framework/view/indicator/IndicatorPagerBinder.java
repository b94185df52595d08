/*
 * Couples a FixedIndicatorView, a ViewPager and one FragmentIndicatorAdapter. Tab taps and pager
 * page changes both end in select, which stores currentItem, moves the tab highlight and reports
 * real changes to OnIndicatorPageChangeListener. Once set, the adapter holds a back reference to
 * the binder, so its notifyDataSetChanged rebuilds tabs and pages together through
 * onDataSetChanged. The adapter's inner FragmentPages serves the pages: it adds, detaches and
 * re-attaches fragments in one transaction per pager update and keeps the menu and user-visible
 * hint on for the primary page only.
 */
package com.ralrarex.framework.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a FixedIndicatorView and a ViewPager on the same page: tapping a tab moves the pager,
 * a page change moves the tab selection, and one FragmentIndicatorAdapter supplies both the tab
 * views and the page fragments.
 */
public class IndicatorPagerBinder {

    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;
    private FragmentIndicatorAdapter adapter;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    /**
     * Last selected position, reported as preItem on the next change.
     */
    private int currentItem;

    public IndicatorPagerBinder(FixedIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnTabClickListener(new FixedIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // A tap jumps straight to the page without animation.
                setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem both arrive here. When setCurrentItem then calls
                // select with the same position, preItem equals position and nothing is reported
                // twice.
                select(position);
            }
        });
    }

    /**
     * Builds the tabs and pages of the adapter and shows the first. Setting the same adapter again
     * rebuilds everything from the adapter's current data; getItem is asked again for each page,
     * so fragments replaced in the caller's list show up, and the page shown is told it is
     * visible anew, even when it is the fragment shown before.
     */
    public void setAdapter(FragmentIndicatorAdapter adapter) {
        this.adapter = adapter;
        // The back reference lets adapter.notifyDataSetChanged reach onDataSetChanged.
        adapter.binder = this;
        currentItem = 0;
        // Forgetting the primary page before the pager gets the adapter makes the next
        // setPrimaryItem treat even the same fragment as new and set it visible again.
        adapter.pagerAdapter.hidePrimaryItem();
        indicatorView.setAdapter(adapter);
        viewPager.setAdapter(adapter.pagerAdapter);
    }

    /**
     * Moves the pager and the tab selection. An item past the last page selects the last page.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // Reads the position back because ViewPager clamps it; asking for item 7 with 5 pages
        // selects 4.
        select(viewPager.getCurrentItem());
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener onIndicatorPageChangeListener) {
        this.onIndicatorPageChangeListener = onIndicatorPageChangeListener;
    }

    /**
     * Marks the tab and tells the listener when the selected item changed. A new adapter starts at
     * item 0 without telling the listener.
     */
    private void select(int position) {
        int preItem = currentItem;
        currentItem = position;
        indicatorView.setCurrentItem(position);
        // Selecting the current item again leaves the listener untold.
        if (preItem != position && onIndicatorPageChangeListener != null) {
            onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
        }
    }

    private void onDataSetChanged() {
        // Tabs are rebuilt first, then the pages, and only then is the pager's position read,
        // because the page update can move it, for example when pages past the current one are
        // removed.
        indicatorView.notifyDataSetChanged();
        adapter.pagerAdapter.notifyDataSetChanged();
        select(viewPager.getCurrentItem());
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Supplies the tab view and the page fragment of each position.
     */
    public static abstract class FragmentIndicatorAdapter {

        private final FragmentManager fragmentManager;
        private final FragmentPages pagerAdapter = new FragmentPages();
        private IndicatorPagerBinder binder;

        public FragmentIndicatorAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        /**
         * The tab view of a position. convertView is the tab view built for that position
         * before, or null; container is the FixedIndicatorView.
         */
        public abstract View getView(int position, View convertView, ViewGroup container);

        /**
         * The fragment of a page. It is asked each time the page is (re)built.
         */
        public abstract Fragment getItem(int position);

        /**
         * As PagerAdapter.getItemPosition: POSITION_NONE rebuilds the page on
         * notifyDataSetChanged, the default keeps it.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * Asks for the tab views again and updates the pages after the data changed.
         */
        public void notifyDataSetChanged() {
            // Before the adapter is set on a binder, only the pages are updated.
            if (binder != null) {
                binder.onDataSetChanged();
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Adds each page's fragment to the pager when it is built and detaches it when the pager
         * drops it, like FragmentPagerAdapter, but takes the fragment from getItem every time.
         */
        private class FragmentPages extends PagerAdapter {

            /**
             * Opened on the first instantiateItem or destroyItem of a pager update and committed
             * and cleared in finishUpdate, so each update makes one transaction.
             */
            private FragmentTransaction transaction;
            /**
             * The fragment currently shown; it is the only one with menu visibility and
             * user-visible hint set to true.
             */
            private Fragment primaryItem;

            @Override
            public int getCount() {
                return FragmentIndicatorAdapter.this.getCount();
            }

            @Override
            public int getItemPosition(Object object) {
                return FragmentIndicatorAdapter.this.getItemPosition(object);
            }

            @Override
            public void startUpdate(ViewGroup container) {
                // Fragments are added into the container by its id, so an id-less pager cannot
                // host them.
                if (container.getId() == View.NO_ID) {
                    throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                // Three cases: a fragment that destroyItem detached before is re-attached, one
                // never added is added into the pager, and one already attached is left as it is.
                Fragment fragment = getItem(position);
                if (fragment.isDetached()) {
                    transaction.attach(fragment);
                } else if (!fragment.isAdded()) {
                    transaction.add(container.getId(), fragment);
                }
                // Pages built beside the current one start hidden; only setPrimaryItem turns a
                // page on.
                if (fragment != primaryItem) {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                // Detaching destroys the page's view but keeps the fragment and its state in the
                // manager, so instantiateItem re-attaches it if getItem returns the same instance.
                transaction.detach((Fragment) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                Fragment fragment = (Fragment) object;
                if (fragment != primaryItem) {
                    if (primaryItem != null) {
                        primaryItem.setMenuVisibility(false);
                        primaryItem.setUserVisibleHint(false);
                    }
                    // null when the pager has no current page; the previous page is still hidden.
                    if (fragment != null) {
                        fragment.setMenuVisibility(true);
                        fragment.setUserVisibleHint(true);
                    }
                    primaryItem = fragment;
                }
            }

            void hidePrimaryItem() {
                if (primaryItem != null) {
                    primaryItem.setMenuVisibility(false);
                    primaryItem.setUserVisibleHint(false);
                    primaryItem = null;
                }
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                if (transaction != null) {
                    // Commits at once rather than later, so the fragments' views exist when the
                    // pager matches pages through isViewFromObject. Allowing state loss keeps an
                    // update after onSaveInstanceState from throwing.
                    transaction.commitNowAllowingStateLoss();
                    transaction = null;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A fragment's view is null while it is detached, so it then matches no page view.
                return ((Fragment) object).getView() == view;
            }
        }
    }
}

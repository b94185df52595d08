/*
 * Shows a swipeable three-page guide with a row of dot indicators. initViews builds the three
 * guide fragments, gives them to a pager adapter, and updates the dots whenever the selected page
 * changes.
 */
package com.ralrarex.osp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ralrarex.osp.adapter.GuideViewPagerAdapter;
import com.ralrarex.osp.fragment.GuideFragment;
import com.ralrarex.osp.framework.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Four slots exist, but the loops below only fill and update indexes 0 to 2.
     */
    private ImageView[] indicators = new ImageView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(R.drawable.img_teach_1, false));
        fragments.add(GuideFragment.newInstance(R.drawable.img_teach_2, false));
        // Only the last page passes true, marking it as different from the first two.
        fragments.add(GuideFragment.newInstance(R.drawable.img_teach_3, true));

        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(
                getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

        // Each indicator view is found by adding i to iv_point_1's id, so the three dot ids are
        // expected to follow each other.
        for (int i = 0; i != 3; i++) {
            indicators[i] = (ImageView) findViewById(R.id.iv_point_1 + i);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position p gets the selected dot and the other two get the plain one; for
                // example, position 2 marks dot 2 and clears dots 0 and 1.
                for (int i = 0; i != 3; i++) {
                    if (i == position) {
                        indicators[i].setImageResource(R.drawable.img_point_selected);
                    } else {
                        indicators[i].setImageResource(R.drawable.img_point);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

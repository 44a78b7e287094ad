package com.cyledor.app.presentation.cart;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout pager's pages, in the order they are added, each with its title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /**
     * Pages are told of being shown through setUserVisibleHint, which DeliveryFragment waits for
     * to load its list.
     */
    public ViewPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * Each fragment and its title share an index, so they must always be added together.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount(); the same fragment instance is returned for that
        // index every time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This uses the same index as getItem, so titles line up with pages only if addFrag is the
        // sole way of adding them.
        return titles.get(position);
    }
}

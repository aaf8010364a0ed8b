/*
 * Serves fragments from a caller-supplied list by position; the page count is the list size.
 */
package com.drarozo.jhy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen, one fragment each.
 */
public class CommentFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    public CommentFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        // The caller's list is held, not copied.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}

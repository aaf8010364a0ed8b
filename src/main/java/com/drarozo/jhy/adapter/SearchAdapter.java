package com.drarozo.jhy.adapter;

import android.content.Context;

/**
 * Search results: the same goods grid, without a header, as a category's.
 */
public class SearchAdapter extends CategoryRecyclerAdapter {

    public SearchAdapter(Context context) {
        super(context);
    }
}

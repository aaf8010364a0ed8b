package com.jude.rollviewpager;

/** STAND-IN for rollviewpager's OnItemClickListener: told the position of a tapped page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}

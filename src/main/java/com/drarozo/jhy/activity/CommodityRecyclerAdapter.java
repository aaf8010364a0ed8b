/*
 * Declares an adapter class that is empty, with no fields or methods.
 */
package com.drarozo.jhy.activity;

public class CommodityRecyclerAdapter  {
}

package com.drarozo.jhy.activity;

import android.os.Bundle;

import com.drarozo.jhy.tools.CacheUtil;

/**
 * The loan market page saved as "jumpUrl" (company info), shown like any web page.
 */
public class LoanMarketActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", CacheUtil.getString("jumpUrl", "")).putExtra("title", "贷款超市");
        super.onCreate(savedInstanceState);
    }
}

/*
 * Fills the detail views from a good passed in the intent, but only when the intent's type is
 * "normal"; any other type leaves the layout as inflated.
 */
package com.drarozo.jhy.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.tools.CodeUtil;
import com.drarozo.jhy.tools.GlideHelper;

/**
 * A normal good (type "normal", extra "goodBean"): its first picture, name and price.
 */
public class GoodDetailsActivity extends BaseActivity {

    /**
     * No messages are acted on here; the body is empty.
     */
    @Override
    protected void onHandleReceive(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_details);
        if ("normal".equals(getIntent().getType())) {
            GoodBean.BodyBean.ListBean good = getIntent().getParcelableExtra("goodBean");
            ((TextView) findViewById(R.id.tv_name_goodDetails)).setText(good.getName());
            ((TextView) findViewById(R.id.tv_price_goodDetails)).setText("¥" + CodeUtil.formatMoney(good.getPrice()));
            // images is split on commas and only the first entry is loaded, e.g. "a,b" gives "a";
            // a string with no comma is used whole.
            GlideHelper.setImg(good.getImages().split(",")[0], findViewById(R.id.img_goodDetails));
        }
    }
}

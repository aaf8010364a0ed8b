/*
 * Inflates the guide layout and waits for its one button; no handler messages are used.
 */
package com.drarozo.jhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;

/**
 * Guide page of the first launch. Its enter button goes on to MainActivity.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Nothing sent to this screen's handler is acted on.
     */
    @Override
    protected void onHandleReceive(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.enter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // finish() removes the guide from the back stack, so Back from MainActivity does
                // not reopen it.
                finish();
            }
        });
    }
}

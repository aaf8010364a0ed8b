/*
 * Sends the trimmed card number through SyncHelper with this screen's handler while a loading
 * dialog is shown. The answer either opens the result screen and closes the form, or shows the
 * server's message in a toast.
 */
package com.drarozo.jhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.BaseBean;
import com.drarozo.jhy.server.SyncHelper;

/**
 * Bank card authentication form: the card number goes to the server, then the result screen shows
 * the record under review.
 */
public class CardAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private EditText cardEditText;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.SUBMIT_CARD_AUTHENTICATION_SUCCEED:
                // Each answer case closes the loading dialog that the submit click opened.
                dismissLoadingDialog();
                startActivity(new Intent(this, CardAuthenticationResultActivity.class));
                // finish() drops the form from the back stack, so Back from the result screen does
                // not return to it.
                finish();
                break;
            case HandlerConstant.SUBMIT_CARD_AUTHENTICATION_FAILED:
                dismissLoadingDialog();
                // The failure answer carries a BaseBean; a missing msg falls back to a fixed text.
                String text = ((BaseBean) msg.obj).getMsg();
                Toast.makeText(this, text == null ? "提交失败" : text, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_authentication);
        cardEditText = findViewById(R.id.card_edittext);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.submit_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.submit_button:
                showLoadingDialog("正在提交...");
                // trim() drops spaces around the typed number before it is sent.
                SyncHelper.submitCardAuthentication(cardEditText.getText().toString().trim(), handler);
                break;
        }
    }
}

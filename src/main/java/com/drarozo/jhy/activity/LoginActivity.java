/*
 * The click checks both fields and passes them to SyncHelper.login with this screen's handler. The
 * answer comes back in onHandleReceive as LOGIN_SUCCEED or LOGIN_FAILED, each carrying a UserItem.
 */
package com.drarozo.jhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.constant.MarkConstant;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.CacheUtil;

/**
 * Login with phone and password. Success keeps the account, password and token for the next
 * launch, tells the fragments to reload and returns to MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText passwdEditText;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.LOGIN_SUCCEED:
                // The fields are read again when the answer arrives, so text edited while the
                // request was running is what gets stored.
                CacheUtil.putString("ACCOUNT", phoneEditText.getText().toString());
                CacheUtil.putString("PASSWD", passwdEditText.getText().toString());
                CacheUtil.putString("token", ((UserItem) msg.obj).getBody().getToken());
                // The local broadcast reaches the RELOGIN receivers registered by BaseFragment,
                // which call onRelogin.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MarkConstant.RELOGIN));
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case HandlerConstant.LOGIN_FAILED:
                // A failure shows the msg of the UserItem that the answer carried.
                Toast.makeText(this, ((UserItem) msg.obj).getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEditText = findViewById(R.id.phone_edittext);
        passwdEditText = findViewById(R.id.passwd_edittext);
        // Only the login button is wired, so onClick needs no id check.
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEditText.getText().toString();
        String passwd = passwdEditText.getText().toString();
        // Emptiness is checked without trimming: a field of only spaces passes and is sent as it
        // is.
        if (phone.equals("") || passwd.equals("")) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
        } else {
            SyncHelper.login(phone, passwd, handler);
        }
    }
}

package com.drarozo.jhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.AuthenticationStatus;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.server.SyncHelper;

/**
 * Entries to the card and operator authentications. The user comes as "item" and is fetched again
 * on every resume, so the card entry follows the bankbindStatus the server has now.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private UserItem.BodyBean user;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GET_USER_SUCCEED:
                user = ((UserItem) msg.obj).getBody();
                break;
            case HandlerConstant.GET_USER_FAILED:
                turnToLoginActivity();
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        user = getIntent().getParcelableExtra("item");
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.card_authentication_layout).setOnClickListener(this);
        findViewById(R.id.operator_authentication_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SyncHelper.getUser(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.card_authentication_layout:
                // A user without a card gets the form, any other the result screen.
                if (user != null) {
                    startActivity(new Intent(this, user.getBankbindStatus() == AuthenticationStatus.未认证
                            ? CardAuthenticationActivity.class : CardAuthenticationResultActivity.class));
                }
                break;
            case R.id.operator_authentication_layout:
                // The operator sign-in needs the user's name, phone and id number.
                if (user != null) {
                    Intent intent = new Intent(this, OperatorAuthenticationActivity.class);
                    intent.putExtra("item", user);
                    startActivity(intent);
                }
                break;
        }
    }
}

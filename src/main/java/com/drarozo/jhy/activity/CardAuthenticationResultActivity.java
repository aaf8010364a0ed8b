/*
 * Shows the user's bank-card verification record from the server and offers ways to reach support.
 * On each resume the screen asks SyncHelper for the record. The handler reply reaches
 * onHandleReceive, which stores it in the authentication field and passes it to refreshView, where
 * the status picks which panels to show. Clicks go through onClick: back closes the screen, and
 * resubmit swaps to CardAuthenticationActivity. The phone row dials the shared service number. The
 * chat row opens the MQIntentBuilder chat screen once write-storage access is held, and
 * onRequestPermissionsResult resumes that path after a grant.
 */
package com.drarozo.jhy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.application.MinApplication;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.AuthenticationStatus;
import com.drarozo.jhy.entity.CardAuthentication;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.CodeUtil;
import com.drarozo.jhy.tools.DateUtil;
import com.drarozo.jhy.tools.GlideHelper;
import com.drarozo.jhy.tools.SystemUtil;
import com.drarozo.jhy.view.RoundImageView;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;

public class CardAuthenticationResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound once in initView. refreshView switches authenticationLayout, cardLayout and
     * submitButton between GONE and VISIBLE.
     */
    private LinearLayout backLayout;
    private LinearLayout authenticationLayout;
    private LinearLayout cardLayout;
    private LinearLayout onlineServiceLayout;
    private LinearLayout telephoneServiceLayout;
    private ImageView statusImageView;
    private ImageView bankCardImageView;
    private ImageView bankLogoImageView;
    private TextView statusTitleTextView;
    private TextView authenticationStatusTitleTextView;
    private TextView authenticationStatusTextView;
    private TextView bankNameTextView;
    private TextView bankCodeTextView;
    private TextView authenticationDateTextView;
    private TextView authenticationNoteTextView;
    private Button submitButton;

    /**
     * Latest record from the server. It is null until the first GET_CARD_AUTHENTICATION_SUCCEED
     * reply, and each later reply replaces it.
     */
    private CardAuthentication authentication;


    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what){
            // Only GET_CARD_AUTHENTICATION_SUCCEED is handled here. Its obj must be a
            // CardAuthentication, or the cast throws.
            case HandlerConstant.GET_CARD_AUTHENTICATION_SUCCEED:
                authentication=(CardAuthentication)msg.obj;
                refreshView(authentication);
                break;
        }
    }



    /**
     * Links the prompt raised in conversationWrapper to its answer in onRequestPermissionsResult,
     * which ignores any other request code.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_authentication_result);

        // initData does nothing, so only initView runs here. Views keep their layout defaults
        // until the first reply reaches refreshView.
        initData();
        initView();
    }

    private void initData() {

    }

    /**
     * 初始化视图
     */
    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        authenticationLayout = findViewById(R.id.authentication_layout);
        onlineServiceLayout = findViewById(R.id.online_service_layout);
        telephoneServiceLayout = findViewById(R.id.telephone_service_layout);
        cardLayout = findViewById(R.id.card_layout);

        statusImageView = findViewById(R.id.status_imageview);
        bankCardImageView = findViewById(R.id.bank_card_imageview);

        statusTitleTextView = findViewById(R.id.status_title_textview);
        authenticationStatusTitleTextView = findViewById(R.id.authentication_status_title_textview);
        authenticationStatusTextView = findViewById(R.id.authentication_status_textview);
        bankNameTextView = findViewById(R.id.bank_name_textview);
        bankCodeTextView = findViewById(R.id.bank_code_textview);
        authenticationDateTextView = findViewById(R.id.authentication_date_textview);
        authenticationNoteTextView = findViewById(R.id.authentication_note_textview);
        submitButton = findViewById(R.id.submit_button);
        bankLogoImageView = (RoundImageView) findViewById(R.id.bank_logo_imageview);

        // Only these four views get this listener, and onClick switches on their ids.
        backLayout.setOnClickListener(this);
        onlineServiceLayout.setOnClickListener(this);
        telephoneServiceLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);


    }

    /**
     * Every section is hidden first, so each branch only turns on its own parts and nothing from
     * an earlier status stays on screen.
     */
    private void refreshView(CardAuthentication authentication){
        authenticationLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        // 认证中 shows the progress panel with the creation timestamp formatted by the yyyy.MM.dd
        // pattern, followed by the submitted-for-review text.
        if(authentication.getStatus().equals(AuthenticationStatus.认证中)){
            authenticationLayout.setVisibility(View.VISIBLE);
            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.authentication_underway));
            statusTitleTextView.setText("认证审核中");
            authenticationStatusTitleTextView.setText("认证进度");
            authenticationStatusTextView.setText(DateUtil.timeStamp2Date(authentication.getCreateDate(),"yyyy.MM.dd")+"  提交银行卡认证审核");
            authenticationNoteTextView.setText(getResources().getString(R.string.authentication_note));
        }else if(authentication.getStatus().equals(AuthenticationStatus.认证不合格)){
            authenticationLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.authentication_failed));
            statusTitleTextView.setText("银行卡认证失败");
            authenticationStatusTitleTextView.setText("失败原因");
            authenticationStatusTextView.setText(authentication.getRemark());
            authenticationNoteTextView.setText(getResources().getString(R.string.authentication_note1));
        }else if(authentication.getStatus().equals(AuthenticationStatus.已认证)){
            cardLayout.setVisibility(View.VISIBLE);

            GlideHelper.setImg("http://"+authentication.getIcon(),bankLogoImageView);
            bankNameTextView.setText(authentication.getBankName());
            bankCodeTextView.setText(CodeUtil.formatBankCode(authentication.getCode()));
            authenticationDateTextView.setText(DateUtil.timeStamp2Date(authentication.getCreateDate(),"yyyy.MM.dd")+" 添加");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched on every resume so that returning from the form or from another screen shows the
        // current status. The reply comes back as GET_CARD_AUTHENTICATION_SUCCEED.
        SyncHelper.getCardAuthentication(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.submit_button:
                // finish runs first, so this screen leaves the back stack and going back from the
                // form does not return here.
                finish();
                startActivity(new Intent(this,CardAuthenticationActivity.class));
                break;
            case R.id.telephone_service_layout:
                //拨打电话
                SystemUtil.call(this, MinApplication.servicePhone);
                break;
            case R.id.online_service_layout:
                //在线客服
                conversationWrapper();
                break;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults array counts as a denial. A denial shows the chat SDK's
                // no-permission message instead of opening the chat.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This re-enters the wrapper rather than calling conversation directly, so the
                    // permission is checked again before the chat opens.
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                break;
        }
    }

    /**
     * Shared entry for the chat row click and the permission answer. Without
     * WRITE_EXTERNAL_STORAGE it only raises the prompt and returns, and the chat opens later from
     * onRequestPermissionsResult.
     */
    private void conversationWrapper() {
        // 在使用客服会话 sdk 前，需要申请使用到的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        // Builds the chat intent with the builder's defaults and attaches no extra client details.
        Intent intent = new MQIntentBuilder(this).build();
        startActivity(intent);
    }
}

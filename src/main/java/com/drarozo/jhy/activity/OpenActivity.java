/*
 * Launch screen that decides where the app goes first. onCreate styles the status bar, calls
 * setIsOpenFilter(false), and requests phone-state and SMS permissions. Both permission callbacks
 * lead to initView, the grant path only once the permissions are confirmed. On first launch
 * initView opens the guide; otherwise, after 2 s it tries a token login, and if that fails it
 * tries the saved account and password 1 s later. Every login reply, success or failure, ends in
 * MainActivity.
 */
package com.drarozo.jhy.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.CacheUtil;
import com.drarozo.jhy.tools.StatusBarUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class OpenActivity extends BaseActivity {
    public static final int REQUEST_READ_PHONE_STATE = 100001;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.TOKEN_LOGIN_FAILED:
                autoLogin();
                break;

            case HandlerConstant.LOGIN_SUCCEED:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;

            case HandlerConstant.LOGIN_FAILED:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;

            case HandlerConstant.TOKEN_LOGIN_SUCCEED:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        StatusBarUtil.StatusBarDarkMode(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        initData();
        initPermission();
    }

    /**
     * Asks for READ_PHONE_STATE and READ_SMS together. Results reach the annotated methods through
     * callback(this).
     */
    private void initPermission() {
        AndPermission.with(this).
                requestCode(REQUEST_READ_PHONE_STATE).permission(Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_SMS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int i, Rationale rationale) {
                        AndPermission.rationaleDialog(OpenActivity.this, rationale).show();
                    }
                }).callback(this).start();
    }

    private void initData() {
        setIsOpenFilter(false);
    }

    private void initView() {
        // A missing flag counts as first launch because of the default true. The flag is cleared
        // before the guide opens, so the guide appears once.
        if (CacheUtil.getBoolean("IS_FIRST_OPEN", true)) {
            CacheUtil.putBoolean("IS_FIRST_OPEN", false);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // The 2000 ms delay keeps the launch screen visible before the cached token is sent.
            // The reply is TOKEN_LOGIN_SUCCEED or TOKEN_LOGIN_FAILED.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SyncHelper.tokenLogin(CacheUtil.getString("token",""),handler);
                }
            }, 2000);
        }
    }

    /**
     * After 1000 ms, if either saved credential is empty the login is skipped and MainActivity
     * opens directly. Otherwise the saved credentials are sent, and the reply arrives as
     * LOGIN_SUCCEED or LOGIN_FAILED.
     */
    private void autoLogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(CacheUtil.getString("ACCOUNT","").equals("") || CacheUtil.getString("PASSWD","").equals("")) {
                    startActivity(new Intent(OpenActivity.this,MainActivity.class));
                    finish();
                }else {
                    SyncHelper.login(CacheUtil.getString("ACCOUNT", ""), CacheUtil.getString("PASSWD", ""), handler);
                }
            }
        },1000);
    }

    /**
     * Navigation continues only if the permissions are confirmed held. Otherwise the settings
     * dialog is shown and this path does not move on.
     */
    @PermissionYes(REQUEST_READ_PHONE_STATE)
    private void getPermissionYes(List<String> grantedPermissions) {
        if (AndPermission.hasPermission(this, grantedPermissions)) {
            initView();
        } else {
            AndPermission.defaultSettingDialog(this, REQUEST_READ_PHONE_STATE).show();
        }
    }

    /**
     * Startup continues even after a denial, so refusing the permissions does not block the app.
     * The settings dialog is added only for a permanent denial.
     */
    @PermissionNo(REQUEST_READ_PHONE_STATE)
    private void getPermissionNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_READ_PHONE_STATE).show();
        }
        initView();
    }
}

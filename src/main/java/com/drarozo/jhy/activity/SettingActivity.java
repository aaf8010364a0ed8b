/*
 * Runs the settings screen: it shows the cache size, clears the cache, and opens a help page, a
 * support chat, the password screen or the logout flow. onCreate binds the views in initView, and
 * onClick routes each tapped row by view id to one helper. Logout is confirmed through a dialog,
 * then SyncHelper.logout(handler) starts, and its reply drives onHandleReceive, which wipes the
 * stored login and returns to MainActivity. The chat opens only once write-storage permission is
 * held, and a permission reply re-enters the same check through onRequestPermissionsResult.
 */
package com.drarozo.jhy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.CacheUtil;
import com.drarozo.jhy.view.IosDialog;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;

/**
 * Settings screen. Logout results come back as handler messages LOGOUT_SUCCEED and LOGOUT_FAILED,
 * which onHandleReceive handles.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout questionLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout changePasswdLayout;
    private TextView cacheTextView;
    private TextView logoutTextView;
    private TextView tv_question;

    /**
     * Confirm dialog for logout, built on the first logout() call and kept in this field so later
     * calls reuse the same instance.
     */
    private IosDialog dialog;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            // logout succeeded
            case HandlerConstant.LOGOUT_SUCCEED:
                dismissLoadingDialog();
                // On success the account, password, token and session id are overwritten with
                // empty strings, not removed, before the screen leaves for MainActivity.
                CacheUtil.putString("ACCOUNT", "");
                CacheUtil.putString("PASSWD", "");
                CacheUtil.putString("token", "");
                CacheUtil.putString("JSESSIONID", "");
                turnToMainActivityExit();
                break;
            // logout failed
            case HandlerConstant.LOGOUT_FAILED:
                // On failure only the loading dialog closes; the stored login stays and the user
                // remains on this screen.
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        clearCacheLayout = findViewById(R.id.clear_cache_layout);
        questionLayout = findViewById(R.id.question_layout);
        feedbackLayout = findViewById(R.id.feedback_layout);
        changePasswdLayout = findViewById(R.id.change_passwd_layout);
        cacheTextView = findViewById(R.id.cache_textview);
        logoutTextView = findViewById(R.id.logout_textview);
        tv_question = findViewById(R.id.tv_question);


        // The size lookups sit in a try block, so if one throws, the stack trace is printed and
        // the text and enabled state keep whatever the layout set. A size of zero shows "0" and
        // disables the row, so clearCache cannot start when there is nothing to clear.
        try {
            if (CacheUtil.getTotalCacheSizeNumber() == 0) {
                cacheTextView.setText("0");
                clearCacheLayout.setEnabled(false);
            } else {
                cacheTextView.setText(CacheUtil.getTotalCacheSize());
                clearCacheLayout.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        backLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        changePasswdLayout.setOnClickListener(this);
        logoutTextView.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog, then after a 1000 ms delay posted on the activity's handler clears
     * the cache, sets the size text to "0" and swaps the progress dialog for a success dialog.
     */
    private void clearCache() {
        showStartUploadingDialog("正在清除缓存");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CacheUtil.clearAllCache();
                cacheTextView.setText("0");
                dismissUploadingDialog();
                showResultDialog(1, "清除缓存成功");
            }
        }, 1000);

    }

    /**
     * The first call builds the dialog through the builder's create(), and each later call shows
     * the stored instance again. Both buttons dismiss it, and only the confirm button starts the
     * logout request.
     */
    private void logout() {
        if (dialog == null) {
            dialog = new IosDialog.DialogBuilder(this)
                    .setText("确定退出？")
                    .setAsureText("确认")
                    .setCancelText("取消")
                    .addListener(new IosDialog.OnButtonClickListener() {
                        @Override
                        public void onAsureClick() {
                            dialog.dismiss();
                            // The loading dialog opened here is closed in onHandleReceive when the
                            // handler gets LOGOUT_SUCCEED or LOGOUT_FAILED.
                            showLoadingDialog("退出登陆中...");
                            SyncHelper.logout(handler);

                        }

                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();

                        }
                    }).create();
        } else {
            dialog.show();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities that sit above an existing MainActivity in
     * the task. finish() runs before startActivity, which still works because the activity is not
     * destroyed until later.
     */
    private void turnToMainActivityExit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("exit");
        finish();
        startActivity(intent);
    }

    private void turnToWebViewActivity(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the six views registered in initView arrive
        // here, so tv_question never does.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.clear_cache_layout:
                clearCache();
                break;
            case R.id.question_layout:
                // WebViewActivity receives the page address and screen title as the "url" and
                // "title" extras set in turnToWebViewActivity.
                turnToWebViewActivity("http://app.example/static/QA.html", "常见问题");
                break;
            case R.id.feedback_layout:
                // Feedback goes through the permission check instead of opening the chat directly.
                conversationWrapper();
                break;
            case R.id.change_passwd_layout:
                startActivity(new Intent(this, ChangePasswdActivity.class));
                break;
            case R.id.logout_textview:
                logout();
                break;
        }
    }


    /**
     * Request code shared by the requestPermissions call in conversationWrapper and the switch in
     * onRequestPermissionsResult; other codes are ignored there.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1000;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                // An empty grantResults array means the request was cancelled, so it is handled
                // like a denial and shows the no-permission message. On a grant,
                // conversationWrapper runs again and now takes the branch that opens the chat.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                return;
            }
        }
    }

    private void conversationWrapper() {
        // 真正能够保存图片或文件的权限是 WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        // The chat SDK's builder supplies the intent for its conversation screen, which is started
        // from this activity.
        Intent intent = new MQIntentBuilder(this).build();
        startActivity(intent);
    }
}

/*
 * Base of the app's screens. Each one gets a main-looper handler that forwards messages to its
 * onHandleReceive, is registered with the application's ActivityManager for its lifetime, and can
 * show result, loading and uploading dialogs. Screens pass the handler to SyncHelper calls and
 * react to the answers in onHandleReceive.
 */
package com.drarozo.jhy.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.drarozo.jhy.Interface.DialogShowingCallBack;
import com.drarozo.jhy.activity.LoginActivity;
import com.drarozo.jhy.application.MinApplication;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created together with the activity, so requests sent from onCreate already have a handler;
     * BaseHandler shows network error toasts before forwarding.
     */
    protected Handler handler = new BaseHandler() {
        @Override
        protected void onReceive(Message msg) {
            onHandleReceive(msg);
        }
    };

    private ProgressDialog loadingDialog;
    private ProgressDialog uploadingDialog;

    protected abstract void onHandleReceive(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding here and removing in onDestroy keeps popAllActivityExceptOne limited to
        // activities that are not yet destroyed.
        MinApplication.getActivityManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MinApplication.getActivityManager().removeActivity(this);
    }

    public void setIsOpenFilter(boolean isOpenFilter) {
        ((BaseHandler) handler).isOpenFilter = isOpenFilter;
    }

    public void showResultDialog(int type, String text) {
        showResultDialog(type, text, null);
    }

    /**
     * type 1 is a success, 3 a failure. The callback runs when the dialog is dismissed.
     */
    public void showResultDialog(int type, String text, final DialogShowingCallBack callBack) {
        // The positive button has no listener; pressing it dismisses the dialog, which fires the
        // dismiss listener. Any type other than 1 gets the failure title.
        new AlertDialog.Builder(this)
                .setTitle(type == 1 ? "成功" : "失败")
                .setMessage(text)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callBack != null) callBack.onFinish();
                    }
                }).show();
    }

    public void showLoadingDialog(String text) {
        // A second call replaces the stored dialog, so only the latest one can be closed through
        // dismissLoadingDialog.
        loadingDialog = ProgressDialog.show(this, null, text);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void showStartUploadingDialog(String text) {
        uploadingDialog = ProgressDialog.show(this, null, text);
    }

    public void dismissUploadingDialog() {
        if (uploadingDialog != null) uploadingDialog.dismiss();
    }

    public void turnToLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }
}

/*
 * Changes a password through three fields: the old password, the new one, and the new one
 * repeated. The activity watches all three fields and enables the LoadingButton only when none of
 * them is blank. A tap checks the lengths and the match, then starts the button's loading state,
 * whose start callback sends the values through SyncHelper. The handler reply ends the loading
 * state. On success a result dialog appears, and the screen closes when the dialog's callback
 * finishes.
 */
package com.drarozo.jhy.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarozo.jhy.Interface.DialogShowingCallBack;
import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.view.LoadingButton;

public class ChangePasswdActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private LinearLayout backLayout;
    private EditText oldPasswdEditText;
    private EditText asureNewPasswdEditText;
    private EditText newPasswdEditText;

    /**
     * Its loading state lasts from the tap until the handler gets a success or failure reply.
     */
    private LoadingButton submitButton;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what){
            case HandlerConstant.CHANGE_PASSWD_FAILED:
                //修改失败
                submitButton.finishLoading();
                break;
            case HandlerConstant.CHANGE_PASSWD_SUCCEED:
                //修改成功
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(1, "修改成功", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                finish();
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passwd);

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
        oldPasswdEditText=findViewById(R.id.old_passwd_edittext);
        newPasswdEditText=findViewById(R.id.new_passwd_edittext);
        asureNewPasswdEditText=findViewById(R.id.asure_new_passwd_edittext);
        submitButton = findViewById(R.id.submit_button);


        oldPasswdEditText.addTextChangedListener(this);
        newPasswdEditText.addTextChangedListener(this);
        asureNewPasswdEditText.addTextChangedListener(this);

        // Starts dimmed and disabled because all three fields are empty when the screen is
        // created.
        submitButton.setAlpha(0.5f);
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(oldPasswdEditText.getText().toString().trim().length()==0||newPasswdEditText.getText().toString().trim().length()==0||asureNewPasswdEditText.getText().toString().trim().length()==0){
            submitButton.setAlpha(0.5f);
            submitButton.setEnabled(false);
        }else{
            submitButton.setAlpha(1);
            submitButton.setEnabled(true);
        }
    }

    private void submit(String oldPasswd,String newPasswd){
        SyncHelper.changePasswd(oldPasswd,newPasswd,handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.submit_button:
                // Checks run in order and stop at the first failure: old password under 6
                // characters after trimming, then new password under 6, then a mismatch. For
                // example, "abc12 " trims to 5 characters and is rejected.
                if(oldPasswdEditText.getText().toString().trim().length()<6){
                    Toast.makeText(this,"旧密码至少6位",Toast.LENGTH_SHORT).show();
                }else if(newPasswdEditText.getText().toString().trim().length()<6){
                    Toast.makeText(this,"新密码至少6位",Toast.LENGTH_SHORT).show();
                }else if(!newPasswdEditText.getText().toString().equals(asureNewPasswdEditText.getText().toString())){
                    Toast.makeText(this,"两次新密码输入不一致",Toast.LENGTH_SHORT).show();
                }else{
                    submitButton.startLoading(new LoadingButton.OnStartListener() {
                        @Override
                        public void onStart() {
                            // The raw text, spaces included, is sent once the loading state has
                            // started.
                            submit(oldPasswdEditText.getText().toString(),newPasswdEditText.getText().toString());
                        }
                    });
                }
                break;
        }
    }
}

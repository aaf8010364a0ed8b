/*
 * Runs the mobile-carrier verification for the user passed in the intent, through a chain of
 * handler messages. After location permission is granted, the current coordinates are uploaded. On
 * SUBMIT_LOCATION_SUCCEED the operator authentication record is fetched and kept in op, and its id
 * is submitted. On SUBMIT_OPERATOR_AUTHENTICATION_SUCCEED the MoxieSDK carrier flow starts with
 * that id, the record's API key and the user's details. The SDK's result shows a dialog that
 * closes the screen.
 */
package com.drarozo.jhy.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.drarozo.jhy.Interface.DialogShowingCallBack;
import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.OperatorAuthentication;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.LocationUtil;
import com.drarozo.jhy.view.IosDialog;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;

public class OperatorAuthenticationActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout backLayout;
    private WebView webView;
    /**
     * Set when the authentication record arrives and read again on submit success; the message
     * order ensures it is filled before startMoXie uses it.
     */
    private OperatorAuthentication op;
    /**
     * Supplies the name, phone and ID number that pre-fill the carrier form in startMoXie.
     */
    private UserItem.BodyBean user;
    private IosDialog dialog;
    private String url="";

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GET_OPERATOR_AUTHENTICATION_SUCCEED:
                dismissLoadingDialog();
                op=(OperatorAuthentication) msg.obj;
                // Appending "" turns the id into the string that the submit call takes.
                SyncHelper.submitOperatorAuthentication(op.getId()+"",handler);
                break;

            case HandlerConstant.GET_OPERATOR_AUTHENTICATION_FAILED:
                dismissLoadingDialog();
                break;

            case HandlerConstant.SUBMIT_LOCATION_SUCCEED:
                dismissLoadingDialog();
                // The upload dialog is closed before a new one opens with a different message for
                // the authentication fetch.
                showLoadingDialog("正在认证...");
                SyncHelper.getOperatorAuthentication(handler);
                break;

            case HandlerConstant.SUBMIT_LOCATION_FAILED:
                dismissLoadingDialog();
                break;

            case HandlerConstant.SUBMIT_OPERATOR_AUTHENTICATION_SUCCEED:
                startMoXie(op.getId()+"",op.getMoxie_apikey(),user);
                break;

            case HandlerConstant.SUBMIT_OPERATOR_AUTHENTICATION_FAILED:
                Toast.makeText(this,"认证失败，请联系客服",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initData();
        initView();
    }

    private void initData() {
        Intent intent=getIntent();
        // User details are passed in by the caller under the "item" extra.
        user=intent.getParcelableExtra("item");
    }

    private void initView() {
        backLayout=findViewById(R.id.back_layout);
        webView=findViewById(R.id.webview);
        // Turns on JavaScript, app cache, default cache mode and DOM storage for pages shown in
        // the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each followed link in this same WebView and returns true, so navigation
                // stays inside the screen.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // The whole authentication chain starts from this location request. Its result goes to the
        // annotated methods through callback(this).
        AndPermission.with(this)
                .requestCode(REQUEST_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(OperatorAuthenticationActivity.this, rationale).show();
                    }
                })
                .callback(this)
                .start();
        backLayout.setOnClickListener(this);
    }

    /**
     * A private final int with a constant initializer is a compile-time constant, which is why it
     * can be used in the annotations below.
     */
    private final int REQUEST_LOCATION=1000;
    @PermissionYes(REQUEST_LOCATION)
    private void getPermissionYes(List<String> grantedPermissions) {
        if (AndPermission.hasPermission(this, grantedPermissions)) {
            // With no fix available, a result dialog is shown and the screen finishes when the
            // dialog ends. A fix is sent as "latitude,longitude", e.g. 39.9 and 116.4 give
            // "39.9,116.4".
            BDLocation location = LocationUtil.getInstance(this).getLocation();
            if (location != null) {
                showLoadingDialog("正在上传位置...");
                SyncHelper.submitLocation(location.getLatitude() + "," + location.getLongitude(), handler);
            } else {
                showResultDialog(3, "定位失败", new DialogShowingCallBack() {
                    @Override
                    public void onFinish() {
                        OperatorAuthenticationActivity.this.finish();
                    }
                });
            }
        } else {
            AndPermission.defaultSettingDialog(this, REQUEST_LOCATION).show();
        }
    }
    @PermissionNo(REQUEST_LOCATION)
    private void getPermissionNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_LOCATION).show();
        }
    }

    /**
     * Configures the SDK's carrier collection from the authentication id, API key and the user's
     * name, phone and ID number, with fields locked from editing, then starts it.
     */
    private void startMoXie(String id,String moxie_apikey,UserItem.BodyBean item) {
        MxParam mxParam = new MxParam();
        //设置用户ID
        mxParam.setUserId(id);
        mxParam.setApiKey(moxie_apikey);

        //设置魔蝎的数据采集类型
        mxParam.setFunction("carrier");


        //设置屏蔽返回按钮
        mxParam.setQuitDisable(true);
        //自定义标题的颜色
        mxParam.setThemeColor("#d7aa47");
        //自定义用户名,身份证,手机号等信息
        HashMap<String, String> extendParams = new HashMap<>();
        //用户姓名
        extendParams.put("carrier_name", item.getRealname());
        //用户手机号
        extendParams.put("carrier_phone", item.getPhone());
        //身份证号码
        extendParams.put("carrier_idcard", item.getId_no());
        //设置用户信息是否可编辑
        extendParams.put("carrier_editable", "NO");
        mxParam.setExtendParams(extendParams);

        //启动魔蝎
        MoxieSDK.getInstance().start(OperatorAuthenticationActivity.this, mxParam, new MoxieCallBack() {
            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {

                // Null callback data is ignored. Code 1 shows the success dialog and any other
                // code the failure dialog, and both finish the screen when they end.
                if (null != moxieCallBackData) {
                    if(moxieCallBackData.getCode()==1) {
                        showResultDialog(1, "上传成功", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                OperatorAuthenticationActivity.this.finish();
                            }
                        });
                    }else {
                        showResultDialog(3, "上传失败", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                OperatorAuthenticationActivity.this.finish();
                            }
                        });
                    }
                }

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}

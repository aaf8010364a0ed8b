/*
 * Shows what is owed on one loan item and starts its repayment through one of three selectable
 * channels. onCreate reads the loan item from the intent and asks SyncHelper for its payment info,
 * and the GETLIANLIANINFO_SUCCEED message then fills the amount views through refreshView. The
 * channel rows set payType, and the confirm button sends the request that matches it. Each success
 * message in onHandleReceive passes control on: to a web page, to Pingpp.createPayment, to an
 * external VIEW intent, or through a CALL_PHONE permission request whose granted callback calls
 * MobileSecurePayer. SDK results return through lianlianHandler, and Ping++ results return through
 * onActivityResult.
 */
package com.drarozo.jhy.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.drarozo.jhy.Interface.DialogShowingCallBack;
import com.drarozo.jhy.R;
import com.drarozo.jhy.application.MinApplication;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.OrderItem;
import com.drarozo.jhy.lianlianpay.utils.BaseHelper;
import com.drarozo.jhy.lianlianpay.utils.MobileSecurePayer;
import com.drarozo.jhy.lianlianpay.utils.PayOrder;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.server.entity.HCOrder;
import com.drarozo.jhy.server.entity.LianLianH5PayLoad;
import com.drarozo.jhy.server.entity.PayLoad;
import com.drarozo.jhy.server.entity.PayOrderBean;
import com.drarozo.jhy.server.entity.PingPlusOrder;
import com.drarozo.jhy.tools.CodeUtil;
import com.drarozo.jhy.view.LoadingButton;
import com.pingplusplus.android.Pingpp;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.json.JSONObject;

public class RepaymentActivity extends BaseActivity implements View.OnClickListener {

    //连连支付设置信息返回码:
    private Handler lianlianHandler = new Handler() {

        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1: {// 成功
                    JSONObject objContent = BaseHelper.string2JSON(strRet);
                    String retCode = objContent.optString("ret_code");

                    // On success the dialog's onFinish opens the success page and then finishes
                    // this screen, so Back from that page does not come back here.
                    if ("0000".equals(retCode)) {


                        // 商户业务逻辑处理
                        showResultDialog(1, "还款成功", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                turnToRepaymentSucceedActivity();
                                finish();
                            }
                        });

                    } else if ("2008".equals(retCode)) {
                        // 支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        String resulPay = objContent.optString("result_pay");
                        // A 2008 code with any other result_pay value shows nothing at all.
                        if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                            // 商户业务逻辑处理
                            BaseHelper.showDialog(RepaymentActivity.this, "提示", objContent.optString("ret_msg") + "交易状态码：" + retCode + " 返回报文:" + strRet, android.R.drawable.ic_dialog_alert);
                        }
                    } else {
                        // Any other ret_code shows the raw result string as a toast.
                        ToastUtils.showShortToast(strRet);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    private final int REQUEST_CODE = 1000;
    /**
     * Holds the order from LIANLIAN_PAY_SUCCEED while the permission request is pending, because
     * getPermissionYes runs later and reads it from here.
     */
    private PayOrder.BodyBean tmp_order = null;
    private LinearLayout backLayout, lianlianpayLayout, alipayLayout, hcpayLayout;
    private ImageView lianlianpayImageView, alipayImageView, hcpayImageView;
    private TextView loanMoneyTextView, overdueFineTextView, handlingChargesTextView, repaymentMoneyTextView;
    private LoadingButton asureButton;
    private OrderItem.BodyBean.ListBean item;
    private String handling_charges = "";
    /**
     * Set only by refreshView and passed on to the success page, so it stays null until the
     * payment-info reply has arrived.
     */
    private PayOrder.BodyBean payOrder;
    /**
     * Starts as "lianlian", so the confirm button sends a request even if no channel row is tapped
     * first.
     */
    private String payType = "lianlian";

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GETLIANLIANINFO_SUCCEED: {


                PayOrder.BodyBean porder = (PayOrder.BodyBean) msg.obj;
                // item comes from the intent extra, so this guard mainly skips a null order in the
                // reply.
                if (porder != null && item != null) {

                    refreshView(porder);
                }
            }
            break;
            case HandlerConstant.LIANLIAN_PAY_SUCCEED: {
                tmp_order = (PayOrder.BodyBean) msg.obj;
                /**
                 * 此处先获取权限在发起支付
                 */

                AndPermission.with(this).requestCode(REQUEST_CODE).permission(Manifest.permission.CALL_PHONE)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(RepaymentActivity.this, rationale).show();
                            }
                        }).callback(this)
                        .start();


            }
            break;

            case HandlerConstant.LIANLIANH5_PAY_SUCCEED: {
                HCOrder ho = (HCOrder) msg.obj;

                // The payload arrives as a JSON string inside HCOrder, and only its page_url is
                // used, opened in the web view with the title "付款".
                LianLianH5PayLoad lianLianH5PayLoad = new Gson().fromJson(ho.getPayload(), LianLianH5PayLoad.class);
                turnToWebViewActivity(lianLianH5PayLoad.getPage_url(), "付款");
            }
            break;
            case HandlerConstant.PINGPLUS_PAY_SUCCEED: {

                PingPlusOrder data = (PingPlusOrder) msg.obj;
                // The charge object is turned back into a JSON string for the SDK, and its result
                // comes back in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                String json = new Gson().toJson(data.getCh());
                Pingpp.createPayment(this, json);
            }
            break;

            case HandlerConstant.HC_PAY_SUCCEED: {

                MinApplication.getActivityManager().popAllActivityExceptOne(MainActivity.class);


                HCOrder hcOrder = (HCOrder) msg.obj;

                PayLoad payLoad = new Gson().fromJson(hcOrder.getPayload(), PayLoad.class);
                // hcpay_alipay_info is appended directly after "startApp" with no separator added,
                // so any '?' or '&' has to come from the value itself.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("alipays://platformapi/startApp" + payLoad.getHcpay_alipay_info()));
                startActivity(intent);
            }
            break;

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
        // initView runs first so the views exist before the payment-info reply reaches
        // refreshView.
        initView();
        initData();
    }


    private void initData() {
        // Requires the "item" extra, because the next line calls item.getId() at once.
        item = getIntent().getParcelableExtra("item");
        SyncHelper.getLianLianInfo(item.getId(), 1, handler);    //连连支付,id用的是loan id
    }


    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        lianlianpayLayout = findViewById(R.id.lianlianpay_layout);
        alipayLayout = findViewById(R.id.alipay_layout);
        hcpayLayout = findViewById(R.id.hcpay_layout);
        loanMoneyTextView = findViewById(R.id.loan_money_textview);
        overdueFineTextView = findViewById(R.id.overdue_fine_textview);
        repaymentMoneyTextView = findViewById(R.id.repayment_money_textview);
        lianlianpayImageView = findViewById(R.id.lianlianpay_imageview);
        alipayImageView = findViewById(R.id.alipay_imageview);
        hcpayImageView = findViewById(R.id.hcpay_imageview);
        asureButton = findViewById(R.id.asure_button);
        backLayout.setOnClickListener(this);
        lianlianpayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        hcpayLayout.setOnClickListener(this);

        asureButton.setOnClickListener(this);
    }


    private void refreshView(PayOrder.BodyBean porder) {
        payOrder = porder;
        // The loan amount and the late fee go through CodeUtil.formatMoney, but money_order is
        // shown exactly as the server sent it.
        loanMoneyTextView.setText(CodeUtil.formatMoney(item.getReqMoney()) + " 元");
        // late_fee has to be an integer string, because an empty or decimal value makes
        // Integer.parseInt throw.
        overdueFineTextView.setText(CodeUtil.formatMoney(Integer.parseInt(porder.getLate_fee())) + " 元");
        repaymentMoneyTextView.setText(porder.getMoney_order() + " 元");


    }

    /**
     * 连连支付
     */
    private boolean lianLianPay(PayOrderBean order) {
        // The order is serialized to JSON for payAuth, and the outcome arrives asynchronously in
        // lianlianHandler as what 1, while the boolean returned here is ignored by
        // getPermissionYes.
        String content4Pay = BaseHelper.toJSONString(order);
        MobileSecurePayer msp = new MobileSecurePayer();
        return msp.payAuth(content4Pay, lianlianHandler,
                1, this, false);
    }

    /**
     * 转到还款成功页面
     */
    private void turnToRepaymentSucceedActivity() {
        Intent intent = new Intent(this, RepaymentSucceedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        // RepaymentSucceedActivity parses money_order from this extra, so payOrder has to be set
        // before this page is opened.
        bundle.putParcelable("porder", payOrder);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 转到web
     */
    private void turnToWebViewActivity(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            // Each channel row sets payType and marks its own icon checked and the other two
            // unchecked, which keeps exactly one shown as selected.
            case R.id.lianlianpay_layout:
                payType = "lianlian";
                lianlianpayImageView.setImageResource(R.drawable.payway_check);
                alipayImageView.setImageResource(R.drawable.payway_uncheck);
                hcpayImageView.setImageResource(R.drawable.payway_uncheck);
                break;
            case R.id.alipay_layout:
                payType = "alipay";
                lianlianpayImageView.setImageResource(R.drawable.payway_uncheck);
                alipayImageView.setImageResource(R.drawable.payway_check);
                hcpayImageView.setImageResource(R.drawable.payway_uncheck);

                break;
            case R.id.asure_button:
                // The three payType values set by the rows each map to one request, and each
                // request carries the loan id and handler.
                if (payType.equals("lianlian")) {
                    SyncHelper.LianLianH5Pay(item.getId(), 1, handler);
                } else if (payType.equals("alipay")) {
                    SyncHelper.pingPlusPay(item.getId(), 1, handler);
                } else if (payType.equals("hcpay")) {
                    SyncHelper.HCPay(item.getId(), 1, handler);

                }
                break;

            case R.id.hcpay_layout:
                payType = "hcpay";
                lianlianpayImageView.setImageResource(R.drawable.payway_uncheck);
                alipayImageView.setImageResource(R.drawable.payway_uncheck);
                hcpayImageView.setImageResource(R.drawable.payway_check);
                break;
            case R.id.btn_delay_repayment:
                // The loan id is sent under the key "load_id", spelled as it stands.
                Intent intent = new Intent(this, PostponeActivity.class);
                intent.putExtra("load_id", item.getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the CALL_PHONE request is granted, re-checks the permission, and then copies
     * tmp_order field by field into a new PayOrderBean.
     */
    @PermissionYes(REQUEST_CODE)
    private void getPermissionYes(List<String> grantedPermissions) {

        // 申请的权限全部允许
        if (AndPermission.hasPermission(this, grantedPermissions)) {
            // If no order is held, granting the permission starts no payment.
            if (tmp_order != null) {

                PayOrderBean order = new PayOrderBean();

                order.setBusi_partner(tmp_order.getBusi_partner());

                order.setNo_order(tmp_order.getNo_order());

                order.setDt_order(tmp_order.getDt_order());

                order.setName_goods(tmp_order.getName_goods());

                order.setNotify_url(tmp_order.getNotify_url());

                order.setSign_type(tmp_order.getSign_type());

                order.setValid_order(tmp_order.getValid_order());

                // user_id is set here directly and is not copied from tmp_order like the other
                // fields.
                order.setUser_id("");

                order.setId_no(tmp_order.getId_no());

                order.setAcct_name(tmp_order.getAcct_name());

                order.setMoney_order(tmp_order.getMoney_order());

                order.setCard_no(tmp_order.getCard_no());

                order.setRisk_item(tmp_order.getRisk_item());

                order.setOid_partner(tmp_order.getOid_partner());

                order.setSign(tmp_order.getSign());

                lianLianPay(order);


            }
        } else {
            // If the re-check fails, the user is sent to the settings dialog instead of paying.
            AndPermission.defaultSettingDialog(this, REQUEST_CODE).show();
        }

    }

    /**
     * Opens the settings dialog only when the permission is permanently denied, and tmp_order is
     * kept for a later grant.
     */
    @PermissionNo(REQUEST_CODE)
    private void getPermissionNo(List<String> deniedPermissions) {
        // 申请的权限有不被允许的
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理ping++回调信息
         */
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Ping++ request code is handled, and the extras of data are read without a null
        // check.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");
            String extraMsg = data.getExtras().getString("extra_msg");


            // Unlike the SDK success path, this success only shows the dialog and finishes,
            // without opening RepaymentSucceedActivity.
            if (result.equals("success")) {

                // 请求成功
                // 商户业务逻辑处理
                showResultDialog(1, "还款成功", new DialogShowingCallBack() {
                    @Override
                    public void onFinish() {
                        finish();
                    }
                });

            } else if (result.equals("cancel")) {
                // 请求被取消
                ToastUtils.showShortToast("取消支付");
            } else {
                // 请求失败
                // 商户业务逻辑处理
                ToastUtils.showShortToast("支付失败");
            }
        }


    }


}

/*
 * Shared constants grouped by screen: int codes that pick a mode, kind or status, and string keys.
 * Interface fields are implicitly public static final, so they are read as MarkConstant.NAME or
 * through an implementing class.
 */
package com.drarozo.jhy.constant;

public interface MarkConstant {

    //登录页面
    int CODE_REGISTER = 1;
    String LOGIN_SUCCEED = "login_succeed";


    //验证码页面
    int CODE_RESET_PASSWD = 2;
    int CODE_LOGIN = 3;

    //认证页面
    String STATUS = "status";
    /**
     * Values 1 to 4 repeat numbers used by other groups in this interface, so a value means
     * something only next to its own group.
     */
    int AUTHENTICATION_REAL_NAME = 1;
    int AUTHENTICATION_CARD = 2;
    int AUTHENTICATION_OPERATOR = 3;
    int AUTHENTICATION_ALIPAY = 4;

    //消息中心
    int INFORMATION_SYSTEM = 1;
    int INFORMATION_REAL_NAME_AUTHENTICATION_SUCCEED = 2;
    int INFORMATION_REAL_NAME_AUTHENTICATION_FAILED = 3;
    int INFORMATION_CARD_BINDING_SUCCEED = 4;
    int INFORMATION_CARD_BINDING_FAILED = 5;
    int INFORMATION_ALIPAY_AUTHENTICATION_SUCCEED = 6;
    int INFORMATION_ALIPAY_AUTHENTICATION_FAILED_RETRY = 7;
    int INFORMATION_ALIPAY_AUTHENTICATION_FAILED = 8;
    int INFORMATION_REPAYMENT_TIP = 9;
    int INFORMATION_OPERATOR_AUTHENTICATION_SUCCEED = 10;
    int INFORMATION_OPERATOR_AUTHENTICATION_FAILED = 11;
    int INFORMATION_LOAN_AUDIT_SUCCEED = 12;
    int INFORMATION_LOAN_AUDIT_FAILED = 13;
    String POSITION = "position";
    String TITLE = "title";
    String ITEM = "item";
    String TYPE = "type";
    String URL = "url";
    String EXIT = "exit";
    String PORDER = "porder";
    String RELOGIN = "relogin";
    String HEAD_HTTP = "http://";

    //借贷意向页面
    String DUE_NUMBER = "due_number";
    String LIST = "list";
    String LAST_REPAYMENT_DATE = "last_repayment_date";


    String LOAN_NUMBER = "loan_number";
    String LOAN_TOTAL_NUMBER = "loan_sum";

    //消息类型
    int TYPE_REPAYMENT = 1;
    int TYPE_CONTINUE = 2;


    /**
     * 个人信息页面 借贷状态
     */
    int LOAN_WAIT_FOR_AUDIT = 0; //待审核
    int LOAN_PASS_AUDIT = 1; //审核通过
    int LOAN_UNPASS_AUDIT = 2; //审核未通过
    int LOAN_HAS_LOAN = 3; //成功放款
    int LOAN_FAILED_LOAN = 4; //放款失败
    int LOAN_HAS_REPAYMENT = 5;//已收款
    int LOAN_HAS_BROKEN = 6;//已逾期
    int LOAN_HAS_CLOSE = 7;//已结清


    /**
     * 订单列表中的回收订单状态
     */
    int ORDER_APPLYING = 1;//申请中
    int ORDER_LOANING = 2;//打款中
    int ORDER_HAS_LOAN = 3;//已打款
    int ORDER_HAS_FINISH = 4;//已完成
    int ORDER_APPLY_FAILED = 5;//申请失败
    int ORDER_HAS_DUE = 6;//逾期中


    /**
     * 支付方式
     */
    int PAY_WAY_LIANLIANPAY = 1;//连连
    int PAY_WAY_ALIPAY = 2;//支付宝
    int PAY_WAY_OFFLINE = 3;//线下打款


    /**
     * 欢迎页面
     */
    int GUIDE_ONE = 1;//第一张引导页
    int GUIDE_TWO = 2;//第二张引导页
    int GUIDE_THREE = 3;//第三张引导页


}

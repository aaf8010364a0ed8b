/*
 * Server addresses the app uses: OSS_URL, a base URL, request paths for login, user data, loans,
 * repayment and the mall, and full page addresses. Most entries are paths meant to follow URL,
 * while the last group are full addresses with their own scheme. Several names share one path, so
 * changing one string does not change its twin.
 */
package com.drarozo.jhy.constant;

public interface URLConstant {

    //OSS对象的URL
    String OSS_URL = "oss-bucket.example";

    //接口URL
    String URL = "https://loan-api.example/";

    /**
     * The login group, for password login, logout and token login, shares the /login prefix.
     */
    String LOGIN = "/login/login";
    String LOGOUT = "/login/logout";
    String TOKEN_LOGIN = "/login/loginBytoken";


    String GET_CODE = "/login/getVerifyCode";
    String CHECK_CODE = "/login/verifyCode";


    String GET_USER = "/user/getCustinfo";

    String SUBMIT_ALIPAY_AUTHENTICATION = "/user/putAliauth";
    /**
     * Holds the same path as ALIAUTHORDER on the next line, so both names reach one endpoint.
     */
    String GET_ALIPAY_AUTHENTICATION = "/user/getAliauthOrder";
    String ALIAUTHORDER = "/user/getAliauthOrder";

    String SUBMIT_CARD_AUTHENTICATION = "/user/putBankbind";
    String GET_CARD_AUTHENTICATION = "/user/getBankbindOrder";

    String SUBMIT_REAL_NAME_AUTHENTICATION = "/user/putCertify";
    /**
     * Offline variant of the real-name submit path above it.
     */
    String SUBMIT_REAL_NAME_AUTHENTICATION_HAND = "/user/putCertifyOffLine";
    String GET_REAL_NAME_AUTHENTICATION = "/user/getCertifyOrder";

    String SUBMIT_OPERATOR_AUTHENTICATION = "/user/putCarrier";
    String GET_OPERATOR_AUTHENTICATION = "/user/getCarrierOrder";

    String SUBMIT_LOCATION= "/user/putCarrierAddr";
    String GET_UNREAD_INFORMATION_COUNT = "/user/getNoreadMessage";
    String GET_INFORMATION = "/user/getMessageList";
    String DELETE_INFORMATION = "/user/delMessage";
    String GET_CAROUSEL = "/main/getCarouselfigure";
    String GET_PROBLEM = "/main/getProblem";


    String CHANGE_PASSWD = "/user/changePassword";


    String GET_RATE = "/main/getRate";
    String GET_SERVICE_TELEPHONE = "/main/getService";

    String LOAN = "/load/submitLoad";
    String GET_LOAN_ORDER_LIST = "/load/getLoad";

    String MESSAGELIST = "user/getMessageList";
    String CHECK_VERSION_UPDATE = "/main/getVersion";

    String UPLOAD_CONTACTS = "/user/uploadAddrbook";
    /**
     * Same path as SUBMIT_REAL_NAME_AUTHENTICATION; the name matches CodeConstant.YHY_SUCCEED,
     * which is a result code and not a path.
     */
    String YHY_SUCCEED = "/user/putCertify";
    String YHY_FAILED = "/user/putCertifyFail";
    String UPLOAD_EMERGENCY_CONTACT = "/user/uploadElinkman";


    /**
     * Repayment paths under /load: one lists orders, the others are one per payment channel.
     */
    String GET_REPAYMENT_ORDER_LIST = "/load/getPayLoad";
    String LIANLIAN_PAY = "/load/payLoadLianLian";
    String PINGPLUS_PAY = "/load/payLoadAlipay";

    String GET_GOOD_LIST = "/mall/getGoods";
    String GET_ORDER_LIST = "/mall/getOrders";
    String RECIRCLE = "/mall/recircle";
    String GET_GOOD_DETAILS = "/mall/getGoodDetail";
    String ORDER_COMPLETED = "/mall/orderCompleted";

    /**
     * Province, region and city lookups sit under /main, while address edits and order calls sit
     * under /mall.
     */
    String GET_ADDRESS = "/mall/getAddresses";
    String GET_PROVINCE = "/main/getProvinces";
    String GET_REGION = "/main/getRegions";
    String GET_CITY = "/main/getCitys";
    String CREATE_ADDRESS = "/mall/createAddress";
    String EDIT_ADDRESS = "/mall/editAddress";
    String DELETE_ADDRESS = "/mall/delAddress";
    String SET_ADDRESS_DEFAULT = "/mall/setAddressDefault";
    String GET_VALID_DELAY_GOOD = "/mall/getValidDelayGoods";
    String CREATE_ORDER = "/mall/createOrder";
    String CREATE_DELAY_ORDER = "/mall/createDelayOrder";
    String GET_ORDER_DETAIL = "/mall/getOrderDetail";
    String GET_DELAY_ORDER = "/mall/getDelayOrders";

    String HC_PAY = "/load/payLoadHCpay";
    String GET_CATEGORY = "mall/getCategory";
    String UPLOAD_IMG = "/upload/uploadImg";
    String GET_OSS = "/main/getOSS";
    String LIANLIANH5_PAY = "/load/payLoadLLpay";
    /**
     * Same path as UPLOAD_EMERGENCY_CONTACT.
     */
    String UPLOAD_ELINKMAN = "/user/uploadElinkman";
    String NO_RECIRCLE = "/mall/norecircle";
    //协议
    String LOAN_PROTOCOL_URL = "http://loan-api.example/static/borrow.html";
    String PROTOCOL_URL = "http://loan-api.example/static/user.html";
    String FEE_RATE_URL = "http://loan-api.example/static/rate.html";
    String QUESTION_URL = "http://loan-api.example/static/QA.html";
    /**
     * Notify address for YHY, a server endpoint rather than a static page like the four above it.
     */
    String YHY_NOTIFY_URL = "http://loan-api.example/other/udunNotify";
}

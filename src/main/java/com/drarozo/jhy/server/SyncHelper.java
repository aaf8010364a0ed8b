/*
 * Every public call is a thin wrapper around post. It names a server path, a success and a failure
 * HandlerConstant code, the type to parse into, whether the object sits under the answer's body
 * key, and name/value field pairs. post turns the pairs into a string map, wraps a callback in a
 * ResponseFilter and sends the request through a RequestFilter. The calls return at once, and the
 * outcome arrives later as a Message on the given handler. The filter flag comes from the handler:
 * a BaseHandler supplies its own, and any other handler gets it on.
 */
package com.drarozo.jhy.server;

import android.os.Handler;
import android.os.Message;

import com.drarozo.jhy.Interface.UtilHttpCallBack;
import com.drarozo.jhy.base.BaseHandler;
import com.drarozo.jhy.constant.CodeConstant;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.constant.URLConstant;
import com.drarozo.jhy.entity.BaseBean;
import com.drarozo.jhy.entity.CardAuthentication;
import com.drarozo.jhy.entity.CarouselItem;
import com.drarozo.jhy.entity.CategoryBean;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.entity.OperatorAuthentication;
import com.drarozo.jhy.entity.OrderBean;
import com.drarozo.jhy.entity.OrderItem;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.entity.VersionUpdateItem;
import com.drarozo.jhy.filter.RequestFilter;
import com.drarozo.jhy.filter.ResponseFilter;
import com.drarozo.jhy.lianlianpay.utils.PayOrder;
import com.drarozo.jhy.server.entity.HCOrder;
import com.drarozo.jhy.server.entity.OSSBean;
import com.drarozo.jhy.server.entity.PingPlusOrder;
import com.drarozo.jhy.server.response.CheckVersionUpdateResponse;
import com.drarozo.jhy.tools.RetrofitHttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's API. Each call posts its fields to its path and answers the handler with the
 * HandlerConstant code of its outcome: on success the parsed answer (or its body) as msg.obj, else
 * the answer parsed into the same class (BaseBean where the success object is a body).
 */
public class SyncHelper {

    public static void tokenLogin(String token, Handler handler) {
        // Answered with a UserItem like login, so both results can be read by the same handler
        // code.
        post(handler, URLConstant.TOKEN_LOGIN, HandlerConstant.TOKEN_LOGIN_SUCCEED, HandlerConstant.TOKEN_LOGIN_FAILED, UserItem.class, false, "token", token);
    }

    public static void login(String account, String passwd, Handler handler) {
        post(handler, URLConstant.LOGIN, HandlerConstant.LOGIN_SUCCEED, HandlerConstant.LOGIN_FAILED, UserItem.class, false, "phone", account, "password", passwd);
    }

    public static void logout(Handler handler) {
        post(handler, URLConstant.LOGOUT, HandlerConstant.LOGOUT_SUCCEED, HandlerConstant.LOGOUT_FAILED, BaseBean.class, false);
    }

    public static void changePasswd(String oldPasswd, String newPasswd, Handler handler) {
        post(handler, URLConstant.CHANGE_PASSWD, HandlerConstant.CHANGE_PASSWD_SUCCEED, HandlerConstant.CHANGE_PASSWD_FAILED, BaseBean.class, false, "oldPassword", oldPasswd, "newPassword", newPasswd);
    }

    public static void getUser(Handler handler) {
        post(handler, URLConstant.GET_USER, HandlerConstant.GET_USER_SUCCEED, HandlerConstant.GET_USER_FAILED, UserItem.class, false);
    }

    public static void getCompanyInfo(Handler handler) {
        // Parsed as a whole answer into CheckVersionUpdateResponse, not from body.
        post(handler, URLConstant.GET_SERVICE_TELEPHONE, HandlerConstant.GET_COMPANY_INFO_SUCCEED, HandlerConstant.GET_COMPANY_INFO_FAILED, CheckVersionUpdateResponse.class, false);
    }

    public static void getOss(Handler handler, String version) {
        post(handler, URLConstant.GET_OSS, HandlerConstant.GET_OSS_SUCCEED, HandlerConstant.GET_OSS_FAILED, OSSBean.class, false, "version", version);
    }

    public static void checkVersionUpdate(Handler handler) {
        // isBody is true here, so a success carries a bare VersionUpdateItem taken from body,
        // while a failure carries a BaseBean.
        post(handler, URLConstant.CHECK_VERSION_UPDATE, HandlerConstant.CHECK_VERSION_UPDATE_SUCCEED, HandlerConstant.CHECK_VERSION_UPDATE_FAILED, VersionUpdateItem.class, true);
    }

    public static void getCarousel(Handler handler) {
        // A generic list cannot be named by a Class literal, so a TypeToken subclass captures
        // ArrayList<CarouselItem.BodyBean> as a Type; the success object is that list built from
        // the body array.
        post(handler, URLConstant.GET_CAROUSEL, HandlerConstant.GET_CAROUSEL_SUCCEED, HandlerConstant.GET_CAROUSEL_FAILED, new TypeToken<ArrayList<CarouselItem.BodyBean>>() {
        }.getType(), true);
    }

    public static void getCategory(Handler handler) {
        post(handler, URLConstant.GET_CATEGORY, HandlerConstant.GET_CATEGORY_SUCCEED, HandlerConstant.GET_CATEGORY_FAILED, CategoryBean.class, false);
    }

    public static void getGoodList(Handler handler, String recommend, String status, String name, String isDelay, String page) {
        // post sends null values as empty strings, so callers may leave filters such as name
        // unset.
        post(handler, URLConstant.GET_GOOD_LIST, HandlerConstant.GET_GOODLIST_SUCCEED, HandlerConstant.GET_GOODLIST_FAILED, GoodBean.class, false,
                "recommend", recommend, "status", status, "name", name, "is_delay", isDelay, "page", page);
    }

    public static void getCategoryGoodList(Handler handler, String recommend, String status, String name, String isDelay, String page, String category) {
        // Same path and codes as getGoodList, with one extra category field.
        post(handler, URLConstant.GET_GOOD_LIST, HandlerConstant.GET_GOODLIST_SUCCEED, HandlerConstant.GET_GOODLIST_FAILED, GoodBean.class, false,
                "recommend", recommend, "status", status, "name", name, "is_delay", isDelay, "page", page, "category", category);
    }

    public static void getOrderList(Handler handler, String status, String page) {
        // Debt and delay orders share OrderBean and the status/page fields but use different paths
        // and codes, so one handler can tell the two answers apart.
        post(handler, URLConstant.GET_ORDER_LIST, HandlerConstant.GET_ORDERLIST_SUCCEED, HandlerConstant.GET_ORDERLIST_FAILED, OrderBean.class, false, "status", status, "page", page);
    }

    public static void getDelayOrders(Handler handler, String status, String page) {
        post(handler, URLConstant.GET_DELAY_ORDER, HandlerConstant.GET_DELAY_ORDER_SUCCEED, HandlerConstant.GET_DELAY_ORDER_FAILED, OrderBean.class, false, "status", status, "page", page);
    }

    public static void recircle(Handler handler, String id) {
        post(handler, URLConstant.RECIRCLE, HandlerConstant.RECYCLER_SUCCEED, HandlerConstant.RECYCLER_FAILED, BaseBean.class, false, "id", id);
    }

    public static void orderCompleted(Handler handler, String id) {
        post(handler, URLConstant.ORDER_COMPLETED, HandlerConstant.ORDER_COMPLETED_SUCCEED, HandlerConstant.ORDER_COMPLETED_FAILED, BaseBean.class, false, "id", id);
    }

    public static void createDelayOrder(int loadId, Handler handler) {
        // Fields are strings, so the int id is joined with "" to convert it, e.g. 42 becomes "42".
        post(handler, URLConstant.CREATE_DELAY_ORDER, HandlerConstant.CREATE_DELAY_ORDER_SUCCEED, HandlerConstant.CREATE_DELAY_ORDER_FAILED, BaseBean.class, false, "load_id", loadId + "");
    }

    public static void getLoanOrderList(Handler handler) {
        post(handler, URLConstant.GET_LOAN_ORDER_LIST, HandlerConstant.GET_LOAN_ORDER_LIST_SUCCEED, HandlerConstant.GET_LOAN_ORDER_LIST_FAILED, OrderItem.class, false);
    }

    public static void getLianLianInfo(int id, int type, Handler handler) {
        // The four payment calls send the same id/type pair and all parse their object from body;
        // they differ only in path, codes and result class.
        post(handler, URLConstant.LIANLIAN_PAY, HandlerConstant.GETLIANLIANINFO_SUCCEED, HandlerConstant.GETLIANLIANINFO_FAILED, PayOrder.BodyBean.class, true, "id", id + "", "type", type + "");
    }

    public static void LianLianH5Pay(int id, int type, Handler handler) {
        post(handler, URLConstant.LIANLIANH5_PAY, HandlerConstant.LIANLIANH5_PAY_SUCCEED, HandlerConstant.LIANLIANH5_PAY_FAILED, HCOrder.class, true, "id", id + "", "type", type + "");
    }

    public static void pingPlusPay(int id, int type, Handler handler) {
        post(handler, URLConstant.PINGPLUS_PAY, HandlerConstant.PINGPLUS_PAY_SUCCEED, HandlerConstant.PINGPLUS_PAY_FAILED, PingPlusOrder.class, true, "id", id + "", "type", type + "");
    }

    public static void HCPay(int id, int type, Handler handler) {
        post(handler, URLConstant.HC_PAY, HandlerConstant.HC_PAY_SUCCEED, HandlerConstant.HC_PAY_FAILED, HCOrder.class, true, "id", id + "", "type", type + "");
    }

    public static void getCardAuthentication(Handler handler) {
        // The card and operator lookups read their object from body; their submit counterparts
        // expect only a BaseBean.
        post(handler, URLConstant.GET_CARD_AUTHENTICATION, HandlerConstant.GET_CARD_AUTHENTICATION_SUCCEED, HandlerConstant.GET_CARD_AUTHENTICATION_FAILED, CardAuthentication.class, true);
    }

    public static void submitCardAuthentication(String card, Handler handler) {
        post(handler, URLConstant.SUBMIT_CARD_AUTHENTICATION, HandlerConstant.SUBMIT_CARD_AUTHENTICATION_SUCCEED, HandlerConstant.SUBMIT_CARD_AUTHENTICATION_FAILED, BaseBean.class, false, "card", card);
    }

    public static void submitLocation(String location, Handler handler) {
        post(handler, URLConstant.SUBMIT_LOCATION, HandlerConstant.SUBMIT_LOCATION_SUCCEED, HandlerConstant.SUBMIT_LOCATION_FAILED, BaseBean.class, false, "location", location);
    }

    public static void getOperatorAuthentication(Handler handler) {
        post(handler, URLConstant.GET_OPERATOR_AUTHENTICATION, HandlerConstant.GET_OPERATOR_AUTHENTICATION_SUCCEED, HandlerConstant.GET_OPERATOR_AUTHENTICATION_FAILED, OperatorAuthentication.class, true);
    }

    public static void submitOperatorAuthentication(String id, Handler handler) {
        post(handler, URLConstant.SUBMIT_OPERATOR_AUTHENTICATION, HandlerConstant.SUBMIT_OPERATOR_AUTHENTICATION_SUCCEED, HandlerConstant.SUBMIT_OPERATOR_AUTHENTICATION_FAILED, BaseBean.class, false, "id", id);
    }

    /**
     * Sends fields (name, value, name, value ...) to path. With isBody the success object is the
     * answer's "body" parsed into type.
     */
    private static void post(final Handler handler, String path, final int succeed, final int failed, final Type type, final boolean isBody, String... fields) {
        Map<String, String> map = new HashMap<>();
        // fields alternate name and value, so the loop steps by two; an odd count makes fields[i +
        // 1] read past the end and throw.
        for (int i = 0; i < fields.length; i += 2) {
            // A null value becomes ""; a repeated name keeps its last value, since HashMap.put
            // replaces.
            map.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        boolean isOpenFilter = !(handler instanceof BaseHandler) || ((BaseHandler) handler).isOpenFilter();
        ResponseFilter responseFilter = new ResponseFilter(isOpenFilter, handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String result) {
                Gson gson = new Gson();
                // The whole answer must be a JSON object with an integer code, and that code alone
                // decides between succeed and failed.
                JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
                Message message = new Message();
                if (answer.get("code").getAsInt() == CodeConstant.SUCCEED) {
                    message.what = succeed;
                    // With isBody true only the body element is parsed into type, e.g.
                    // PayOrder.BodyBean for getLianLianInfo; with isBody false the full answer is
                    // parsed, so type must model code and body itself.
                    message.obj = gson.fromJson(isBody ? answer.get("body") : answer, type);
                } else {
                    message.what = failed;
                    // With isBody set, type describes only the body (for getCarousel a list), so
                    // the whole failed answer is read as BaseBean instead.
                    message.obj = gson.fromJson(answer, isBody ? BaseBean.class : type);
                }
                // sendMessage delivers on the handler's own looper thread, so receivers can update
                // views there.
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(String s) {
                Message message = new Message();
                message.what = failed;
                // Transport failures still send a non-null object: "{}" parsed into the same class
                // a server failure would use, with every field left at its default. This is also
                // why isBody picks BaseBean here, because Gson cannot read "{}" as a list type.
                message.obj = new Gson().fromJson("{}", isBody ? BaseBean.class : type);
                handler.sendMessage(message);
            }
        });
        // RetrofitHttpUtil.post builds the request from path and map; RequestFilter gets the same
        // flag and handler as the ResponseFilter, and send() is then called on it.
        new RequestFilter(isOpenFilter, RetrofitHttpUtil.post(path, map), handler, responseFilter).send();
    }
}

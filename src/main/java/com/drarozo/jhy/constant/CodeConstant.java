/*
 * Result codes as int values and, for YHY, as six-digit strings.
 */
package com.drarozo.jhy.constant;

public interface CodeConstant {
    //网络请求内部码
    int SUCCEED = 0;
    int USER_UNLOGIN = 1000;
    String YHY_SUCCEED = "000000";
    String YHY_CANCEL = "900001";
}

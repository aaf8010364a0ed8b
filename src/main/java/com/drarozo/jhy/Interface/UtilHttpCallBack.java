/*
 * Two outcome callback: onSucceed carries a result string, onFailed a failure string.
 */
package com.drarozo.jhy.Interface;

public interface UtilHttpCallBack {
    void onSucceed(String result);

    void onFailed(String s);
}

/*
 * Callback run once a result dialog has been dismissed.
 */
package com.drarozo.jhy.Interface;

public interface DialogShowingCallBack {
    void onFinish();
}

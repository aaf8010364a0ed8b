/*
 * A Button that, while a request runs, swaps its label for a loading text and disables itself.
 * startLoading saves the label and disables the button before calling the listener, so taps are
 * already blocked when the request starts. finishLoading restores the saved label, keeping the
 * current one if none was saved, and re-enables the button.
 */
package com.drarozo.jhy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows a waiting state while its request runs.
 */
public class LoadingButton extends Button {
    private CharSequence text;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public void startLoading(OnStartListener listener) {
        text = getText();
        setText("加载中...");
        setEnabled(false);
        listener.onStart();
    }

    public void finishLoading() {
        if (text != null) setText(text);
        setEnabled(true);
    }

    public void finishLoading(OnFinishListener listener) {
        finishLoading();
        listener.onFinish();
    }
}

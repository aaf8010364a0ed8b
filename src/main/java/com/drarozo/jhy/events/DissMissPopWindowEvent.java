package com.drarozo.jhy.events;

/**
 * Posted by MainActivity when another page is selected; OrderFragment then closes its popup.
 */
public class DissMissPopWindowEvent {
    private boolean isDismiss;

    public DissMissPopWindowEvent(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public boolean isDismiss() {
        return isDismiss;
    }
}

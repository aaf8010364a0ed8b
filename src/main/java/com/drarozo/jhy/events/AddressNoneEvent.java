/*
 * Event carrying one flag set at construction; unlike AddressBeanEvent, the flag can be changed
 * afterwards through its setter.
 */
package com.drarozo.jhy.events;

public class AddressNoneEvent {
    private boolean isAddressNone;
    public AddressNoneEvent(boolean isAddressNone){
        this.isAddressNone = isAddressNone;
    }


    public boolean isAddressNone() {
        return isAddressNone;
    }

    public void setAddressNone(boolean addressNone) {
        isAddressNone = addressNone;
    }
}

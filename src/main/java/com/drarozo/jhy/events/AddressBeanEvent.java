/*
 * Event carrying one AddressBean.BodyBean, stored as given (null included), with no setter.
 */
package com.drarozo.jhy.events;

import com.drarozo.jhy.entity.AddressBean;

public class AddressBeanEvent {
    private AddressBean.BodyBean mBodyBean;

    public AddressBeanEvent(AddressBean.BodyBean bodyBean){
        mBodyBean = bodyBean;
    }

    public AddressBean.BodyBean getAddressBean(){
        return mBodyBean;
    }

}

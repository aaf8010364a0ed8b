package com.drarozo.jhy.model;

import com.drarozo.jhy.entity.AuthenticationStatus;
import com.drarozo.jhy.entity.UserItem;

public class UserModel {

    /** True when the identity, bank card and carrier authentications are all 已认证. */
    public static boolean isPassAllAuthentication(UserItem.BodyBean user) {
        return AuthenticationStatus.已认证.equals(user.getCertifyStatus())
                && AuthenticationStatus.已认证.equals(user.getBankbindStatus())
                && AuthenticationStatus.已认证.equals(user.getCarrierStatus());
    }
}

package com.drarozo.jhy.entity;

/**
 * The state of one authentication, as the server names it.
 */
public enum AuthenticationStatus {
    未认证, 认证中, 认证不合格, 已认证
}

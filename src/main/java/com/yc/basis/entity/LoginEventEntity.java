package com.yc.basis.entity;

/**
 * Login result event; flag "1" means success.
 */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}

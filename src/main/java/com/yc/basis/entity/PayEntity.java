package com.yc.basis.entity;

/**
 * Payment result event, e.g. "支付成功".
 */
public class PayEntity {
    public String flag;

    public PayEntity(String flag) {
        this.flag = flag;
    }
}

package com.yc.basis.entity;

/**
 * Which payment methods the server enables.
 */
public class PayTypeEntity {
    public boolean isWxPay;
    public boolean isZfbPay;
}

/*
 * Signed order fields from the server, which WeChatPay.pay copies one to one into a PayReq.
 */
package com.yc.basis.entity;

public class WeChatPayEntity {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

package com.yc.basis.http;

public class BasisUrl {

    /**
     * Server address, can be set with the system property "app.host".
     */
    public static String host = System.getProperty("app.host", "https://app.service.example");

    //用户信息
    public static String userInfo = host + "/api/v1/user-info";
    //会员套餐
    public static String vipList = host + "/api/v1/vip-list";
    //下单
    public static String order = host + "/api/v1/order";
}

package com.sc.hearstory.http;

public class Url {

    /**
     * Base for the bbt endpoints; sms and mobileLogin use the v1 path instead.
     */
    static String ip = "https://app.service.example/api/bbt/";

    //专辑列表
    public static String albumList = ip + "bbt-album-list";

    //查询分类列表
    public static String classList = ip + "bbt-class-list";
    //查询指定专辑下的视频列表
    public static String videoList = ip + "bbt-video-list";


    public static String sms = "https://app.service.example/api/v1/sms";
    public static String mobileLogin = "https://app.service.example/api/v1/mobile-login";
}

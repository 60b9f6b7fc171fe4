package com.sc.hearstory.http;

import com.yc.basis.http.BasisUrl;

public class Url {

    /**
     * Base for the bbt endpoints on BasisUrl.host; sms and mobileLogin use the v1 path instead.
     */
    static String ip = BasisUrl.host + "/api/bbt/";

    //专辑列表
    public static String albumList = ip + "bbt-album-list";

    //查询分类列表
    public static String classList = ip + "bbt-class-list";
    //查询指定专辑下的视频列表
    public static String videoList = ip + "bbt-video-list";


    public static String sms = BasisUrl.host + "/api/v1/sms";
    public static String mobileLogin = BasisUrl.host + "/api/v1/mobile-login";
}

/*
 * Sends Umeng analytics events through the application context. Each method maps a UI action to an
 * event id and passes the position, index or name as the event label.
 */
package com.sc.hearstory.utils;

import com.umeng.analytics.MobclickAgent;
import com.yc.basis.base.BasisApplication;

/**
 * 友盟统计事件
 */
public class UmUtils {

    /**
     * 底部tab点击
     */
    public static void tab(int position) {
        MobclickAgent.onEvent(BasisApplication.getContext(), "tab", String.valueOf(position));
    }

    /**
     * 分类点击，type为1经典 2音乐
     */
    public static void type(int type, int index) {
        // For example, type(2, 3) sends event "type2" with label "3".
        MobclickAgent.onEvent(BasisApplication.getContext(), "type" + type, String.valueOf(index));
    }

    /**
     * 播放，typeState为1视频 2音频
     */
    public static void play(String name, int typeState) {
        MobclickAgent.onEvent(BasisApplication.getContext(), typeState == 1 ? "play_video" : "play_audio", name);
    }
}

/*
 * Tells UI subscribers to refresh the playback display or to show or hide a progress bar.
 */
package com.sc.hearstory.service;

public class PlayUpdateUIEvent {
    public static String updateUi = "更新ui";
    public static String showBar = "显示bar进度条";
    public static String goneBar = "隐藏bar进度条";
    public String flag;

    public PlayUpdateUIEvent(String flag) {
        this.flag = flag;
    }
}

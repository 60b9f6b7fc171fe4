package com.sc.hearstory.utils;

import android.app.Activity;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays one video at a time in the given VideoView with the standard controller.
 */
public class VideoPlayUtils {

    private VideoView videoView;
    private Activity activity;

    public VideoPlayUtils(VideoView videoView, Activity activity) {
        this.videoView = videoView;
        this.activity = activity;
    }

    /**
     * Drops any video playing, then starts url with name as its title.
     */
    public void setUp(String url, String name) {
        videoView.release();
        StandardVideoController controller = new StandardVideoController(activity);
        controller.addDefaultControlComponent(name, false);
        videoView.setVideoController(controller);
        videoView.setUrl(url);
        videoView.start();
    }
}

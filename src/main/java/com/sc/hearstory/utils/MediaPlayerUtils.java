package com.sc.hearstory.utils;

import android.media.MediaPlayer;

import com.sc.hearstory.service.PlayUpdateUIEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One MediaPlayer for the audio service. Times are read in whole seconds and are 0 until the
 * track is prepared.
 */
public class MediaPlayerUtils {

    private MediaPlayer player = new MediaPlayer();
    private boolean prepared = false;
    /**
     * false after pause(), so a track still preparing does not start.
     */
    private boolean start = false;

    public MediaPlayerUtils() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (start) mp.start();
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.goneBar));
        });
        // 出错不自动下一曲
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.goneBar));
            return true;
        });
    }

    /**
     * Plays url from its start; the loading bar shows until it is prepared.
     */
    public void initUrl(String url) {
        prepared = false;
        start = true;
        try {
            player.reset();
            player.setDataSource(url);
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.showBar));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        start = false;
        if (prepared && player.isPlaying()) player.pause();
    }

    public void close() {
        prepared = false;
        start = false;
        player.release();
    }

    /**
     * Called when a track plays to its end.
     */
    public void setPlayOk(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    /**
     * 总时长，秒
     */
    public int getDuration() {
        return prepared ? player.getDuration() / 1000 : 0;
    }

    /**
     * 当前进度，秒
     */
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() / 1000 : 0;
    }

    /**
     * @param ms 毫秒
     */
    public void setSeekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }

    /**
     * 125 gives "02:05".
     */
    public static String calculateTime(int seconds) {
        int m = seconds / 60;
        int s = seconds % 60;
        return (m < 10 ? "0" + m : "" + m) + ":" + (s < 10 ? "0" + s : "" + s);
    }
}

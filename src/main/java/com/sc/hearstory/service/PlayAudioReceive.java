/*
 * Turns the notification's button broadcasts into PlayEvent posts on the default EventBus, so that
 * PlayService's subscriber does the actual play, pause or skip.
 */
package com.sc.hearstory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class PlayAudioReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than these three posts nothing.
        if ("play_tgs".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
        } else if ("up_tgs".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
        } else if ("next_tgs".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
        }
    }
}

package com.sc.hearstory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sc.hearstory.ui.LockScreenActivity;

/**
 * Opens the lock screen player when the screen goes off while a track is playing.
 */
public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && PlayService.isPlay()
                && PlayService.playIndex >= 0 && PlayService.playIndex < PlayService.mData.size()) {
            Intent lock = new Intent(context, LockScreenActivity.class);
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    }
}

/*
 * Foreground service that plays the Audio entries of the static playlist mData through a single
 * MediaPlayerUtils. It keeps playIndex, url and state in static fields that other classes read.
 * Commands arrive as PlayEvent posts from the notification buttons via PlayAudioReceive, from
 * audio focus changes or from other components. onEventMainThread updates state, starts or pauses
 * playback, then refreshes the notification and posts a UI update. onCreate creates the player,
 * registers the receivers and starts the current index; onStartCommand builds the foreground
 * notification.
 */
package com.sc.hearstory.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.sc.hearstory.R;
import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.ui.MainActivity;
import com.sc.hearstory.utils.MediaPlayerUtils;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayService extends Service {
    /**
     * Shared playlist that other components fill before the service starts; the close command
     * clears it and stops the service.
     */
    public static List<DetailsEntity> mData = new ArrayList<>();
    /**
     * 1 means playing and 2 means paused; isPlay tests for 1.
     */
    public static int state = 1;
    public static MediaPlayerUtils utils;
    public static String url;
    public static int albumId = -1;
    /**
     * -1 means no track is selected; onDestroy resets the index to -1.
     */
    public static int playIndex = -1;
    private NotificationManager manager;
    private Notification notification;

    public PlayService() {
    }

    private LockScreenReceiver receiver;
    private IntentFilter filter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen actions for LockScreenReceiver, which is registered only while playback is
        // running and removed on pause.
        filter = new IntentFilter();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(Integer.MAX_VALUE);
        // 注册动态广播
        registerReceiver();
        EventBus.getDefault().register(this);

        utils = new MediaPlayerUtils();
        // When a track completes, the player moves to the next index with wraparound;
        // playAudioNext already posts updateUi, and nextAuto is posted afterwards.
        utils.setPlayOk(mediaPlayer -> {
            playAudioNext();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.nextAuto));
        });

        //播放
        playIndex();

        // The keyguard stays disabled while the service lives. onDestroy re-enables it on the same
        // lock.
        KeyguardManager mKeyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = mKeyguardManager.newKeyguardLock("");

        keyguardLock.disableKeyguard();

        // Receives the notification button broadcasts for the whole lifetime of the service;
        // onDestroy unregisters it.
        audioReceive = new PlayAudioReceive();
        IntentFilter audioFilter = new IntentFilter();
        audioFilter.addAction("play_tgs");
        audioFilter.addAction("up_tgs");
        audioFilter.addAction("next_tgs");
        audioFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(audioReceive, audioFilter);

        requestAudioFocus();
    }

    private PlayAudioReceive audioReceive;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Requests exclusive music focus once, at creation, and onDestroy abandons it. Focus changes
     * then drive play and pause through EventBus.
     */
    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (null == am)
            return;
        // 此次是获取独占式焦点，若要获取穿插式焦点，focusDuration使用AUDIOFOCUS_GAIN_TRANSIENT即可
        am.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Only full gain and full loss are handled; transient losses and ducking fall through and
     * change nothing.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command rebuilds the notification and calls startForeground again with the
        // same id.
        setNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One id is shared by startForeground, notify and cancel, so all three act on the same
     * notification.
     */
    private final int NOTIFICATION_ID = 67108864;

    private void setNotification() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                // 设置标题
                .setContentTitle("")
                // 设置内容
                .setContentText("")
                // 设置小图标
                .setSmallIcon(R.drawable.yuan_logo)
                .setOngoing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW keeps the ongoing player notification silent.
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
            builder.setChannelId("my_channel_01");
        }

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContent(getRemoteViews());

        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        // Fills in the track name and play icon before the notification is first posted as
        // foreground.
        setNotificationUi();
        startForeground(NOTIFICATION_ID, notification);
    }

    private RemoteViews getRemoteViews() {
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.g_notification_play);
        // All three PendingIntents use request code 0, but their actions differ, so they stay
        // distinct and do not overwrite each other.
        PendingIntent intentPlay = PendingIntent.getBroadcast(this, 0, new Intent("play_tgs"), PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.iv_details_yp_play, intentPlay);
        PendingIntent intentNext = PendingIntent.getBroadcast(this, 0, new Intent("next_tgs"), PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.iv_details_yp_next, intentNext);
        PendingIntent intentUp = PendingIntent.getBroadcast(this, 0, new Intent("up_tgs"), PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.iv_details_yp_up, intentUp);
        return rv;
    }

    private void playAudioNext() {
        // Wraps to the start: with 3 tracks, index 2 becomes 0, and the initial -1 becomes 0.
        if (playIndex < mData.size() - 1) {
            playIndex++;
        } else {
            playIndex = 0;
        }
        playIndex();
    }

    private void playAudioUp() {
        // Wraps to the end: with 3 tracks, index 0 becomes 2; with an empty list the index becomes
        // -1 and nothing plays.
        if (playIndex > 0) {
            playIndex--;
        } else {
            playIndex = mData.size() - 1;
        }
        playIndex();
    }

    public void playIndex() {
        for (int i = 0; i < mData.size(); i++) {
            // Acts only when the entry at playIndex is Audio; an out-of-range index matches no i
            // and the method does nothing.
            if (i == playIndex && mData.get(i).type == DataTypeEnum.Audio) {
                url = mData.get(i).url;
                // A status-1 entry for a non-VIP user pauses playback instead of loading it, but
                // url is still recorded and the UI and notification are still refreshed.
                if (mData.get(i).status == 1 && !SPUtils.isVip()) {
                    state = 2;
                    utils.pause();
                    Toaster.toast("该资源需要VIP才能播放哦~");
                } else {
                    utils.initUrl(mData.get(i).url);
                }
                EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
                setNotificationUi();
            }
        }
    }

    private void setNotificationUi() {
        if (notification != null) {
            try {
                notification.contentView = getRemoteViews();
                // mData.get(playIndex) throws when the index is out of range; the catch below
                // swallows it and the notification is left unchanged.
                notification.contentView.setTextViewText(R.id.tv_details_yp_name, mData.get(playIndex).name);
                if (isPlay()) {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.jixu);
                } else {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.zanting);
                }
                // manager.notify runs only in the success callback, posted through
                // OkhttpManager.handler, so the new name, play icon and cover reach the shade
                // together.
                GlideUtil.getBitmap(mData.get(playIndex).photo, new GlideUtil.Listener() {
                    @Override
                    public void ok(Bitmap resource) {
                        OkhttpManager.handler.post(() -> {
                            notification.contentView.setImageViewBitmap(R.id.iv_details_yp_icon, resource);
                            manager.notify(NOTIFICATION_ID, notification);
                        });
                    }

                    @Override
                    public void error() {

                    }
                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Teardown undoes onCreate and onStartCommand: receivers, notification, player, static
        // fields, EventBus, audio focus, keyguard and foreground state.
        unregisterReceiver();
        manager.cancel(NOTIFICATION_ID);
        unregisterReceiver(audioReceive);
        if (utils != null) {
            utils.pause();
            utils.close();
        }
        // Resets the static selection so a later service instance starts clean; mData is not
        // cleared here.
        url = "";
        albumId = -1;
        playIndex = -1;
        EventBus.getDefault().unregister(this);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusChangeListener);

        keyguardLock.reenableKeyguard();

        stopForeground(true);
        super.onDestroy();
    }

    // 注册屏幕广播
    private void registerReceiver() {
        // 避免重复注册
        if (receiver == null) {
            receiver = new LockScreenReceiver();
            registerReceiver(receiver, filter);
        }

    }

    // 注销屏幕广播
    private void unregisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Nulling the field lets registerReceiver register a new receiver on the next play.
            receiver = null;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(PlayEvent event) {
        // play, up, next and the play branch of isPlay set state 1 and register the screen
        // receiver; pause sets state 2 and removes the receiver.
        if (PlayEvent.play.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playIndex();
        } else if (PlayEvent.pause.equals(event.flag)) {
            state = 2;
            utils.pause();
            unregisterReceiver();
        } else if (PlayEvent.up.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playAudioUp();
        } else if (PlayEvent.next.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playAudioNext();
        } else if (PlayEvent.close.equals(event.flag)) {
            state = 2;
            // Stopping the service triggers onDestroy, which resets the static index and url.
            mData.clear();
            Intent intent = new Intent(getApplicationContext(), PlayService.class);
            stopService(intent);
        } else if (PlayEvent.isPlay.equals(event.flag)) {
            // Toggles: while playing, this pauses; while paused, it restarts the current index.
            if (isPlay()) {
                state = 2;
                utils.pause();
                unregisterReceiver();
            } else {
                state = 1;
                registerReceiver();
                playIndex();
            }
        }
        // Runs for every flag, including nextAuto, which this service posts to itself and handles
        // in no branch.
        setNotificationUi();
        EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
    }

    /**
     * Static, so that UI code can read the play state without binding to the service.
     */
    public static boolean isPlay() {
        return state == 1;
    }

}

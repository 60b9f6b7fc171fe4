/*
 * Plays one album passed in the intent: video items play in the embedded VideoView, and audio
 * items go to PlayService through its static fields and EventBus events, with a seek bar that
 * polls PlayService once a second. The list comes from one of three sources: a built-in audio list
 * read from string-array resources when an index extra is given, a static per-album cache written
 * in onDestroy, or paged HttpData.videoList requests. playIndex is the entry point for starting an
 * item and records a history row and a usage event first. onDestroy stores the list, closes the
 * database, releases the player and stops the polling.
 */
package com.sc.hearstory.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.R;
import com.sc.hearstory.adapter.DetailsAdapter;
import com.sc.hearstory.db.DBHelper;
import com.sc.hearstory.entity.DataListCaheEntity;
import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.http.HttpData;
import com.sc.hearstory.service.PlayEvent;
import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.utils.MediaPlayerUtils;
import com.sc.hearstory.utils.UmUtils;
import com.sc.hearstory.utils.VideoPlayUtils;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videoplayer.player.VideoView;

public class DetailsActivity extends BasisBaseRefreshActivity {

    /**
     * Separate from the map in DataListActivity; keyed by album pid and kept across instances for
     * the life of the process.
     */
    private static Map<Integer, DataListCaheEntity> caheEntityMap = new HashMap<>();
    private List<DetailsEntity> mData = new ArrayList<>();
    //视频播放器
    private VideoPlayUtils videoPlayUtils;
    //退出提示
    private CommonDialog dialog;
    //顶部标题
    private TextView name, desc, count;
    //数据展示
    private RecyclerView rlv;
    private DetailsAdapter adapter;
    //数据
    private DetailsEntity detailsEntity;
    //历史记录
    private DBHelper dbHelper;
    private View layoutAudio;
    //进度条相关
    private SeekBar seekBar;
    private TextView start, end;
    private ImageView back, bg;
    /**
     * Last duration read from PlayService.utils, kept so the end label is rewritten only when the
     * duration changes; zero or less means no usable duration.
     */
    protected int totalTime;
    /**
     * Created only for audio items; it reposts itself every second until onDestroy clears it.
     */
    protected Handler handler;
    //播放器
    private VideoView detailPlayer;
    //内置音频列表角标，-1表示无
    private int lsIndex = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_details);

        // Shown instead of leaving directly when the item is a video; confirming finishes the
        // activity.
        dialog = new CommonDialog(this);
        dialog.setDesc("正在学习课程，是否中途退出。");
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object obj) {
                finish();
            }
        });

        // -1 means no built-in list; any other value indexes the seven-entry resource arrays in
        // initData, so it must be 0 to 6.
        lsIndex = getIntent().getIntExtra("index", -1);
        detailsEntity = (DetailsEntity) getIntent().getSerializableExtra("DetailsEntity");
        dbHelper = new DBHelper(this);

        name = findViewById(R.id.tv_data_details_header_name);
        desc = findViewById(R.id.tv_data_details_header_desc);
        count = findViewById(R.id.tv_data_details_header_number);
        layoutAudio = findViewById(R.id.ll_details_audio);
        seekBar = findViewById(R.id.sb_play_item);
        start = findViewById(R.id.tv_data_details_start);
        end = findViewById(R.id.tv_data_details_end);
        back = findViewById(R.id.iv_back);
        bg = findViewById(R.id.iv_data_details_bg);

        back.setOnClickListener(this);

        rlv = findViewById(R.id.rlv_details);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailsAdapter(this, mData);
        rlv.setAdapter(adapter);

        detailPlayer = findViewById(R.id.detail_player);
        videoPlayUtils = new VideoPlayUtils(detailPlayer, this);

        // Anything that is not a video is treated as audio: the player is hidden and progress
        // polling starts.
        if (detailsEntity.type == DataTypeEnum.Video) {
            layoutAudio.setVisibility(View.GONE);
        } else {
            detailPlayer.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
            initHandler();
        }

        // Built-in lists take their background from the icon extra, falling back to the launcher
        // icon; others load the entity banner.
        if (lsIndex != -1) {
            bg.setImageResource(getIntent().getIntExtra("icon",R.mipmap.ic_launcher));
        } else {
            GlideUtil.loadImage(detailsEntity.banner, bg);
        }
    }


    private void initHandler() {
        // The null check makes repeated calls harmless, so the listener and the polling loop are
        // set up only once.
        if (handler == null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) { }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeking happens only when the user releases the thumb, and only when
                    // PlayService has a player.
                    if (PlayService.utils != null)  PlayService.utils.setSeekTo(PlayService.utils.getDuration() * seekBar.getProgress() * 10);
                }
            });

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // With no player yet the loop keeps polling, so progress appears once
                    // PlayService starts one.
                    if (PlayService.utils != null) {
                        if (totalTime != PlayService.utils.getDuration()) {
                            totalTime = PlayService.utils.getDuration();
                            end.setText(MediaPlayerUtils.calculateTime(PlayService.utils.getDuration()));
                        }
                        // A duration of zero or less would divide by zero, so the bar is reset;
                        // otherwise 30000 ms into 120000 ms gives 25.
                        if (totalTime <= 0) {
                            seekBar.setProgress(0);
                        } else {
                            // Progress is a percentage of the duration.
                            seekBar.setProgress(PlayService.utils.getCurrentPosition() * 100 / totalTime);
                        }
                        start.setText(MediaPlayerUtils.calculateTime(PlayService.utils.getCurrentPosition()));
                    }
                    // Rescheduling stops once onDestroy nulls handler and clears the queued
                    // messages.
                    if (handler != null) handler.sendEmptyMessageDelayed(1, 1000);
                }
            };
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initData() {
        setTextBlack(false);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.iv_back));
        name.setText(detailsEntity.name);
        desc.setText(detailsEntity.desc);

        if (DataUtils.isEmpty(detailsEntity.desc)) desc.setVisibility(View.GONE);

        if (detailsEntity.type == DataTypeEnum.Video) {
            count.setText(detailsEntity.count + "个视频");
        } else {
            count.setText(detailsEntity.count + "个音频");
        }

        //内置音频列表
        if (lsIndex != -1){
            // Built-in lists do not use the server paging, so refresh and load-more are closed
            // before the list is built.
            closeLoadMore(false);
            closeRefresh(false);
            // lsIndex picks the same position in the title and source arrays, so both must be in
            // matching order and the source array at least as long as the title array.
            new Thread(){
                @Override
                public void run() {
                    //标题
                    String[] titiles = getResources().getStringArray(
                            new int[]{R.array.MusicTitle0001,R.array.MusicTitle0002,
                                    R.array.MusicTitle0003,R.array.MusicTitle0004,
                                    R.array.MusicTitle0005,R.array.MusicTitle0006,R.array.MusicTitle0007
                            }[lsIndex]
                    );
                    //数据源
                    String[] urls = getResources().getStringArray(
                            new int[]{R.array.MusicSource0001,R.array.MusicSource0002,
                                    R.array.MusicSource0003,R.array.MusicSource0004,
                                    R.array.MusicSource0005,R.array.MusicSource0006,R.array.MusicSource0007
                            }[lsIndex]
                    );
                    List<DetailsEntity> list = new ArrayList<>();
                    for (int i = 0; i < titiles.length; i++){
                        DetailsEntity details = new DetailsEntity();
                        details.pid = -1;
                        details.name = titiles[i];
                        // Entries at index 0 and 1 get status 2, all later ones status 1; every
                        // entry is audio with pid -1.
                        if (i <= 1){
                            details.status = 2;
                        }else {
                            details.status = 1;
                        }
                        details.url = urls[i];
                        details.type = DataTypeEnum.Audio;
                        list.add(details);
                    }

                    // The list is built on a worker thread, so the adapter's list is filled and the
                    // adapter notified through a post to the UI thread.
                    rlv.post(()->{
                        mData.addAll(list);
                        adapter.notifyDataSetChanged();
                    });
                }
            }.start();

        }else if (caheEntityMap.get(detailsEntity.pid) != null) {
            // Same restore rule as the list screen: only a non-empty cached entry is used,
            // otherwise autoRefresh loads page data.
            DataListCaheEntity cache = caheEntityMap.get(detailsEntity.pid);
            if (cache.mData.size() > 0) {
                mData.clear();
                mData.addAll(cache.mData);
                adapter.notifyDataSetChanged();
                // Restoring the page index lets load-more continue after the cached pages.
                pageIndex = cache.index;
            } else {
                autoRefresh();
            }
        } else {
            autoRefresh();
        }
    }

    /**
     * 播放指定角标位置的数据
     *
     * @param entity
     * @param index
     */
    public void playIndex(DetailsEntity entity, int index) {
        //url相同,视频
        if (entity.url.equals(PlayService.url) && entity.type == DataTypeEnum.Video) {
            // Only the video already playing is ignored; a paused or stopped one with the same url
            // falls through and is set up again.
            if (detailPlayer.isPlaying()) return;
        }

        //保存友盟统计
        UmUtils.play(entity.name, entity.getTypeState());

        //保存到数据库
        dbHelper.save(detailsEntity);

        // For video, PlayService is told to close before the embedded player takes the url, and
        // PlayService.url records the loaded video for the check above.
        if (entity.type == DataTypeEnum.Video) {
            //关闭可能存在的悬浮窗
            removeFloatView();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
            //视频
            detailPlayer.setVisibility(View.VISIBLE);
            PlayService.url = entity.url;
            videoPlayUtils.setUp(entity.url, entity.name);
        } else {
            //音频
            PlayService.albumId = detailsEntity.pid;
            // The service queue is refilled with the rows shown, so index addresses the same item
            // in both lists.
            PlayService.mData.clear();
            PlayService.mData.addAll(mData);

            // -1 means the service has not taken an index yet, so it is started; otherwise the
            // running service is told over EventBus to play the new index.
            if (PlayService.playIndex == -1) {
                PlayService.playIndex = index;
                //启动服务，开始音乐播放
                startService(new Intent(getApplicationContext(), PlayService.class));
            } else {
                PlayService.playIndex = index;
                //发送给service播放
                EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
            }
            detailPlayer.setVisibility(View.GONE);
        }
        // Redraws the rows after the current item changes.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void upDateNext() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity reacts only when the player does not
        // consume it.
        if (detailPlayer.onBackPressed()) {
            return;
        }

        // Leaving a video needs confirmation through the dialog; audio leaves at once and keeps
        // playing in PlayService.
        if (detailsEntity.type == DataTypeEnum.Video) {
            dialog.myShow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ties the embedded player to the activity being in the foreground; onResume resumes it.
        detailPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // Same caching rule as the list screen, keyed by pid: an empty list leaves any earlier
        // entry untouched.
        if (mData.size() > 0) {
            DataListCaheEntity cache = caheEntityMap.get(detailsEntity.pid);
            if (cache != null) {
                cache.index = pageIndex;
                cache.mData.clear();
                cache.mData.addAll(mData);
            } else {
                cache = new DataListCaheEntity();
                cache.index = pageIndex;
                cache.mData.clear();
                cache.mData.addAll(mData);
            }
            caheEntityMap.put(detailsEntity.pid, cache);
        }

        // The database is closed before super.onDestroy, and the embedded player is released after
        // it.
        dbHelper.close();
        super.onDestroy();
        detailPlayer.release();
        // Clears the record of the loaded video so PlayService.url no longer names it after this
        // screen is gone.
        if (detailsEntity.type == DataTypeEnum.Video) PlayService.url = "";

        if (handler != null){
            // Removing all messages and nulling handler together end the polling, because
            // handleMessage reschedules only while handler is non-null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void getData() {
        // Requests the page at the current page index for this album; the result returns through
        // httpListener.
        HttpData.videoList(detailsEntity.pid, pageIndex, detailsEntity.photo, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {
        if (isRefresh) mData.clear();
        mData.addAll((List<DetailsEntity>) data);
        adapter.notifyDataSetChanged();

        // The loading layout is removed only on success; onFailure leaves it as it is.
        removeLoadLayout();
    }

    @Override
    protected void onFailure(String msg) {
    }


}

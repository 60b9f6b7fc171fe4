/*
 * Full-screen playback controls shown over the lock screen: window flags let it appear without
 * unlocking, and on Lollipop and later the bars are transparent with content laid out beneath
 * them. Buttons post PlayEvent commands over EventBus to PlayService, and the title and blurred
 * background come from the current item in the PlayService queue, refreshed on each updateUi
 * event. Back is ignored; a rightward swipe of more than 50 dp closes it.
 */
package com.sc.hearstory.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sc.hearstory.R;
import com.sc.hearstory.service.PlayEvent;
import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.service.PlayUpdateUIEvent;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.DeviceUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BasisBaseActivity {

    TextView name;
    ImageView play, bg;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lock);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setTextBlack(false);

        name = findViewById(R.id.tv_lock_name);
        play = findViewById(R.id.iv_lock_play);
        bg = findViewById(R.id.iv_lock);

        // The button starts selected, meaning playing; its selected state alone decides whether
        // the next tap posts pause or play.
        play.setSelected(true);
    }

    /**
     * X of the last ACTION_DOWN, compared on ACTION_UP to detect the swipe.
     */
    private float oldX = 0.0f;

    @Override
    protected void initData() {
        setName();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lock_up:
                EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
                // setName runs right after posting, so it shows whatever PlayService.playIndex
                // holds at that moment; the updateUi handler refreshes it again when that event
                // arrives.
                setName();
                break;
            case R.id.iv_lock_play:
                if (play.isSelected()) {
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
                    play.setSelected(false);
                } else {
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
                    play.setSelected(true);
                }
                break;
            case R.id.iv_lock_next:
                EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
                setName();
                break;
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only horizontal travel to the right counts; on a screen where 50 dp is 150 px,
                // down at 100 px and up at 300 px closes the page.
                if (event.getX() - oldX > DeviceUtils.dip2px(50)) {
                    //向右滑动超过50个dp，关闭页面
                    finish();
                }
                break;
        }
        // Returning true consumes every touch, so the UP event is delivered after the DOWN.
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(PlayUpdateUIEvent event) {
        if (PlayUpdateUIEvent.updateUi.equals(event.flag)) {
            setName();
        }
    }

    private void setName() {
        // Reads the PlayService queue at PlayService.playIndex, so that index must point inside
        // the queue whenever this runs.
        name.setText(PlayService.mData.get(PlayService.playIndex).name);

        // The background skips the disk cache, center-crops and blurs the photo, and falls back to
        // the launcher icon on error.
        RequestOptions options = RequestOptions.errorOf(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .transform(new CenterCrop(), new BlurTransformation());
        Glide.with(this).load(PlayService.mData.get(PlayService.playIndex).photo).apply(options).into(bg);
    }
}

package com.sc.hearstory.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.hearstory.R;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.service.PlayEvent;
import com.sc.hearstory.service.PlayService;
import com.yc.basis.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Floating player bar for the decor view. It gets its touches from the activity through click(),
 * so it sets no listeners of its own.
 */
public class FloatView {

    private View view, bar;
    private ImageView photo, play, close;
    private TextView name;
    private ObjectAnimator animator;
    /**
     * true while a touch that went down on the view goes on.
     */
    private boolean touch = false;

    public FloatView(Activity activity) {
        view = LayoutInflater.from(activity).inflate(R.layout.view_float, null);
        float d = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.setMargins((int) (12 * d), 0, (int) (12 * d), (int) (80 * d));
        view.setLayoutParams(params);
        photo = view.findViewById(R.id.iv_float_photo);
        name = view.findViewById(R.id.tv_float_name);
        play = view.findViewById(R.id.iv_float_play);
        close = view.findViewById(R.id.iv_float_close);
        bar = view.findViewById(R.id.pb_float);
        // 圆形封面
        photo.setClipToOutline(true);
    }

    public View getView() {
        return view;
    }

    /**
     * Shows the service's current track, or hides the view when there is none.
     */
    public void setData() {
        if (PlayService.playIndex < 0 || PlayService.playIndex >= PlayService.mData.size()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        DetailsEntity entity = PlayService.mData.get(PlayService.playIndex);
        name.setText(entity.name);
        GlideUtil.loadImage(entity.photo, photo);
        // 选中为播放中
        play.setSelected(PlayService.isPlay());
        startRotate();
    }

    /**
     * Turns the cover while playing and holds it while paused.
     */
    public void startRotate() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(photo, "rotation", 0f, 360f);
            animator.setDuration(10000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!PlayService.isPlay()) {
            animator.pause();
        } else if (animator.isStarted()) {
            animator.resume();
        } else {
            animator.start();
        }
    }

    public void setBarShow(int visibility) {
        bar.setVisibility(visibility);
    }

    /**
     * Takes a touch that goes down on the shown view, and acts on the button it is lifted over.
     *
     * @return true when the touch is the view's
     */
    public boolean click(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touch = view.isShown() && isIn(view, ev);
        }
        if (!touch) return false;
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touch = false;
            if (isIn(play, ev)) {
                EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
            } else if (isIn(close, ev)) {
                EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touch = false;
        }
        return true;
    }

    private boolean isIn(View v, MotionEvent ev) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return ev.getRawX() >= xy[0] && ev.getRawX() < xy[0] + v.getWidth()
                && ev.getRawY() >= xy[1] && ev.getRawY() < xy[1] + v.getHeight();
    }
}

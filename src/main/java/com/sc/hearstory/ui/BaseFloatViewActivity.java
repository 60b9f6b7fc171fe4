/*
 * Base activity that overlays a floating player view on the window's decor view whenever
 * PlayService's playlist is non-empty. onResume and the updateUi event each create the view on
 * demand and refresh it; showBar and goneBar toggle its bar. Touches reach the floating view
 * first. Subclasses override upDateNext to react after each updateUi event.
 */
package com.sc.hearstory.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.service.PlayUpdateUIEvent;
import com.sc.hearstory.widget.FloatView;
import com.yc.basis.base.BasisBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFloatViewActivity extends BasisBaseActivity {
    protected FloatView floatView;
    protected ViewGroup viewGroup;

    @Override
    protected void onResume() {
        super.onResume();
        // Checking floatView for null first keeps at most one floating view per activity.
        if (floatView == null && PlayService.mData.size() > 0) {
            floatView = new FloatView(this);
            viewGroup = (ViewGroup) getWindow().getDecorView();
            viewGroup.addView(floatView.getView());
        }
        if (floatView != null && PlayService.mData.size() > 0) {
            floatView.setData();
        } else {
            // An empty playlist detaches the view; a later track creates it again.
            removeFloatView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(PlayUpdateUIEvent event) {
        if (PlayUpdateUIEvent.updateUi.equals(event.flag)) {
            if (floatView != null) {
                floatView.setData();
                floatView.startRotate();
            } else if (PlayService.mData.size() > 0) {
                floatView = new FloatView(this);
                viewGroup = (ViewGroup) getWindow().getDecorView();
                viewGroup.addView(floatView.getView());
                floatView.setData();
            }
            // Called even when the playlist is empty and no view was created.
            upDateNext();
        } else if (PlayUpdateUIEvent.showBar.equals(event.flag)) {
            if (floatView != null) {
                floatView.setBarShow(View.VISIBLE);
            }
        } else if (PlayUpdateUIEvent.goneBar.equals(event.flag)) {
            if (floatView != null) {
                floatView.setBarShow(View.GONE);
            }
        }
    }

    protected void removeFloatView() {
        if (floatView != null) {
            viewGroup.removeView(floatView.getView());
            floatView = null;
        }
    }

    protected void upDateNext() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while detaching the view during teardown is ignored.
        try {
            removeFloatView();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the floating view consumes the touch, dispatch stops here and the activity's own
        // views never receive it.
        if (floatView != null && floatView.click(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Base for activities. onCreate runs initView, where the subclass sets its content, then wires the
 * optional back button and runs initData. After that it registers with EventBus, but only if the
 * class or any superclass below this one declares a @Subscribe method. onDestroy unregisters only
 * what was registered. It also provides a shared loading overlay and helpers for the title and
 * status bar.
 */
package com.yc.basis.base;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base activity: initView then initData, title bar, loading layout, and EventBus for classes
 * that have @Subscribe methods.
 */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {

    private View loadLayout;
    private boolean isEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Looked up after initView because the layout is only set there. Screens without
        // iv_title_back get no back handling.
        View back = findViewById(R.id.iv_title_back);
        if (back != null) back.setOnClickListener(v -> finish());
        initData();
        // Registration comes after initData, so events posted while initView or initData run are
        // not delivered to this activity.
        if (hasSubscribe()) {
            EventBus.getDefault().register(this);
            isEvent = true;
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    private boolean hasSubscribe() {
        // Walks from the concrete class up to, but not including, BasisBaseActivity. EventBus
        // throws on register when a class has no @Subscribe methods.
        for (Class<?> c = getClass(); c != BasisBaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    public void setTitleText(String text) {
        TextView title = findViewById(R.id.tv_title);
        if (title != null) title.setText(text);
    }

    /**
     * Shows a progress bar over the content; it also swallows touches.
     */
    public void showLoadLayout() {
        // The overlay is built once and kept. Later calls only make it visible again.
        if (loadLayout == null) {
            FrameLayout layout = new FrameLayout(this);
            // Clickable, so touches on the overlay do not reach the content below.
            layout.setClickable(true);
            layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(layout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadLayout = layout;
        }
        loadLayout.setVisibility(View.VISIBLE);
        // Keeps the overlay above views added to the content after it was created.
        loadLayout.bringToFront();
    }

    public void removeLoadLayout() {
        // Hides rather than removes, so showLoadLayout can reuse the same overlay.
        if (loadLayout != null) loadLayout.setVisibility(View.GONE);
    }

    /**
     * true: dark status bar text, false: light text.
     */
    public void setTextBlack(boolean black) {
        // The light status bar flag exists from API 23, so on older versions this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (black) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isEvent ensures only an activity that registered unregisters.
        if (isEvent) EventBus.getDefault().unregister(this);
    }
}

/*
 * Wraps Glide image loading: plain loads, centre-cropped rounded corners, a circular crop, GIF
 * playback, or a bare Bitmap handed to a Listener. Requests into an ImageView are bound to that
 * view through Glide.with(imageView). getBitmap instead uses the application context, so its load
 * is not tied to any screen's lifecycle.
 */
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yc.basis.base.BasisApplication;

public class GlideUtil {

    /**
     * Callback for getBitmap: ok receives the decoded bitmap, and error runs when the load fails.
     */
    public interface Listener {
        void ok(Bitmap bitmap);

        void error();
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Rounded corners of dp.
     */
    public static void filletPhoto(String url, ImageView imageView, int dp) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image; the
        // radius is converted from dp to pixels.
        Glide.with(imageView).load(url)
                .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dip2px(dp)))
                .into(imageView);
    }

    public static void filletPhoto(String url, int placeholder, ImageView imageView, int dp) {
        // The same resource is shown while loading and when the load fails.
        Glide.with(imageView).load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dip2px(dp)))
                .into(imageView);
    }

    public static void loadImageGif(int res, ImageView imageView) {
        Glide.with(imageView).asGif().load(res).into(imageView);
    }

    /**
     * Round user photo.
     */
    public static void userPhoto(String url, ImageView imageView) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void getBitmap(String url, Listener listener) {
        Glide.with(BasisApplication.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.ok(resource);
            }

            // Left empty because this target keeps no reference to the bitmap, so there is nothing
            // to release when Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.error();
            }
        });
    }
}

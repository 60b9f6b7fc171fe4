package com.sc.hearstory;

import android.app.Dialog;

import com.sc.hearstory.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: MainActivity under Robolectric against the stub server, printing the texts
 * of its first screen once the categories and albums have arrived.
 */
public class StartApp extends AppTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> texts(activity.getWindow().getDecorView()).contains("小熊的勇气"));
        System.out.println("---- MainActivity ----");
        texts(activity.getWindow().getDecorView()).forEach(System.out::println);
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("---- " + privacy.getClass().getSimpleName() + " ----");
        texts(privacy.getWindow().getDecorView()).forEach(System.out::println);
    }
}

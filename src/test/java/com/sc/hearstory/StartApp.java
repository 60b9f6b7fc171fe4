package com.sc.hearstory;

import com.sc.hearstory.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: MainActivity under Robolectric against the stub server, printing the texts
 * of its first screen once the categories and albums have arrived.
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        await(() -> texts(activity.getWindow().getDecorView()).contains("小熊的勇气"));
        System.out.println("---- MainActivity ----");
        texts(activity.getWindow().getDecorView()).forEach(System.out::println);
    }
}

package com.velrono.colorbynumbers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.customView.ColoringView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Drives the app from its start as a user does: taps, and the launches Android would make. */
public final class AppDriver {
    public static MainActivity startApp() {
        // The test plays the device's part for sound: any track lasts ten minutes, so looping
        // never wraps within a test.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // FileProvider caches its roots in a static map that outlives a test, but every test has
        // a storage folder of its own.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads, timers and delayed main-thread work run for about this long. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (System.currentTimeMillis() < end);
    }

    public static View card(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.rv_home);
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a picture on the home grid and opens the colouring screen that the tap starts. */
    public static ActivityController<ColorFullImage_Activity> openPicture(MainActivity main, int position) {
        card(main, position).findViewById(R.id.iv_artImage).performClick();
        return launchColoring(main);
    }

    public static ActivityController<ColorFullImage_Activity> launchColoring(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<ColorFullImage_Activity> screen = Robolectric.buildActivity(ColorFullImage_Activity.class, intent).setup();
        idle();
        screen.windowFocusChanged(true);
        settle(700);
        return screen;
    }

    /** Hands an activity's result back to the one that started it, as Android does on finish. */
    public static void deliverResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps the picture at a point given in the picture's own pixels. */
    public static void tap(ColoringView view, int x, int y) {
        float[] point = {x + 0.5f, y + 0.5f};
        view.m.mapPoints(point);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, point[0], point[1], 0));
        idle();
    }

    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

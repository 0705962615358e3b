/*
 * Shared base for the app's Robolectric tests. It fixes the screen configuration, installs a
 * FileUtils shadow, launches MainActivity with the camera already granted, and offers helpers that
 * advance time and build touch events. Tests call start first, because frames and flush need its
 * activity, whose cameraExecutor and main looper they drain together. touch and fingers build
 * MotionEvents stamped with the current uptime.
 */
package com.example.zoomhundred;

import android.Manifest;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowFileUtils;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileDescriptor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as a user would (camera allowed) and drives the camera stand-in's frames.
 * Robolectric's fake MediaStore answers FileUtils.convertToModernFd with its own last image, so
 * ExifInterface would read the gallery copy instead of the file: files here stay plain files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = AppTestBase.PlainFiles.class)
public abstract class AppTestBase {
    @Implements(FileUtils.class)
    public static class PlainFiles extends ShadowFileUtils {
        @Implementation
        protected static ParcelFileDescriptor convertToModernFd(FileDescriptor fd) {
            // Returning null gives callers no modern descriptor, so they keep reading the file
            // they were handed.
            return null;
        }
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() throws Exception {
        // The grant comes before the activity is built, so the permission already holds when
        // MainActivity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Two frames let the first camera binding and analysis settle before a test acts.
        frames(2);
        return activity;
    }

    /** Lets n frames (100 ms each) run and waits for the analyzer and posted tasks. */
    protected void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Moves the main looper clock on by 100 ms and runs the delayed messages due in that
            // window, then drains the executor.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            flush();
        }
    }

    /** Waits for work queued on the camera executor, then runs what it posted to the main thread. */
    protected void flush() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Waits for an empty task on the executor and fails with TimeoutException after 10 s.
            // Three rounds, with main-looper idles between them, cover work that passes back and
            // forth between the executor and the main thread.
            activity.cameraExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    protected static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** n pointers side by side, 60 px apart, the first at (x, y). */
    protected static MotionEvent fingers(int action, int n, float x, float y) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            // E.g. n = 3 at (100, 50) puts pointers 0, 1 and 2 at x = 100, 160 and 220.
            c[i].x = x + 60 * i;
            c[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // The action is used as given, so a pointer-down or pointer-up for a later pointer needs
        // its index already encoded by the caller; precision is 1 and device, edge flags, source
        // and flags are 0.
        return MotionEvent.obtain(now, now, action, n, p, c, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}

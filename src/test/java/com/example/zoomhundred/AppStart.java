/*
 * Robolectric walkthrough that launches MainActivity on a 360×760 dp xhdpi screen, approves the
 * camera permission, lets the app run and renders two screenshots to PNG files. Control goes from
 * start-up to the permission answer, about a second of main-looper time and a screenshot. It then
 * clicks the info button and builds the second activity from the Intent that click produced. save
 * renders any laid-out view into a bitmap and writes it under target/screens.
 */
package com.example.zoomhundred;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from MainActivity as a user would, answers the camera
 * permission with Allow, lets the preview run about a second and saves target/screens/main.png, then
 * taps the info button and saves target/screens/info.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {
    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The shadow application gets the grant first, so permission checks pass. The result
        // callback is then called directly with request code 1, as after the user chose Allow.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Ten rounds of 100 ms main-looper time plus a 30 ms real sleep give about one second of
        // preview and let background threads deliver their work.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        save(activity.getWindow().getDecorView(), "main.png");
        activity.binding.infoButton.performClick();
        // Robolectric records the started Intent without launching it, so the info screen is built
        // and set up by hand from that Intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        save(info.getWindow().getDecorView(), "info.png");
    }

    private static void save(View view, String name) throws Exception {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The quality argument has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name).getAbsolutePath());
    }
}

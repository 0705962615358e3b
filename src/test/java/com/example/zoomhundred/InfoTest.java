/*
 * Robolectric tests of the app-info activity and the way the main screen reaches it. The info
 * activity is built and set up directly, and started intents are read through the activity's
 * shadow, which hands back the next queued intent or null. A text click must fire an ACTION_VIEW
 * intent for app_link over https while the screen stays open, and the button must finish the
 * screen without starting anything.
 */
package com.example.zoomhundred;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the app-info screen and how the main screen reaches it. */
public class InfoTest extends AppTestBase {

    @Test
    public void showsVersionInPortraitAndTextOpensLink() {
        // setup() runs create, start and resume, so the binding is ready and the requested
        // orientation is already applied.
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals(info.getString(R.string.app_version_placeholder), info.binding.textView.getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.getRequestedOrientation());

        // performClick returns true only when a click listener ran, so this also proves the text
        // view has one.
        assertTrue(info.binding.textView.performClick());
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(info.getString(R.string.app_link)), view.getData());
        assertEquals("https", view.getData().getScheme());
        assertFalse(info.isFinishing());
    }

    @Test
    public void buttonClosesScreen() {
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        info.binding.button.performClick();
        assertTrue(info.isFinishing());
        // Null here means that finishing the screen queued no intent.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void mainInfoButtonStartsInfoScreen() throws Exception {
        start();
        activity.binding.infoButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only the component's class is compared, and the main activity must stay open beneath the
        // info screen.
        assertEquals(AppInfoActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}

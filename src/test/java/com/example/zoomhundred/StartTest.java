/*
 * Checks start-up with and without camera permission. After the inherited start() the camera is
 * bound to the lens with id "0". An activity built directly has no camera, and a denied result
 * shows the camera_permission_required toast and finishes the activity without binding.
 */
package com.example.zoomhundred;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void grantedCameraBindsTheMainLens() throws Exception {
        start();
        assertNotNull(activity.camera);
        assertEquals("0", activity.lenses.get(activity.lensIndex).cameraId);
    }

    @Test
    public void deniedPermissionToastsAndFinishes() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(activity.camera);
        // Request code 1 with a single denied CAMERA result is passed directly, in place of the
        // system dialog's answer.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.camera_permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(activity.camera);
    }
}

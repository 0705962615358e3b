/*
 * Builds an app-info screen by inflating its layout, looking up a required button and text view,
 * and wrapping them with the root in a binding. The text view shows a placeholder string resource.
 * Both views get an AppInfoClickListener, told apart only by the integer 0 or 1. If either view is
 * missing from the layout, creation fails with an exception that names the missing view's
 * resource.
 */
package com.example.zoomhundred;

import binding.ActivityAppInfoBinding;

import util.MediaStoreUtils;

import checks.Preconditions;

import app.zoom.AppInfoClickListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import base.BaseActivity;

import common.CacheFactory;

public final class AppInfoActivity extends BaseActivity {
    /**
     * Stays null until onCreate builds it, and each later use re-reads the field and checks it for
     * null.
     */
    public ActivityAppInfoBinding binding;


    @Override // base.BaseActivity, android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before any view is inflated.
        if (MediaStoreUtils.shouldForcePortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(R.layout.activity_app_info, null, false);
        // Holds the ID currently being looked up, so the error at the end names whichever view was
        // not found.
        int i = R.id.button;
        MaterialButton materialButton = (MaterialButton) CacheFactory.findRequiredView(inflate, R.id.button);
        if (materialButton != null) {
            i = R.id.textView;
            TextView textView = (TextView) CacheFactory.findRequiredView(inflate, R.id.textView);
            if (textView != null) {
                // The layout's root view must be a ScrollView, otherwise this cast throws
                // ClassCastException.
                this.binding = new ActivityAppInfoBinding((ScrollView) inflate, materialButton, textView);
                setContentView(inflate);
                ActivityAppInfoBinding activityAppInfoBinding = this.binding;
                // The field was just assigned, so this check fails only if the field is cleared in
                // between.
                if (activityAppInfoBinding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                activityAppInfoBinding.textView.setText(getString(R.string.app_version_placeholder));
                ActivityAppInfoBinding activityAppInfoBinding2 = this.binding;
                if (activityAppInfoBinding2 == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The same listener class serves both views; the 0 here and the 1 for the button
                // are what tell them apart.
                activityAppInfoBinding2.textView.setOnClickListener(new AppInfoClickListener(this, 0));
                ActivityAppInfoBinding activityAppInfoBinding3 = this.binding;
                if (activityAppInfoBinding3 == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityAppInfoBinding3.button.setOnClickListener(new AppInfoClickListener(this, 1));
                return;
            }
        }
        // Reached only after a lookup returned null; if the button was found but the text view was
        // not, i holds R.id.textView and the message names that resource.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}

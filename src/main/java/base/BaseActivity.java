/*
 * Shared superclass for the app's activities; its onCreate only forwards to the platform Activity.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

/** Common base of the app's activities. */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

// Stand-in for AndroidX Activity's result callback (an AAR Maven cannot put on the class path): receives one result.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}

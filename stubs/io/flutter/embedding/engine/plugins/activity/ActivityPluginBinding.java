// Stand-in for the Flutter embedding's ActivityPluginBinding (the host engine is not here): the
// activity, and the plugins' listeners for the results of the activities they start.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import java.util.ArrayList;
import java.util.List;

public class ActivityPluginBinding {
    private final Activity activity;
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    /** Hands a result to each listener until one takes it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }
}

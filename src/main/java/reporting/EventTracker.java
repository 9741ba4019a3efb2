package reporting;

import android.util.Log;

import java.util.Map;

/** Tracks an event, with its parameters, in the Android log. */
public final class EventTracker {

    private static final String TAG = "IxtarelSdk.Event";

    private EventTracker() {
    }

    public static void track(String event, Map<String, String> params) {
        // Logged at info level. A null params prints as the text null.
        Log.i(TAG, event + " " + params);
    }
}

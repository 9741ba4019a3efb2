package reporting;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

/** Reports a failure, where it happened and its parameters, to the Android log. */
public final class ErrorReporter {

    private static final String TAG = "IxtarelSdk.Error";

    private ErrorReporter() {
    }

    public static void report(String where, String message, Exception e) {
        // An empty map prints as {}.
        report(where, message, e, Collections.<String, String>emptyMap());
    }

    public static void report(String where, String message, Exception e, Map<String, String> params) {
        // params prints through Map.toString, e.g. {offer=12}. Log.e appends the stack trace of e.
        Log.e(TAG, where + ": " + message + " " + params, e);
    }
}

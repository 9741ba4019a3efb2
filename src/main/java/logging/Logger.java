package logging;

import android.util.Log;

/** The SDK's log: every message goes to the Android log under one tag. */
public final class Logger {

    private static final String TAG = "IxtarelSdk";

    private Logger() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Writes at verbose level; logError below writes at warning level, not error.
     */
    public static void log(String message) {
        Log.v(TAG, message);
    }

    public static void logError(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

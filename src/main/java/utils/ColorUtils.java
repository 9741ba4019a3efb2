package utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour of a colour resource, in the context's theme. */
    public static int getColor(Context context, int colorRes) {
        // ContextCompat also works on API levels without Context.getColor(int).
        return ContextCompat.getColor(context, colorRes);
    }
}

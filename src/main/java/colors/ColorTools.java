package colors;

import android.graphics.Color;

/**
 * Colour arithmetic for the SDK's themed views.
 */
public final class ColorTools {

    private ColorTools() {
    }

    /** The colour with its alpha replaced (0 transparent to 255 opaque). */
    public static int withAlpha(int color, int alpha) {
        // RGB is kept: withAlpha(0xFF3F51B5, 128) gives 0x803F51B5.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}

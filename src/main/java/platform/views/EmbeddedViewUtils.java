package platform.views;

import android.view.View;

/**
 * Static helpers for embedded views; both are no-ops.
 */
public final class EmbeddedViewUtils {
    public static void attach(EmbeddedView platformView, View embeddedView) {}

    public static void dispose(EmbeddedView platformView) {}
}

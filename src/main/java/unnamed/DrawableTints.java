package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints a drawable of a view with one of the SDK's colours.
 */
public final class DrawableTints {

    private DrawableTints() {
    }

    /**
     * mutate() stops the tint from reaching other views that share this drawable's state.
     */
    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable.mutate(), color);
    }
}

/*
 * Contract for a bitmap transformation with a key naming it for caching.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapTransform {
    public Bitmap transform(Bitmap bitmap);

    public String cacheKey();
}

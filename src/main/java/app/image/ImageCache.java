/*
 * Key-to-bitmap cache contract exposing its current and maximum size.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageCache {

    Bitmap get(String key);

    void put(String key, Bitmap value);

    int maxSize();

    int size();

}

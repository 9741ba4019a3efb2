package colorize;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recolours the named paths of a vector drawable shown in an ImageView. The vector's compiled XML
 * is read once (viewport, and each path's name, data, colours and stroke width; groups are not
 * read), its paths are drawn in order by a drawable set on the view, and every change redraws it.
 * The viewport is taken in dp for the drawable's size.
 */
public class ColorizeHelper {
    /**
     * Attributes are looked up by this namespace, so a reference without it would return the
     * defaults.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Only paths that have an android:name are stored; with a duplicate name, the later path wins
     * here, yet both are still drawn.
     */
    private final Map<String, PathItem> named = new HashMap<>();
    /**
     * Every path in document order, which is also the drawing order.
     */
    private final List<PathItem> paths = new ArrayList<>();
    private final VectorImage image;

    public ColorizeHelper(Context context, int vectorRes, ImageView imageView) {
        // Defaults of 1 keep the scale in draw() finite when the vector omits its viewport.
        float viewportWidth = 1f, viewportHeight = 1f;
        XmlResourceParser parser = context.getResources().getXml(vectorRes);
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                if ("vector".equals(parser.getName())) {
                    viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", 1f);
                    viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", 1f);
                } else if ("path".equals(parser.getName())) {
                    // Only fill and stroke colours, fill alpha and stroke width are read; stroke
                    // alpha and other attributes keep no value.
                    PathItem item = new PathItem(PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")),
                            parser.getAttributeIntValue(ANDROID, "fillColor", Color.TRANSPARENT),
                            parser.getAttributeFloatValue(ANDROID, "fillAlpha", 1f),
                            parser.getAttributeIntValue(ANDROID, "strokeColor", Color.TRANSPARENT),
                            parser.getAttributeFloatValue(ANDROID, "strokeWidth", 0f));
                    paths.add(item);
                    String name = parser.getAttributeValue(ANDROID, "name");
                    if (name != null) named.put(name, item);
                }
            }
        } catch (Exception e) {
            // Any parse failure is wrapped; the parser is closed on either path.
            throw new IllegalArgumentException("unreadable vector resource " + vectorRes, e);
        } finally {
            parser.close();
        }
        // The viewport counts as dp: a 24-unit viewport at density 3 gives a 72 px intrinsic size.
        float density = context.getResources().getDisplayMetrics().density;
        image = new VectorImage(viewportWidth, viewportHeight, density);
        imageView.setImageDrawable(image);
    }

    /** The path of that android:name, or null when the vector has none. */
    public PathItem findPath(String name) {
        return named.get(name);
    }

    /** One path of the vector; each setter redraws the image. */
    public class PathItem {
        private final Path path;
        private int fillColor;
        private float fillAlpha;
        private int strokeColor;
        private final float strokeWidth;

        PathItem(Path path, int fillColor, float fillAlpha, int strokeColor, float strokeWidth) {
            this.path = path;
            this.fillColor = fillColor;
            this.fillAlpha = fillAlpha;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
        }

        public void setFillColor(int color) {
            fillColor = color;
            // invalidateSelf asks the ImageView holding the drawable to redraw.
            image.invalidateSelf();
        }

        /** 0 (transparent) to 1 (the fill colour's own alpha). */
        public void setFillAlpha(float alpha) {
            fillAlpha = alpha;
            image.invalidateSelf();
        }

        public void setStrokeColor(int color) {
            strokeColor = color;
            image.invalidateSelf();
        }

        /**
         * Fill is drawn before stroke, so the stroke sits on top.
         */
        void draw(Canvas canvas, Paint paint) {
            if (Color.alpha(fillColor) != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                // setColor resets the alpha, so setAlpha must come after it. With alpha 255 and
                // fillAlpha 0.5 this gives round(127.5) = 128.
                paint.setAlpha(Math.round(Color.alpha(fillColor) * fillAlpha));
                canvas.drawPath(path, paint);
            }
            // A stroke needs a visible colour and a positive width; its alpha is the stroke
            // colour's own.
            if (Color.alpha(strokeColor) != 0 && strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                // In viewport units, scaled by the canvas along with the path.
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawPath(path, paint);
            }
        }
    }

    private class VectorImage extends Drawable {
        /**
         * One Paint is shared by every path, so each draw sets its own style and colour first.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float viewportWidth, viewportHeight, density;

        VectorImage(float viewportWidth, float viewportHeight, float density) {
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
            this.density = density;
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Saved and restored so the translate and scale do not leak into the caller's canvas.
            int saved = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            // A 72 px bounds over a 24-unit viewport gives a scale of 3; a non-square viewport
            // stretches to fit.
            canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
            for (PathItem item : paths) {
                item.draw(canvas, paint);
            }
            canvas.restoreToCount(saved);
        }

        @Override
        public int getIntrinsicWidth() {
            // With a viewport of 24 at density 2.625, round(63.0) = 63 px.
            return Math.round(viewportWidth * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(viewportHeight * density);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since paths may leave areas transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

/*
 * Runs OfferAdapter under Robolectric. One test binds a row and checks that markup is stripped
 * from title and description, the amount size, the country text, the click callback, and an image
 * loaded from a local file URL padded with spaces. The other drives the adapter's filter on its
 * worker thread and polls the main looper until the result is published. setUp initializes the
 * image loader singleton before the adapter is built.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.Offer;
import res.Ids;

@RunWith(RobolectricTestRunner.class)
public class OfferAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array lets the click lambda record the offer it received.
     */
    private final Offer[] clicked = new Offer[1];
    private OfferAdapter adapter;

    @Before
    public void setUp() {
        // The host's part: UIL must be set up before the adapter loads images.
        if (!ImageLoader.getInstance().isInited()) {
            // The singleton outlives a single test, so the isInited guard keeps later setUp calls
            // from configuring it again.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        adapter = new OfferAdapter(app, offer -> clicked[0] = offer);
    }

    private static Offer offer(String name, String imageUrl) {
        // Only the fourth argument reaches the row's description view. The third, which
        // OfferFormatter prints as description, is empty here.
        return new Offer(1, name, "", "Play <i>ten</i> levels", null, null, 0.5, 12.5, imageUrl,
                null, null, null, null);
    }

    @Test
    public void rowShowsOfferAndLoadsImage() throws Exception {
        // An 8x8 PNG in the cache dir gives the loader a real local file.
        File png = new File(app.getCacheDir(), "offer.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The URL is padded on both sides, and the final assertion passes only if the image still
        // appears.
        Offer offer = offer("<b>Coin</b> Quest", " file://" + png.getAbsolutePath() + " ");
        adapter.setCountryText("US, CA");
        adapter.addAll(Arrays.asList(offer));

        View row = adapter.getView(0, null, new FrameLayout(app));
        assertEquals("Coin Quest", ((TextView) row.findViewById(Ids.offerTitle)).getText().toString());
        assertEquals("Play ten levels", ((TextView) row.findViewById(Ids.offerDescription)).getText().toString());
        TextView amount = row.findViewById(Ids.amount);
        assertEquals("12.5", amount.getText().toString());
        // Dividing the pixel size by scaledDensity gives the size in sp, expected to be 10 within
        // 0.01.
        assertEquals(10f, amount.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals("US, CA", ((TextView) row.findViewById(Ids.offerCountries)).getText().toString());
        row.performClick();
        assertEquals(offer, clicked[0]);

        ImageView image = row.findViewById(Ids.offerImage);
        // The image arrives asynchronously. The loop polls up to 100 times at 50 ms, about 5 s,
        // and idles the main looper so the posted display step runs.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    private ArrayList<String> filter(String constraint) throws InterruptedException {
        final boolean[] done = new boolean[1];
        // Filtering finishes on another thread, and the listener sets done only after the results
        // are published. The loop then waits up to about 2 s.
        adapter.getFilter().filter(constraint, count -> done[0] = true);
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    @Test
    public void filterMatchesWholeValueOrAnyWordByPrefixIgnoringCase() throws Exception {
        adapter.addAll(Arrays.asList(offer("Coin Quest", null), offer("Dragon Saga", null),
                offer("Quest for Gold", null)));

        // "QU" matches Coin Quest through its second word and Quest for Gold through its first,
        // ignoring case. "dragon s" matches only as a prefix of the whole name, and "ga" starts no
        // word. An empty constraint brings back all three.
        assertEquals(Arrays.asList("Coin Quest", "Quest for Gold"), filter("QU"));
        assertEquals(Arrays.asList("Dragon Saga"), filter("dragon s"));
        assertEquals(Arrays.asList(), filter("ga"));
        assertEquals(3, filter("").size());

        // after a filter pass, replacing with null empties the shown list too
        adapter.replaceAll2(null);
        assertEquals(0, adapter.getCount());
    }
}

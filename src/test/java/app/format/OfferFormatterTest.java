/*
 * Checks the exact text OfferFormatter builds for an offer, and how null category and countries
 * appear in it.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Category;
import model.Offer;

@RunWith(RobolectricTestRunner.class)
public class OfferFormatterTest {

    @Test
    public void formatsEverySectionBetweenTagMarkers() {
        Offer offer = new Offer(42, "Coin Quest", "Play it", "Play", "http://p", "http://u", 1.5, 150,
                "http://i", "android", "phone", new Category(7, "Games"),
                new ArrayList<>(Arrays.asList("US", "CA")));
        // The text has a header and a footer line and one "key: value" line per field. The
        // category is nested as "serverId: 7 name: Games" and followed by a blank line. Each
        // country gets a leading space, hence two spaces after "countries:". The amount 150 prints
        // as 150.0, and the fourth constructor argument, "Play", never appears.
        assertEquals("===== Offer =====\nserverId: 42\nname: Coin Quest\ndescription: Play it\n"
                + "previewUrl: http://p\nurl: http://u\npayout: 1.5\namount: 150.0\nimageUrl: http://i\n"
                + "platform: android\ndevice: phone\ncategory: serverId: 7 name: Games\n\n"
                + "countries:  US CA\n\n===== /Offer =====", OfferFormatter.formatOffer(offer));
    }

    @Test
    public void nullCategoryAndCountriesPrintNull() {
        String text = OfferFormatter.formatOffer(new Offer(1, "A", null, null, null, null, 0, 0,
                null, null, null, null, null));
        // A null category and a null countries list each print null, with no blank line between
        // them.
        assertEquals(true, text.contains("\ncategory: null\ncountries: null\n"));
    }
}

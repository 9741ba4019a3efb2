package app.format;

import java.util.ArrayList;

import model.Category;
import model.Offer;

/**
 * Format an Offer and an Category to String
 *
 */
public class OfferFormatter {

    /**
     * @param offer Offer to format in String
     * @return Offer formatted in String. Return null if offer parameter is null
     */
    public static String formatOffer(Offer offer) {
        if (offer != null) {
            // Sections appear in a fixed order between an opening and a closing marker built from
            // Offer.TAG, so the block can be found in a log.
            String text = "===== " + Offer.TAG + " =====\n";
            text += "serverId: " + offer.getServerId() + "\n";
            text += "name: " + offer.getName() + "\n";
            text += "description: " + offer.getDescription() + "\n";
            text += "previewUrl: " + offer.getPreviewUrl() + "\n";
            text += "url: " + offer.getUrl() + "\n";
            text += "payout: " + offer.getPayout() + "\n";
            text += "amount: " + offer.getAmount() + "\n";
            text += "imageUrl: " + offer.getImageUrl() + "\n";
            text += "platform: " + offer.getPlatform() + "\n";
            text += "device: " + offer.getDevice() + "\n";
            // formatCategory ends with its own newline, so a category line is followed by a blank
            // line; a null category prints "null".
            text += "category: " + formatCategory(offer.getCategory()) + "\n";
            ArrayList<String> countries = offer.getCountries();
            if (countries != null) {
                String strCountries = "";
                for (int i = 0; i < countries.size(); i++) {
                    // Each country gets a leading space, so ["US","CA"] becomes " US CA" and an
                    // empty list gives an empty value.
                    strCountries = strCountries + " " + countries.get(i);
                }
                text += "countries: " + strCountries + "\n";
            } else {
                text += "countries: null\n";
            }
            text += "\n===== /" + Offer.TAG + " =====";
            return text;
        } else {
            return null;
        }
    }

    /**
     * @param category Category to format in String
     * @return Category formatted in String. Return null if category parameter is null
     */
    public static String formatCategory(Category category) {
        // Returns null rather than an empty string, which string concatenation in formatOffer
        // prints as "null".
        if (category != null) {
            return "serverId: " + category.getServerId() + " name: " + category.getName() + "\n";
        } else {
            return null;
        }
    }

}

/*
 * Gathers view ids from the generated R class into named int constants, so other code reads the
 * ids through this class.
 */
package ge;

import com.ixtarel.sdk.R;

/** Resource ids read by OfferAdapter, OfferDialog. */
public final class ResIds {

    /**
     * The private constructor keeps the class from being instantiated; it only holds static ids.
     */
    private ResIds() {
    }

    /**
     * Each constant copies the id of the matching view, so renaming a view id in a layout means
     * changing the R reference here too.
     */
    public static final int closeButton = R.id.close_button;
    public static final int conversionBar = R.id.conversion_bar;
    public static final int conversionBarShade = R.id.conversion_bar_shade;
    public static final int conversionText = R.id.conversion_text;
    public static final int currencyText = R.id.currency_text;
    public static final int descriptionText = R.id.description_text;
    public static final int itemAmountBackground = R.id.item_amount_background;
    public static final int itemAmountText = R.id.item_amount_text;
    public static final int itemDescriptionText = R.id.item_description_text;
    public static final int itemImage = R.id.item_image;
    public static final int itemTitleText = R.id.item_title_text;
    public static final int moreButton = R.id.more_button;
    public static final int offerButton = R.id.offer_button;
    public static final int offerImage = R.id.offer_image;
    public static final int rewardIcon = R.id.reward_icon;
    public static final int rewardText = R.id.reward_text;
    public static final int titleText = R.id.title_text;
}

package ge;

import com.ixtarel.sdk.R;

/** Resource ids read by OfferAdapter, OfferDialog. */
public final class LayoutIds {

    private LayoutIds() {
    }

    /**
     * Each constant holds its R.layout id; the layouts must keep these names.
     */
    public static final int offerDialog = R.layout.offer_dialog;
    public static final int offerItem = R.layout.offer_item;
}

package ge;

import com.ixtarel.sdk.R;

/** Resource ids read by OfferAdapter. */
public final class DimenIds {

    private DimenIds() {
    }

    /**
     * Same id as R.dimen.first_item_padding; renaming the resource breaks this line.
     */
    public static final int firstItemPadding = R.dimen.first_item_padding;
}

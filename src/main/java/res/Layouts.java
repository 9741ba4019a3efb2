package res;

import com.ixtarel.sdk.R;

/** Resource ids read by OfferAdapter, TransactionAdapter. */
public final class Layouts {

    private Layouts() {
    }

    /**
     * offer_list_item, not offer_item as in ge.LayoutIds.offerItem.
     */
    public static final int offerItem = R.layout.offer_list_item;
    public static final int transactionItem = R.layout.transaction_item;
}

/*
 * Collects view ids for offer list rows and transaction rows as int constants taken from R.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by OfferAdapter, TransactionAdapter. */
public final class Ids {

    private Ids() {
    }

    public static final int amount = R.id.amount;
    public static final int offerCountries = R.id.offer_countries;
    public static final int offerDescription = R.id.offer_description;
    /**
     * Holds the same R.id.offer_image that ge.ResIds.offerImage holds, so both resolve to one id.
     */
    public static final int offerImage = R.id.offer_image;
    public static final int offerTitle = R.id.offer_title;
    public static final int transactionAction = R.id.transaction_action;
    public static final int transactionContainer = R.id.transaction_container;
    public static final int transactionDate = R.id.transaction_date;
    public static final int transactionDescription = R.id.transaction_description;
    public static final int transactionTitle = R.id.transaction_title;
}

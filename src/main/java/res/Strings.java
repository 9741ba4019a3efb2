package res;

import com.ixtarel.sdk.R;

/** Resource ids read by TransactionAdapter. */
public final class Strings {

    private Strings() {
    }

    /**
     * Shares the name transaction_action with Ids.transactionAction; this one is a string id.
     */
    public static final int transactionAction = R.string.transaction_action;
}

package res;

import com.ixtarel.sdk.R;

/** Resource ids read by TransactionAdapter. */
public final class Colors {

    private Colors() {
    }

    /**
     * Color resource ids, not ARGB values; resolve them through resources before use.
     */
    public static final int rowEven = R.color.row_even;
    public static final int rowOdd = R.color.row_odd;
}

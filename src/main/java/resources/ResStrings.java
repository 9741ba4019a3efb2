/*
 * Five R.string values under camel-case names, tied to a missing-points claim. The private
 * constructor stops instances.
 */
package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by MissingPointsActivity. */
public final class ResStrings {

    private ResStrings() {
    }

    public static final int claimFailed = R.string.claim_failed;
    public static final int claimNotAllowed = R.string.claim_not_allowed;
    public static final int claimSent = R.string.claim_sent;
    public static final int formIncomplete = R.string.form_incomplete;
    public static final int ok = R.string.ok;
}

/*
 * Names string ids for the history and answer-processing screens: claim timing notices, form
 * validation errors, dialog buttons and send results.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by HistoryFragment, ProcessAnswersFragment. */
public final class StringRes {

    private StringRes() {
    }

    public static final int claim_too_early = R.string.claim_too_early;
    public static final int claim_too_early_message = R.string.claim_too_early_message;
    public static final int comment_too_long = R.string.comment_too_long;
    public static final int dismiss = R.string.dismiss;
    /**
     * Email has a required text, an invalid text and a separate invalid-email message, name has
     * only a required text, and comments have a too-long text.
     */
    public static final int email_invalid = R.string.email_invalid;
    public static final int email_required = R.string.email_required;
    public static final int go_back = R.string.go_back;
    public static final int invalid_email_message = R.string.invalid_email_message;
    public static final int name_required = R.string.name_required;
    public static final int ok = R.string.ok;
    public static final int request_failed = R.string.request_failed;
    public static final int retry = R.string.retry;
    /**
     * Send outcome texts: failure has a message and a title, while success has a plain text, a
     * message and a title.
     */
    public static final int send_failed = R.string.send_failed;
    public static final int send_failed_title = R.string.send_failed_title;
    public static final int send_success = R.string.send_success;
    public static final int send_success_message = R.string.send_success_message;
    public static final int send_success_title = R.string.send_success_title;
}

/*
 * Eleven R.string values under camel-case names: required-field and invalid-email messages, a date
 * placeholder, error and thank-you texts, and an OK label. okButton reads R.string.ok_button,
 * which is a different resource from the ResStrings.ok id.
 */
package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by ContactFormFragment. */
public final class StringRes {

    private StringRes() {
    }

    public static final int addressRequired = R.string.address_required;
    public static final int datePlaceholder = R.string.date_placeholder;
    public static final int emailRequired = R.string.email_required;
    public static final int errorMessage = R.string.error_message;
    public static final int errorTitle = R.string.error_title;
    public static final int invalidEmail = R.string.invalid_email;
    public static final int nameRequired = R.string.name_required;
    public static final int okButton = R.string.ok_button;
    public static final int phoneRequired = R.string.phone_required;
    public static final int thankYouMessage = R.string.thank_you_message;
    public static final int thankYouTitle = R.string.thank_you_title;
}

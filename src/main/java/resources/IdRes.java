/*
 * Copies R.id values into public constants with camel-case names. Each constant equals the id of
 * the resource with the same name in snake case, so a lookup through this class and one through R
 * find the same view.
 */
package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by ContactFormFragment, ResidenceFragment, SurveyListFragment. */
public final class IdRes {

    /**
     * Private and empty, so the class is only a holder of constants.
     */
    private IdRes() {
    }

    public static final int addressField = R.id.address_field;
    public static final int addressLayout = R.id.address_layout;
    public static final int advertisingLink = R.id.advertising_link;
    public static final int continueButton = R.id.continue_button;
    public static final int dateButton = R.id.date_button;
    public static final int detailsLayout = R.id.details_layout;
    public static final int emailField = R.id.email_field;
    public static final int emailLayout = R.id.email_layout;
    public static final int emptyText = R.id.empty_text;
    public static final int errorImage = R.id.error_image;
    public static final int infoText = R.id.info_text;
    public static final int messageText = R.id.message_text;
    public static final int nameField = R.id.name_field;
    public static final int nameLayout = R.id.name_layout;
    public static final int noRadio = R.id.no_radio;
    public static final int noteText = R.id.note_text;
    public static final int phoneContainer = R.id.phone_container;
    public static final int phoneField = R.id.phone_field;
    /**
     * Holds the same R.id.progress_bar value as ResIds.progressBar, so both names find one view
     * id.
     */
    public static final int progressBar = R.id.progress_bar;
    public static final int questionNumberText = R.id.question_number_text;
    public static final int questionText = R.id.question_text;
    public static final int radioGroup = R.id.radio_group;
    public static final int residenceGroup = R.id.residence_group;
    public static final int retryButton = R.id.retry_button;
    public static final int skipButton = R.id.skip_button;
    /**
     * Equal to ResIds.submitButton, since both read R.id.submit_button.
     */
    public static final int submitButton = R.id.submit_button;
    public static final int surveyGrid = R.id.survey_grid;
    public static final int topicSpinner = R.id.topic_spinner;
    public static final int yesRadio = R.id.yes_radio;
}

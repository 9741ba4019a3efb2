/*
 * Gathers view ids used by the survey adapters, dialog and screens as int constants copied from R.
 * The prefixes group them: answer rows, claim and click rows, profile steps and inputs, survey
 * rows and dialog, and the welcome screen.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by AnswerAdapter, ClaimAdapter, ClickAdapter, PendingClaimAdapter, SurveyAdapter, SurveyDialog, SurveysProfileActivity, SurveysWelcomeActivity. */
public final class ResIds {

    /**
     * The private constructor keeps the class from being instantiated; it only holds static ids.
     */
    private ResIds() {
    }

    public static final int answerBackground = R.id.answer_background;
    public static final int answerIcon = R.id.answer_icon;
    public static final int answerLabel = R.id.answer_label;
    public static final int claimButton = R.id.claim_button;
    public static final int dateText = R.id.date_text;
    /**
     * descriptionText here, and titleText below, hold the same R entries as the constants of the
     * same name in ge.ResIds, so both classes resolve to one id per name.
     */
    public static final int descriptionText = R.id.description_text;
    public static final int lastDivider = R.id.last_divider;
    /**
     * Profile screen ids: back and next buttons, date button, error, header, input, loading,
     * options, progress, slider, step views and title.
     */
    public static final int profileBack = R.id.profile_back;
    public static final int profileDateButton = R.id.profile_date_button;
    public static final int profileError = R.id.profile_error;
    public static final int profileHeader = R.id.profile_header;
    public static final int profileInput = R.id.profile_input;
    public static final int profileLoading = R.id.profile_loading;
    public static final int profileNext = R.id.profile_next;
    public static final int profileOptions = R.id.profile_options;
    public static final int profileProgress = R.id.profile_progress;
    public static final int profileSlider = R.id.profile_slider;
    public static final int profileStepIcon = R.id.profile_step_icon;
    public static final int profileStepImage = R.id.profile_step_image;
    public static final int profileStepLabel = R.id.profile_step_label;
    public static final int profileStepMarker = R.id.profile_step_marker;
    public static final int profileTitle = R.id.profile_title;
    public static final int separator = R.id.separator;
    public static final int statusText = R.id.status_text;
    /**
     * Survey row and dialog ids: amount, background, close, count, currency, header, icon, loi and
     * offer.
     */
    public static final int surveyAmount = R.id.survey_amount;
    public static final int surveyBackground = R.id.survey_background;
    public static final int surveyClose = R.id.survey_close;
    public static final int surveyCount = R.id.survey_count;
    public static final int surveyCurrency = R.id.survey_currency;
    public static final int surveyHeader = R.id.survey_header;
    public static final int surveyIcon = R.id.survey_icon;
    public static final int surveyLoi = R.id.survey_loi;
    public static final int surveyOffer = R.id.survey_offer;
    /**
     * Five star view ids, numbered one to five.
     */
    public static final int surveyStar1 = R.id.survey_star1;
    public static final int surveyStar2 = R.id.survey_star2;
    public static final int surveyStar3 = R.id.survey_star3;
    public static final int surveyStar4 = R.id.survey_star4;
    public static final int surveyStar5 = R.id.survey_star5;
    public static final int titleText = R.id.title_text;
    public static final int valueText = R.id.value_text;
    /**
     * Welcome screen ids: three items, each paired with a badge id, plus the animation, continue
     * and privacy views.
     */
    public static final int welcomeAnimation = R.id.welcome_animation;
    public static final int welcomeContinue = R.id.welcome_continue;
    public static final int welcomeItem1 = R.id.welcome_item1;
    public static final int welcomeItem1Badge = R.id.welcome_item1_badge;
    public static final int welcomeItem2 = R.id.welcome_item2;
    public static final int welcomeItem2Badge = R.id.welcome_item2_badge;
    public static final int welcomeItem3 = R.id.welcome_item3;
    public static final int welcomeItem3Badge = R.id.welcome_item3_badge;
    public static final int welcomePrivacy = R.id.welcome_privacy;
}

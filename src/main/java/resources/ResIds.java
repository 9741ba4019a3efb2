/*
 * Camel-case constants for R.id values, each equal to the resource id with the same name in snake
 * case. Two of them, progressBar and submitButton, carry the same R.id values as the constants of
 * the same name in IdRes. Every other id appears only here and not in IdRes, so a view looked up
 * by one of them must exist in a layout read through this holder.
 */
package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by MissingPointsActivity, OfferWallActivity, SupportActivity, SurveysOfferWallActivity. */
public final class ResIds {

    /**
     * Private so the class cannot be instantiated. It only carries constants.
     */
    private ResIds() {
    }

    public static final int attachmentPreview = R.id.attachment_preview;
    public static final int bottomNavigation = R.id.bottom_navigation;
    public static final int descriptionError = R.id.description_error;
    public static final int descriptionInput = R.id.description_input;
    public static final int emailError = R.id.email_error;
    public static final int emailInput = R.id.email_input;
    public static final int emptyView = R.id.empty_view;
    /**
     * Ten ids follow, a group and a row for each ordinal from first to fifth. They are sorted
     * alphabetically rather than by ordinal, so the third pair comes last.
     */
    public static final int fifthOptionGroup = R.id.fifth_option_group;
    public static final int fifthOptionRow = R.id.fifth_option_row;
    public static final int firstOptionGroup = R.id.first_option_group;
    public static final int firstOptionRow = R.id.first_option_row;
    public static final int fourthOptionGroup = R.id.fourth_option_group;
    public static final int fourthOptionRow = R.id.fourth_option_row;
    public static final int imageError = R.id.image_error;
    public static final int loadingOverlay = R.id.loading_overlay;
    public static final int loadingProgress = R.id.loading_progress;
    public static final int nameError = R.id.name_error;
    public static final int nameInput = R.id.name_input;
    /**
     * Six navigation ids, from apps to surveys, sit beside bottomNavigation above.
     */
    public static final int navigationApps = R.id.navigation_apps;
    public static final int navigationClaims = R.id.navigation_claims;
    public static final int navigationClicks = R.id.navigation_clicks;
    public static final int navigationOffers = R.id.navigation_offers;
    public static final int navigationPendingClaims = R.id.navigation_pending_claims;
    public static final int navigationSurveys = R.id.navigation_surveys;
    /**
     * Same value as IdRes.progressBar.
     */
    public static final int progressBar = R.id.progress_bar;
    public static final int recyclerView = R.id.recycler_view;
    public static final int secondOptionGroup = R.id.second_option_group;
    public static final int secondOptionRow = R.id.second_option_row;
    public static final int selectImageButton = R.id.select_image_button;
    public static final int submitButton = R.id.submit_button;
    public static final int supportButton = R.id.support_button;
    /**
     * The four ids with the surveys prefix have their own resources, apart from recyclerView,
     * emptyView and progressBar.
     */
    public static final int surveysContainer = R.id.surveys_container;
    public static final int surveysEmptyView = R.id.surveys_empty_view;
    public static final int surveysProgressBar = R.id.surveys_progress_bar;
    public static final int surveysRecyclerView = R.id.surveys_recycler_view;
    public static final int thirdOptionGroup = R.id.third_option_group;
    public static final int thirdOptionRow = R.id.third_option_row;
}

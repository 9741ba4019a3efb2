/*
 * Names layout resources for the list items, the survey dialog and the two survey screens.
 * ge.LayoutIds has the same simple name, so code that needs both must qualify one of them.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by AnswerAdapter, ClaimAdapter, ClickAdapter, PendingClaimAdapter, SurveyAdapter, SurveyDialog, SurveysProfileActivity, SurveysWelcomeActivity. */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int answerItem = R.layout.answer_item;
    public static final int claimItem = R.layout.claim_item;
    public static final int clickItem = R.layout.click_item;
    public static final int pendingClaimItem = R.layout.pending_claim_item;
    public static final int surveyDialog = R.layout.survey_dialog;
    public static final int surveyItem = R.layout.survey_item;
    public static final int surveysProfile = R.layout.surveys_profile;
    public static final int surveysWelcome = R.layout.surveys_welcome;
}

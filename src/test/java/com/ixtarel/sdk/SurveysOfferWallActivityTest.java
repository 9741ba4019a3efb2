/*
 * Tests the surveys flow from the welcome screen to the survey wall. It covers the registered-user
 * shortcut and the rows the wall builds from the SDK's own surveys and its providers'. It also
 * covers the survey dialog and its link, the support button, and how a row's stars are rebound.
 * Setup starts the SDK with user id user-7, which later shows up in the survey link.
 */
package com.ixtarel.sdk;

import static com.ixtarel.sdk.SurveysProfileActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.surveys.SurveyAdapter;
import app.surveys.SurveyDialog;

import com.ixtarel.sdk.entities.IxtarelSurvey;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SurveysOfferWallActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        IxtarelSdk.start(RuntimeEnvironment.getApplication(), "key", "secret", "sub-1", "user-7");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void registeredUserGoesStraightToTheWall() {
        // Once the user is marked as registered, continuing from the welcome screen goes straight
        // to the wall and finishes the welcome screen. The privacy link opens as a view intent.
        IxtarelSdk.getInstance().markUserRegistered();
        SurveysWelcomeActivity welcome = Robolectric.buildActivity(SurveysWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(welcome).getNextStartedActivity().getAction());
        welcome.findViewById(R.id.welcome_continue).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(SurveysOfferWallActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallListsOnlySdkAndBothProvidersSurveys() throws Exception {
        SurveysOfferWallActivity activity = Robolectric.buildActivity(SurveysOfferWallActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.surveys_container);
        // Three rows arrive from the sources that answer.
        waitFor(() -> list.getChildCount() == 3);
        // the "web" provider's survey (300 coins) never comes
        Thread.sleep(300);
        // Two seconds of looper time after a real pause let any late row show up, and the count
        // must still be three with the progress bar gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.surveys_progress_bar).getVisibility());
        // Rows are compared as a set of amount, currency and length strings because their order is
        // not fixed.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.survey_amount) + " " + text(row, R.id.survey_currency) + " " + text(row, R.id.survey_loi));
            // The count text is in parentheses and lies between 90 and 200 inclusive. Every row
            // here has its third star filled.
            assertTrue(text(row, R.id.survey_count).matches("\\((9\\d|1\\d\\d|200)\\)"));
            ImageView third = row.findViewById(R.id.survey_star3);
            assertEquals(R.drawable.star_filled, shadowOf(third.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Set.of("80.00 coins 10 min", "150.00 coins 20 min", "45.00 coins 5 min"), rows);

        View row = list.getChildAt(0);
        // Tapping the first row opens a survey dialog showing the same amount. Its offer button
        // starts a link carrying subId2=user-7 and the survey wall marker.
        row.performClick();
        SurveyDialog dialog = (SurveyDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(row, R.id.survey_amount), text(dialog.getWindow().getDecorView(), R.id.survey_amount));
        dialog.findViewById(R.id.survey_offer).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(url, url.matches("https://surveys\\.example\\.com/start\\?s=\\w+&subId2=user-7&og=sdk-surveywall"));

        // The support button opens the support screen.
        activity.findViewById(R.id.support_button).performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a row bound again to a survey of a lower score shows its other stars unfilled
        IxtarelSurvey lower = new IxtarelSurvey();
        lower.setScore(1);
        // A new adapter with an empty list is enough to call bindSurvey on the existing row. A
        // score of 1 must leave the third star as the unfilled ring.
        new SurveyAdapter(new ArrayList<>(), activity).bindSurvey(new SurveyAdapter.SurveyViewHolder(row), lower);
        ImageView third = row.findViewById(R.id.survey_star3);
        assertEquals(R.drawable.surveys_ring, shadowOf(third.getDrawable()).getCreatedFromResId());
    }
}

/*
 * Drives MarketResearchActivity end to end under Robolectric against the stub servers. It walks
 * the whole questionnaire, checks the profile JSON the research stub received and reaches the
 * survey list. It covers a rejected email and a failing server on submit, taking and reloading a
 * survey, and the questionnaire opening when no surveys exist. Helpers find views in the fragment
 * hosted in the content view, click and idle the main looper, and feed AnswersListActivity results
 * back directly. waitFor polls until asynchronous requests land.
 */
package com.adscendmedia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixtarel.sdk.R;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;
import unnamed.DevicesFragment;
import unnamed.EndFragment;
import unnamed.InfoFragment;
import unnamed.ProfileManager;
import unnamed.SurveyListFragment;

@RunWith(RobolectricTestRunner.class)
public class MarketResearchActivityTest {

    private MarketResearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // Starts the stub servers before any activity makes a request.
        StubServers.start();
        ProfileManager.publisherId = "p1";
        // A nanoTime suffix gives each test its own user id.
        ProfileManager.userId = "u" + System.nanoTime();
    }

    private void start(String redirectFlag) {
        // With redirect_flag "1" the questionnaire opens first. With no flag the survey list is
        // loaded, unless the stub reports no surveys.
        activity = Robolectric.buildActivity(MarketResearchActivity.class,
                new Intent().putExtra("redirect_flag", redirectFlag)).setup().get();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each time so
        // callbacks posted by ProfileManager run. The final assert fails the test if the condition
        // never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling here lets a fragment change triggered by the click commit before the next view
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void clickChild(int groupId, int child) {
        ((ViewGroup) view(groupId)).getChildAt(child).performClick();
    }

    /** Picks an answer in AnswersListActivity, as its result. */
    private void answer(int buttonId, int choice) {
        // The chooser is never run. The test takes the started intent and returns a chosen index
        // as if the user had picked it.
        click(buttonId);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswersListActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("selected_answer", choice));
    }

    private GridView grid() {
        return view(R.id.survey_grid);
    }

    @Test
    public void questionnaireWalksForwardAndBackKeepingAnswersThenSubmits() throws Exception {
        start("1");
        waitFor(() -> current() instanceof InfoFragment);
        click(R.id.next_info);
        type(R.id.firstname_field, "Ann");
        type(R.id.lastname_field, "Lee");
        click(R.id.next_name);
        // The name step counts as question 1.
        assertEquals("Question 2 of 17", ((TextView) view(R.id.title_email)).getText().toString());
        type(R.id.email_field, "ann@example.com");
        click(R.id.next_email);
        click(R.id.back_country);
        // Going back from the country step shows the email typed earlier.
        assertEquals("ann@example.com", ((TextView) view(R.id.email_field)).getText().toString());
        click(R.id.next_email);
        type(R.id.country_field, "Canada");
        // Typing Canada is what later yields countryIndex 1 in the sent profile.
        click(R.id.next_country);
        type(R.id.address_1_input, "1 Main St");
        type(R.id.city_input, "Springfield");
        type(R.id.state_input, "ON");
        type(R.id.zipcode_input, "K1A 0B1");
        click(R.id.button_next);
        clickChild(R.id.radio_group_marital, 1);
        click(R.id.next_marital);
        click(R.id.button_back);
        // Returning to the marital step keeps the second radio checked.
        assertTrue(((RadioButton) ((ViewGroup) view(R.id.radio_group_marital)).getChildAt(1)).isChecked());
        click(R.id.next_marital);
        answer(R.id.answers_button, 3);
        assertEquals("Bachelor's degree", ((Button) view(R.id.answers_button)).getText().toString());
        click(R.id.button_next);
        answer(R.id.pre_tax_choose_button, 0);
        click(R.id.pre_tax_next_button);
        // The third residence choice is sent as residenceIndex 2.
        clickChild(R.id.residence_group, 2);
        click(R.id.continue_button);
        answer(R.id.answer_employment, 1);
        click(R.id.next_employment);
        answer(R.id.occupation_choose_button, 2);
        click(R.id.occupation_next_button);
        clickChild(R.id.dms_radiogroup, 1);
        click(R.id.button_next);
        // an answer with children still needs a date after the step is left and opened again
        answer(R.id.answers_button, 0);
        click(R.id.button_back);
        click(R.id.button_next);
        assertFalse(view(R.id.button_next).isEnabled());
        answer(R.id.answers_button, 3);
        click(R.id.button_next);
        answer(R.id.answer_ethnic, 0);
        click(R.id.next_ethnic);
        // Ticking only the first device produces devicesOwnIndex [0,-1,-1,-1].
        click(R.id.devices_one);
        click(R.id.next_devices);
        // Submission is asynchronous, so the test waits for the server reply to show EndFragment.
        waitFor(() -> current() instanceof EndFragment);

        // The last profile the research stub recorded is the one just submitted.
        JsonObject sent = StubServers.research().profiles.get(StubServers.research().profiles.size() - 1);
        assertEquals("ann@example.com", sent.get("email").getAsString());
        assertEquals("Lee", sent.get("lastname").getAsString());
        assertEquals(1, sent.get("countryIndex").getAsInt());
        assertEquals(1, sent.get("maritalAnswerIndex").getAsInt());
        assertEquals(3, sent.get("highestEducationIndex").getAsInt());
        assertEquals(2, sent.get("residenceIndex").getAsInt());
        assertEquals(2, sent.get("occupationIndex").getAsInt());
        assertEquals("[0,-1,-1,-1]", sent.get("devicesOwnIndex").toString());

        click(R.id.next_end);
        assertTrue(current() instanceof SurveyListFragment);
        // Leaving the end step opens the survey list, which must then load at least one survey.
        waitFor(() -> grid().getCount() > 0);
    }

    @Test
    public void rejectedEmailOffersGoingBack() throws Exception {
        // The email has no domain ending, and the test expects it to be rejected.
        ProfileManager.getProfile().email = "ann@example";
        start(null);
        // onNext(15) is called directly, without walking the steps, and leads to the processing
        // view checked below.
        activity.onNext(15);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> view(R.id.process_retry_button).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.invalid_email_message), ((TextView) view(R.id.process_message)).getText());
        // For this error the retry button reads "Go back" and returns to DevicesFragment.
        assertEquals("Go back", ((Button) view(R.id.process_retry_button)).getText().toString());
        click(R.id.process_retry_button);
        assertTrue(current() instanceof DevicesFragment);
    }

    @Test
    public void serverErrorOffersRetryWhichResubmits() throws Exception {
        ProfileManager.getProfile().email = "ann@example.com";
        // A throwaway server answers the single submit with 503. The property is pointed at it and
        // restored in finally, so the retry below reaches the stub servers again.
        MockWebServer down = new MockWebServer();
        down.enqueue(new MockResponse().setResponseCode(503));
        down.start();
        String address = System.getProperty("research.api.url");
        System.setProperty("research.api.url", down.url("/").toString());
        try {
            start(null);
            activity.onNext(15);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> view(R.id.process_retry_button).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("research.api.url", address);
            down.shutdown();
        }
        // A 503 shows the request_failed message with a Retry label, and retrying resubmits until
        // EndFragment appears.
        assertEquals(activity.getString(R.string.request_failed), ((TextView) view(R.id.process_message)).getText());
        assertEquals("Retry", ((Button) view(R.id.process_retry_button)).getText().toString());
        click(R.id.process_retry_button);
        waitFor(() -> current() instanceof EndFragment);
    }

    @Test
    public void surveyListFromServerTakesSurveyAndReloads() throws Exception {
        start(null);
        // The research stub lists four surveys for a new user.
        waitFor(() -> grid().getCount() == 4);
        SurveyView cell = (SurveyView) grid().getAdapter().getView(0, null, grid());
        assertEquals("Grocery shopping habits", ((TextView) cell.findViewById(R.id.survey_name)).getText().toString());
        assertEquals("Earn 120", ((TextView) cell.findViewById(R.id.survey_reward)).getText().toString());
        // Taking a survey opens its URL with an ACTION_VIEW intent.
        cell.takeButton.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // the browser takes the survey
        new OkHttpClient().newCall(new Request.Builder().url(browser.getDataString()).build()).execute().close();
        // Even a cancelled result makes the activity reload. The list drops to three, and a toast
        // names the completed survey and its currency.
        shadowOf(activity).receiveResult(browser, Activity.RESULT_CANCELED, null);
        waitFor(() -> grid().getCount() == 3);
        assertEquals("Grocery shopping habits has been completed with currency 120", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSurveysOpensQuestionnaire() throws Exception {
        // The flag is shared stub state, so finally resets it for later tests. Without surveys, a
        // start with no redirect flag still reaches InfoFragment.
        StubServers.research().surveysNotFound = true;
        try {
            start(null);
            waitFor(() -> current() instanceof InfoFragment);
        } finally {
            StubServers.research().surveysNotFound = false;
        }
    }
}

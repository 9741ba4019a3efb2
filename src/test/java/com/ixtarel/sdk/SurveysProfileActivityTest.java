/*
 * Drives the SDK's profile form under Robolectric. StubServers and the SDK start before each test.
 * Helpers type into the input field, tap a row of the options list or tap Next, then idle the main
 * looper so the form has moved on before the next check. One test checks each step's error and
 * that the title stays on that step; the other runs from the welcome screen through all eight
 * answers to the offer wall.
 */
package com.ixtarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SurveysProfileActivityTest {

    private SurveysProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        IxtarelSdk.start(RuntimeEnvironment.getApplication(), "key", "secret", "sub-1", "user-7");
    }

    /**
     * Runs at most 200 rounds, each sleeping 20 ms for background threads and then advancing the
     * main looper 100 ms so posted and delayed callbacks run; after about 4 s of real time the
     * final assertion fails.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String title(int step) {
        return activity.getResources().getStringArray(R.array.profile_titles)[step];
    }

    /**
     * A null input keeps the field's text, which is how choice and date steps, and values kept
     * from before, are submitted.
     */
    private void next(String input) {
        if (input != null) ((EditText) activity.findViewById(R.id.profile_input)).setText(input);
        activity.findViewById(R.id.profile_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list is
     * measured and laid out by hand at 480 by 2000 pixels to bind rows up to position 9 before the
     * tap.
     */
    private void pick(int position) {
        RecyclerView options = activity.findViewById(R.id.profile_options);
        options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 480, 2000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        next(null);
    }

    private void assertError(String expected, int step) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_error).getVisibility());
        assertEquals(expected, text(R.id.profile_error));
        assertEquals(title(step), text(R.id.profile_title));
    }

    @Test
    public void stepRefusesEmptyOrMalformedInput() throws Exception {
        // the server's postal-code regex is cached with the IP on a survey load
        StubServers.sdk().ipServiceDown = false;
        AtomicBoolean loaded = new AtomicBoolean();
        // The server's postal-code pattern must be cached before the form opens, so the test waits
        // for the surveys callback.
        IxtarelSdk.getInstance().getSurveysByProvider("panel_a", surveys -> loaded.set(true));
        waitFor(loaded::get);
        activity = Robolectric.buildActivity(SurveysProfileActivity.class).setup().get();
        String[] required = activity.getResources().getStringArray(R.array.profile_required_errors);
        next("");
        assertError(required[0], 0);
        next("ann@example");
        assertError(activity.getString(R.string.invalid_mail), 0);
        next("ann@example.com");
        assertEquals(title(1), text(R.id.profile_title));
        next(null);
        assertError(required[1], 1);
        pick(0);
        // A two-digit code fails on its length, while "AB-12" fails against the cached pattern.
        next("12");
        assertError(activity.getString(R.string.invalid_postal_code_length), 2);
        next("AB-12");
        assertError(activity.getString(R.string.invalid_postal_code), 2);
        next("10001");
        next(null);
        assertError(required[3], 3);
    }

    @Test
    public void welcomeSendsTheEightAnswersAndOpensTheWall() throws Exception {
        SurveysWelcomeActivity welcome = Robolectric.buildActivity(SurveysWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_continue).performClick();
        // The intent the welcome screen started builds the form, so the form gets the same extras;
        // the same intent later carries the form's result back to the welcome screen.
        Intent form = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SurveysProfileActivity.class.getName(), form.getComponent().getClassName());

        activity = Robolectric.buildActivity(SurveysProfileActivity.class, form).setup().get();
        next("ann@example.com");
        pick(1);
        next("10001");
        activity.findViewById(R.id.profile_date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 4 is May, as in expected[3].
        picker.updateDate(1990, 4, 17);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        // back and next keep what was given
        activity.findViewById(R.id.profile_back).performClick();
        assertEquals("10001", text(R.id.profile_input));
        // These two next(null) calls resend the code and the date that were kept.
        next(null);
        next(null);
        pick(2);
        // Back after the pick on step 4 returns to step 4, and next(null) resends its kept choice.
        activity.findViewById(R.id.profile_back).performClick();
        assertEquals(title(4), text(R.id.profile_title));
        next(null);
        pick(0);
        pick(9);
        assertEquals(activity.getString(R.string.finish), text(R.id.profile_next));
        pick(2);

        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Map<String, String> sent = StubServers.sdk().lastProfileAnswers;
        // Choice steps are sent as position plus one, so pick(2) gives "2", pick(0) gives "1" and
        // pick(9) gives "10"; pick(1) on step 1 is sent as "f".
        String[] expected = {"ann@example.com", "f", "10001", "1990-05-17T23:00:00.000Z", "2", "1", "10", "2"};
        for (int i = 0; i < 8; i++) {
            assertEquals(expected[i], sent.get("answers[" + i + "]"));
        }
        assertEquals("sub-1", sent.get("user_id"));
        assertTrue(IxtarelSdk.getInstance().isUserRegistered());

        // Delivering the form's OK result makes the welcome screen finish and start the offer
        // wall.
        shadowOf(welcome).receiveResult(form, Activity.RESULT_OK, new Intent());
        assertTrue(welcome.isFinishing());
        assertEquals(SurveysOfferWallActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}

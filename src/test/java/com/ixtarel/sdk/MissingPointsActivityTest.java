/*
 * Drives the missing-points claim form. It fills the form and attaches an image through a stubbed
 * picker result. It then checks what the stub server stores, the dialog shown, and which error
 * markers appear when answers are missing. Setup starts the SDK against the stub servers, and
 * forms are opened either through the support screen's flow or from a hand-built click. A form
 * started without a click closes itself at once.
 */
package com.ixtarel.sdk;

import static com.ixtarel.sdk.SupportActivityTest.text;
import static com.ixtarel.sdk.SupportActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixtarel.sdk.entities.IxtarelClick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MissingPointsActivityTest {

    /**
     * The five radio groups of the questionnaire. Each test answers one by clicking a child by
     * index.
     */
    private static final int[] GROUPS = {R.id.first_option_group, R.id.second_option_group,
            R.id.third_option_group, R.id.fourth_option_group, R.id.fifth_option_group};
    /**
     * Every row and error view that marks a missing or wrong answer; an empty submit must make all
     * nine of them visible.
     */
    private static final int[] MARKERS = {R.id.first_option_row, R.id.second_option_row, R.id.third_option_row,
            R.id.fourth_option_row, R.id.fifth_option_row, R.id.name_error, R.id.email_error,
            R.id.description_error, R.id.image_error};

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        IxtarelSdk.start(RuntimeEnvironment.getApplication(), "key", "secret", "sub-7", "user-7");
    }

    /**
     * Builds a form intent around a click that has only a uuid, parsed with Gson so no other field
     * is set.
     */
    private static Intent intent(String uuid) {
        return new Intent(RuntimeEnvironment.getApplication(), MissingPointsActivity.class).putExtra("ARG_IXTAREL_CLICK",
                new com.google.gson.Gson().fromJson("{\"uuid\":\"" + uuid + "\"}", IxtarelClick.class));
    }

    @Test
    public void validClaimIsSentAndStoredAndItsDialogClosesTheForm() throws Exception {
        // Goes through the support screen so the click carries the title and claimable state the
        // list gave it.
        Intent intent = SupportActivityTest.openClaimForm();
        IxtarelClick click = (IxtarelClick) intent.getSerializableExtra("ARG_IXTAREL_CLICK");
        Activity activity = Robolectric.buildActivity(MissingPointsActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.name_input)).setText("Ana Ruiz");
        ((EditText) activity.findViewById(R.id.email_input)).setText("ana@example.com");
        ((EditText) activity.findViewById(R.id.description_input)).setText("Confirmed my email, got nothing.");
        // The first answer of each group is accepted, so clicking child 0 everywhere gives a form
        // that passes the question checks.
        for (int group : GROUPS) {
            ((RadioGroup) activity.findViewById(group)).getChildAt(0).performClick();
        }

        // The picker comes back with an image the content resolver serves.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The 8x8 bitmap is encoded as PNG bytes so the form can read a real image from the picked
        // uri.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        // The shadow resolver then serves these bytes whenever the activity opens this uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        activity.findViewById(R.id.select_image_button).performClick();
        // The image button must start the picker for a result with request code 100. That code is
        // checked here and used when the result is delivered.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        // Delivers the picked uri as an OK result, the way the picker would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // a question left unanswered keeps the claim from being sent
        ((RadioGroup) activity.findViewById(R.id.fifth_option_group)).clearCheck();
        // With the fifth answer cleared, the submit only marks that row and never shows the
        // loading overlay, so no request starts.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fifth_option_row).getVisibility());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.loading_overlay).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.fifth_option_group)).getChildAt(0).performClick();

        // Remembers how many claims the stub holds, so the new claim is read at that index.
        int before = StubServers.sdk().claims.size();
        activity.findViewById(R.id.submit_button).performClick();
        // Sending runs off the main thread, so the test waits for the result dialog instead of
        // checking right away.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // The stored claim carries the click's uuid, the typed email, and a non-empty first
        // attachment encoded from the picked image.
        JsonObject stored = StubServers.sdk().claims.get(before);
        assertEquals(click.getUuid(), stored.get("click_uuid").getAsString());
        assertEquals("ana@example.com", stored.get("email").getAsString());
        assertFalse(stored.get("attachments").getAsJsonArray().get(0).getAsString().isEmpty());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title says the claim was sent and the overlay is hidden again. Its positive
        // button, once the looper runs, finishes the form.
        assertEquals(activity.getString(R.string.claim_sent), text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_overlay).getVisibility());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFormShowsItsMarkersAndSendsNothing() throws Exception {
        // A hand-built click is enough here, since nothing is filled in and nothing is sent.
        Activity activity = Robolectric.buildActivity(MissingPointsActivity.class, intent("c-1001")).setup().get();
        int before = StubServers.sdk().claims.size();

        activity.findViewById(R.id.submit_button).performClick();
        // The incomplete-form message arrives as a snackbar, so its text view appearing shows that
        // validation has run.
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        for (int marker : MARKERS) {
            assertEquals(View.VISIBLE, activity.findViewById(marker).getVisibility());
        }
        assertEquals(activity.getString(R.string.form_incomplete), text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        // No dialog opens for an incomplete form.
        assertNull(ShadowDialog.getLatestDialog());
        // Gives any send started in the background time to reach the stub before the claim count
        // is compared.
        Thread.sleep(200);
        assertEquals(before, StubServers.sdk().claims.size());
    }

    @Test
    public void secondOptionAnswerShowsNotAllowedDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(MissingPointsActivity.class, intent("c-1002")).setup().get();
        ((RadioGroup) activity.findViewById(R.id.third_option_group)).getChildAt(1).performClick();
        activity.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.claim_not_allowed),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // The third question is answered, so its missing-answer row stays invisible even though
        // the claim is refused.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.third_option_row).getVisibility());
    }

    @Test
    public void startWithoutClickClosesTheScreen() {
        // Without the click extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(MissingPointsActivity.class).setup().get().isFinishing());
    }
}

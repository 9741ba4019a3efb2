/*
 * Tests the transaction history and its missing-credit report form, and holds the static helpers
 * that the contact-form and FAQ tests import. host embeds a fragment in a plain activity, waitFor
 * polls while advancing the main looper, and text reads a TextView's text or a TextInputLayout's
 * error. closeDialog confirms the latest dialog and returns "title|message", and submitAndLeave
 * checks that a reply after the fragment is removed shows no dialog. openReport lists the history
 * and taps Report on the recent or the old open offer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.adscendmedia.sdk.rest.model.Transaction;
import com.adscendmedia.sdk.ui.OpenOfferView;
import com.adscendmedia.sdk.ui.TransactionView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ixtarel.sdk.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HistoryFragmentTest {

    /**
     * The ProfileManager fields are static and are set before any fragment is created;
     * ContactFormFragmentTest calls this method too.
     */
    @Before
    public void setUp() throws Exception {
        StubServers.start();
        ProfileManager.publisherId = "pub-7";
        ProfileManager.offerwallId = "wall-7";
        ProfileManager.subId = "sub-7";
        ProfileManager.apiKey = "key-7";
        ProfileManager.userId = "user-7";
    }

    /** Embeds a fragment in a plain FragmentActivity, as a host app does. */
    static View host(Fragment fragment) {
        // setup() takes the activity to resumed, so commitNow creates the fragment's view at once
        // and getView is not null; the short idle then runs work posted meanwhile.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return fragment.getView();
    }

    /**
     * Runs at most 100 rounds of a 50 ms sleep plus 50 ms of main-looper time, so the final
     * assertion fails after about 5 s of real time.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(View view) {
        // String.valueOf turns a layout with no error into "null" instead of throwing.
        return view instanceof TextInputLayout ? String.valueOf(((TextInputLayout) view).getError())
                : ((TextView) view).getText().toString();
    }

    /** The shown dialog's title and message, after tapping its positive button. */
    static String closeDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text is read before the tap, because the positive button dismisses the dialog.
        String shown = text(dialog.findViewById(R.id.alertTitle)) + "|" + text(dialog.findViewById(android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** Lists the history, and taps Report on the open offer of at least (or under) 24 hours. */
    static View openReport(boolean old) throws InterruptedException {
        View root = host(HistoryFragment.newInstance());
        ListView list = root.findViewById(R.id.history_list);
        // A fresh list shows from position 0, so child i is item i for the four rows checked
        // below.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.history_progress).getVisibility());
        assertTrue(list.getChildAt(0) instanceof TransactionView);
        assertEquals("Puzzle game: reach level 10", text(list.getChildAt(0).findViewById(R.id.row_offer_name)));
        for (int i = 0; i < 4; i++) {
            Transaction t = (Transaction) list.getItemAtPosition(i);
            // Comparison binds tighter than ==, so this reads (hours >= 24) == old: with old true,
            // a 30-hour row is tapped and a 2-hour row is not. Rows with an empty clickId are
            // skipped, so only open offers are cast to OpenOfferView.
            if (!t.clickId.isEmpty() && t.hours >= 24 == old) {
                ((OpenOfferView) list.getChildAt(i)).reportButton.performClick();
            }
        }
        return root;
    }

    @Test
    public void listsHistoryAndSendsReportOfOldOpenOffer() throws Exception {
        // Reporting the recent offer opens no detail form and shows a dialog about the 24-hour
        // wait instead.
        assertTrue(openReport(false).findViewById(R.id.detail_layout).getVisibility() != View.VISIBLE);
        assertTrue(closeDialog().startsWith("You can report an offer 24 hours after"));

        View root = openReport(true);
        assertEquals(View.VISIBLE, root.findViewById(R.id.detail_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.list_layout).getVisibility());
        assertEquals("Music app free trial", text(root.findViewById(R.id.transaction_offer_name)));
        assertEquals("+500", text(root.findViewById(R.id.transaction_amount)));
        ((EditText) root.findViewById(R.id.name_edit_text)).setText("Ann Lee");
        ((EditText) root.findViewById(R.id.email_edit_text)).setText("ann@example.com");
        int sent = StubServers.research().messages.size();
        root.findViewById(R.id.submit_button).performClick();
        waitFor(() -> StubServers.research().messages.size() > sent && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        JsonObject message = StubServers.research().messages.get(sent);
        assertEquals("missingcredits", message.get("type").getAsString());
        assertEquals("c-77f1", message.get("clickId").getAsString());
        // An empty comment field arrives as two single quotes.
        assertEquals("''", message.get("comments").getAsString());
        assertTrue(closeDialog().startsWith("Thank you|Your report was sent"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.list_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.detail_layout).getVisibility());
    }

    @Test
    public void reportFormChecksNameEmailAndCommentLength() throws Exception {
        View root = openReport(true);
        EditText name = root.findViewById(R.id.name_edit_text);
        EditText email = root.findViewById(R.id.email_edit_text);
        EditText comments = root.findViewById(R.id.comments_edit_text);
        View submit = root.findViewById(R.id.submit_button);
        int sent = StubServers.research().messages.size();

        submit.performClick();
        assertEquals("Please enter your name.", text(root.findViewById(R.id.name_input_layout)));
        name.setText("Ann Lee");
        submit.performClick();
        assertEquals("Please enter your e-mail address.", text(root.findViewById(R.id.email_input_layout)));
        email.setText("ann@example");
        // The e-mail error appears on setText without a submit, so the field is checked as it
        // changes.
        assertEquals("Please enter a valid e-mail address.", text(root.findViewById(R.id.email_input_layout)));
        email.setText("ann@example.com");
        // Builds 201 x characters, one over the 200-character limit; the 200 used below is the
        // largest length accepted.
        comments.setText(new String(new char[201]).replace('\0', 'x'));
        assertEquals("Comments can be at most 200 characters.", text(root.findViewById(R.id.comments_input_layout)));
        assertNull(((TextInputLayout) root.findViewById(R.id.email_input_layout)).getError());
        submit.performClick();

        comments.setText(new String(new char[200]).replace('\0', 'x'));
        assertNull(((TextInputLayout) root.findViewById(R.id.comments_input_layout)).getError());
        submit.performClick();
        waitFor(() -> StubServers.research().messages.size() > sent);
        // The entry at index sent holds the 200-character comment, so the earlier submit with 201
        // characters sent nothing.
        assertEquals(200, StubServers.research().messages.get(sent).get("comments").getAsString().length());
    }

    @Test
    public void reportReplyAfterLeavingTheScreenIsDropped() throws Exception {
        View root = openReport(true);
        ((EditText) root.findViewById(R.id.name_edit_text)).setText("Ann Lee");
        ((EditText) root.findViewById(R.id.email_edit_text)).setText("ann@example.com");
        submitAndLeave(root, () -> StubServers.research().messages.size());
    }

    /** Taps submit and removes the fragment at once; the reply, counted by received, shows no dialog. */
    static void submitAndLeave(View root, IntSupplier received) throws InterruptedException {
        int sent = received.getAsInt();
        root.findViewById(R.id.submit_button).performClick();
        FragmentManager fragments = ((FragmentActivity) root.getContext()).getSupportFragmentManager();
        // The fragment in android.R.id.content is removed right after the tap, before the reply
        // can come back.
        fragments.beginTransaction().remove(fragments.findFragmentById(android.R.id.content)).commitNow();
        waitFor(() -> received.getAsInt() > sent);
        // Once the server has the request, 200 ms of real time lets the reply arrive and idle runs
        // anything it posted. Any dialog at all, such as a date picker opened earlier, would make
        // the null check fail.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}

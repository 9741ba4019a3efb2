/*
 * Tests the contact form fragment with HistoryFragmentTest's hosting, waiting and dialog helpers;
 * that class's setUp also starts the servers and fills ProfileManager. shown() turns the
 * visibility of seven parts into a digit string, so one assertion checks which fields the topic
 * spinner and the yes/no answer bring up. The tests then check the errors that submit sets, the
 * fields sent to the support endpoint, the reset after the thank-you dialog, and a reply that
 * arrives after the fragment is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.HistoryFragmentTest.closeDialog;
import static unnamed.HistoryFragmentTest.host;
import static unnamed.HistoryFragmentTest.submitAndLeave;
import static unnamed.HistoryFragmentTest.text;
import static unnamed.HistoryFragmentTest.waitFor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ixtarel.sdk.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactFormFragmentTest {

    /**
     * The order sets the digit positions of shown(), so "0000101" means only details_layout and
     * submit_button are visible.
     */
    private static final int[] PARTS = {R.id.phone_container, R.id.info_text, R.id.date_button, R.id.address_layout,
            R.id.details_layout, R.id.note_text, R.id.submit_button};

    private View root;

    @Before
    public void setUp() throws Exception {
        new HistoryFragmentTest().setUp();
        root = host(ContactFormFragment.newInstance());
    }

    /** Which of PARTS show, as 0/1 digits. */
    private String shown() {
        StringBuilder s = new StringBuilder();
        for (int id : PARTS) {
            s.append(root.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return s.toString();
    }

    /**
     * The spinner's selection listener runs from the main looper, so the looper is advanced 100 ms
     * before the fields are checked.
     */
    private void topic(int position) {
        ((Spinner) root.findViewById(R.id.topic_spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void topicAndAnswerDecideFieldsAndChecks() {
        assertEquals("0000000", shown());
        // Topic 1 shows only the phone part. No adds info_text. Yes hides info_text and shows the
        // other five parts, so "1011111" in PARTS order.
        topic(1);
        assertEquals("1000000", shown());
        root.findViewById(R.id.no_radio).performClick();
        assertEquals("1100000", shown());
        root.findViewById(R.id.yes_radio).performClick();
        assertEquals("1011111", shown());

        root.findViewById(R.id.submit_button).performClick();
        assertEquals("Please enter your name.", text(root.findViewById(R.id.name_layout)));
        type(R.id.name_field, "Ann Lee");
        type(R.id.email_field, "ann@");
        root.findViewById(R.id.submit_button).performClick();
        assertEquals("Please enter a valid e-mail address.", text(root.findViewById(R.id.email_layout)));
        type(R.id.email_field, "ann@example.com");
        root.findViewById(R.id.submit_button).performClick();
        assertEquals("Please tap here to select date", text(root.findViewById(R.id.date_button)));

        // Topic 2 shows only details and submit, and an empty details field is reported as a
        // missing phone number; topic 0 hides everything again.
        topic(2);
        assertEquals("0000101", shown());
        root.findViewById(R.id.submit_button).performClick();
        assertEquals("Please enter your phone number.", text(root.findViewById(R.id.details_layout)));
        topic(0);
        assertEquals("0000000", shown());
    }

    @Test
    public void sendsFormAndEmptiesIt() throws Exception {
        type(R.id.name_field, "Ann Lee");
        type(R.id.email_field, "ann@example.com");
        topic(1);
        root.findViewById(R.id.yes_radio).performClick();
        root.findViewById(R.id.date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 2 is March: the button shows 03/07/24 and the server receives
        // 2024-03-07.
        picker.updateDate(2024, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03/07/24", text(root.findViewById(R.id.date_button)));
        root.findViewById(R.id.submit_button).performClick();
        assertEquals("Please enter your mailing address.", text(root.findViewById(R.id.address_layout)));
        type(R.id.address_field, "1 Main St");
        type(R.id.phone_field, "555-0100");
        // Counting first lets the new entry be read at index sent, whatever the list already held.
        int sent = StubServers.research().supportAnswers.size();
        root.findViewById(R.id.submit_button).performClick();

        // The date picker opened earlier would still be the latest dialog, so the wait also needs
        // a showing dialog that is not a DatePickerDialog.
        waitFor(() -> StubServers.research().supportAnswers.size() > sent && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        JsonObject answers = StubServers.research().supportAnswers.get(sent);
        assertEquals("1", answers.get("topic").getAsString());
        assertEquals("2024-03-07", answers.get("completedDate").getAsString());
        assertEquals("1 Main St", answers.get("address").getAsString());
        assertTrue(closeDialog().startsWith("Thank you|Your message was sent"));
        // After the thank-you dialog the form is emptied: the name is cleared, the date button is
        // back to its hint and every part is hidden.
        assertEquals("", text(root.findViewById(R.id.name_field)));
        assertEquals("Date you completed the survey", text(root.findViewById(R.id.date_button)));
        assertEquals("0000000", shown());
    }

    @Test
    public void replyAfterLeavingTheScreenIsDropped() throws Exception {
        type(R.id.name_field, "Ann Lee");
        type(R.id.email_field, "ann@example.com");
        // With topic 2, a name, an e-mail and a phone number are enough for the submit to reach
        // the server.
        topic(2);
        type(R.id.phone_field, "555-0100");
        submitAndLeave(root, () -> StubServers.research().supportAnswers.size());
    }
}

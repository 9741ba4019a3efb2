/*
 * Checks the FAQ list: once four rows show, row 2's answer starts hidden, a tap opens it while row
 * 1's stays hidden, and a second tap closes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.HistoryFragmentTest.host;
import static unnamed.HistoryFragmentTest.text;
import static unnamed.HistoryFragmentTest.waitFor;

import android.view.View;
import android.widget.ListView;

import com.ixtarel.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FaqFragmentTest {

    @Test
    public void rowsOpenAndCloseTheirAnswers() throws Exception {
        ListView list = host(FaqFragment.create()).findViewById(R.id.faq_list);
        // The rows appear only after the main looper has run, so this polls until all four show.
        waitFor(() -> list.getChildCount() == 4);
        View row = list.getChildAt(2);
        View answer = row.findViewById(R.id.faq_answer);
        assertEquals("An offer I completed was not credited. What can I do?", text(row.findViewById(R.id.faq_question)));
        assertEquals(View.GONE, answer.getVisibility());
        // The id argument is set equal to the position, 2.
        list.performItemClick(row, 2, 2);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.faq_answer).getVisibility());
        list.performItemClick(row, 2, 2);
        assertEquals(View.GONE, answer.getVisibility());
    }
}

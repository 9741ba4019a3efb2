/*
 * Opens AnswersListActivity with a question, a preselected index and three answers, then checks
 * what result it sets. A tapped row finishes with RESULT_OK and its position, while back gives
 * RESULT_CANCELED.
 */
package com.adscendmedia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswersListActivityTest {

    private AnswersListActivity open() {
        // The extras are the question text, the index checked on open and the answers listed in
        // order.
        Intent intent = new Intent().putExtra("question", "Which?").putExtra("selected_answer", 1)
                .putStringArrayListExtra("data_source", new ArrayList<>(Arrays.asList("A", "B", "C")));
        return Robolectric.buildActivity(AnswersListActivity.class, intent).setup().get();
    }

    @Test
    public void tapReturnsPosition() {
        AnswersListActivity activity = open();
        // The content root holds the question TextView first and the ListView second.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Which?", ((TextView) root.getChildAt(0)).getText().toString());
        ListView list = (ListView) root.getChildAt(1);
        // The selected_answer extra decides which row starts checked.
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the tapped position, 2, under the same key used for the preselection.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("selected_answer", -1));
    }

    @Test
    public void backCancels() {
        AnswersListActivity activity = open();
        // Back with no tap leaves the activity cancelled.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

/*
 * Tests the support screen, which lists the user's clicks and, on a second tab, their claims, both
 * fetched from the stub server. A click row shows either a status or a claim button, and the claim
 * button opens the missing-points form for that click. openClaimForm is the shared route other
 * tests use to get a real claim-form intent. The tall screen qualifier lets the RecyclerView lay
 * out all five rows, so the tests can address each one by index.
 */
package com.ixtarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixtarel.sdk.entities.IxtarelClick;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SupportActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.sdk().reset();
        IxtarelSdk.start(RuntimeEnvironment.getApplication(), "key", "secret", "sub-7", "user-7");
    }

    /**
     * Polls up to 100 rounds of 50 ms sleep plus 50 ms of main looper time, about five seconds,
     * and then asserts the condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the support screen, waits for the clicks and taps the first claim button: the form's intent. */
    static Intent openClaimForm() throws InterruptedException {
        // Waits for any rows, then takes the first row whose claim button is visible. It checks
        // that the click in the started intent is the one whose title that row shows, and fails if
        // no row is claimable.
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.claim_button);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                IxtarelClick click = (IxtarelClick) intent.getSerializableExtra("ARG_IXTAREL_CLICK");
                assertEquals(text(list.getChildAt(i), R.id.title_text), click.getOffer()[0].getTitle());
                return intent;
            }
        }
        throw new AssertionError("no claimable click listed");
    }

    @Test
    public void listsClicksAndClaimButtonOpensFormForThatClick() throws Exception {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The stub returns five clicks.
        waitFor(() -> list.getChildCount() == 5);

        // The third row is a credited click. It shows value, date and status text, and has no
        // claim button.
        View credited = list.getChildAt(2);
        assertEquals("Movie Trivia Quiz", text(credited, R.id.title_text));
        assertEquals("Answer ten questions about classic films.", text(credited, R.id.description_text));
        assertTrue(text(credited, R.id.value_text).startsWith("+40"));
        assertEquals("2024-05-31 12:00", text(credited, R.id.date_text));
        assertEquals("Credited", text(credited, R.id.status_text));
        assertEquals(View.GONE, credited.findViewById(R.id.claim_button).getVisibility());
        // The fifth row shows the rejected status, and is then reused to test rebinding.
        assertEquals("Rejected", text(list.getChildAt(4), R.id.status_text));
        // a row that showed a status, bound again to a claimable click, shows only the claim button
        View rejected = list.getChildAt(4);
        ((ui.claims.ClickAdapter) list.getAdapter()).onBindViewHolder((ui.claims.ClickAdapter.ClickViewHolder) list.getChildViewHolder(rejected), 0);
        assertEquals(View.GONE, rejected.findViewById(R.id.status_text).getVisibility());
        // Rebinding to position 0 must hide the status and show the claim button.
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.claim_button).getVisibility());

        // The claim intent targets the form, and its click has a uuid and is marked claimable.
        Intent intent = openClaimForm();
        assertEquals(MissingPointsActivity.class.getName(), intent.getComponent().getClassName());
        IxtarelClick click = (IxtarelClick) intent.getSerializableExtra("ARG_IXTAREL_CLICK");
        assertNotNull(click.getUuid());
        assertTrue(click.isClaimeable());
    }

    @Test
    public void claimsTabListsTheClaims() throws Exception {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 5);

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_claims);
        // Switching tabs swaps in a claim adapter, so the wait checks both the adapter type and
        // the two claim rows.
        waitFor(() -> list.getAdapter() instanceof ui.claims.ClaimAdapter && list.getChildCount() == 2);
        assertEquals("Movie Trivia Quiz", text(list.getChildAt(0), R.id.title_text));
        assertEquals("2024-06-01 00:00", text(list.getChildAt(0), R.id.date_text));
        // With claims listed, the empty view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void emptyAnswerShowsEmptyView() throws Exception {
        // The server refuses a request without a key, which the SDK reads as no clicks.
        IxtarelSdk.start(RuntimeEnvironment.getApplication(), "", "", "sub-7", "user-7");
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // The progress bar is hidden again once the empty view shows.
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}

/*
 * Exercises the offer wall against the stub server. It lists offers per bottom-navigation tab,
 * loads their images, opens the support screen from a row's button, and opens an offer's link from
 * its dialog. It also checks that a failed IP lookup leaves an empty list. The static waitFor here
 * is shared with other tests: it sleeps in real time for the SDK's background threads and advances
 * the main looper for callbacks.
 */
package com.ixtarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class OfferWallActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.sdk().reset();
        // Registers Picasso's content provider so Picasso has an application context and can load
        // the offer images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        IxtarelSdk.start(RuntimeEnvironment.getApplication(), "key", "secret", "sub-1", "user-7");
    }

    /**
     * Polls up to 200 times, sleeping 50 ms and then running 50 ms of main looper time, so the
     * limit is about ten seconds. The final assert turns a timeout into a test failure.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOffersOfEachTabAndOpensThem() throws Exception {
        OfferWallActivity activity = Robolectric.buildActivity(OfferWallActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first tab shows four offers. The first row's title, description and amount text come
        // from the stub's first offer.
        waitFor(() -> list.getChildCount() == 4);
        View first = list.getChildAt(0);
        assertEquals("Join the Recipe Club", text(first, R.id.item_title_text));
        assertEquals("Sign up with your email and confirm it.", text(first, R.id.item_description_text));
        assertEquals("150 coins", text(first, R.id.item_amount_text));
        // The image loads asynchronously, so its drawable is awaited separately after the texts
        // are checked.
        waitFor(() -> ((ImageView) first.findViewById(R.id.item_image)).getDrawable() != null);

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_apps);
        // Waiting on the first title as well as the count makes sure the list shows the apps tab's
        // two offers, not stale rows.
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.item_title_text).equals("Puzzle Garden"));

        View last = list.getChildAt(1);
        // The last row of the apps tab shows the more button, and it opens the support screen.
        assertEquals(View.VISIBLE, last.findViewById(R.id.more_button).getVisibility());
        last.findViewById(R.id.more_button).performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((offerwall.OfferAdapter) list.getAdapter()).onBindViewHolder((offerwall.OfferAdapter.OfferViewHolder) list.getChildViewHolder(last), 0);
        assertEquals(View.GONE, last.findViewById(R.id.more_button).getVisibility());

        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the first row opens a dialog whose reward text is built from that offer's
        // amount.
        assertEquals("+ 75 coins", ((TextView) dialog.findViewById(R.id.reward_text)).getText().toString());
        // a link that no app opens leaves the dialog open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.offer_button).performClick();
        assertTrue(dialog.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.findViewById(R.id.offer_button).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link carries the user id passed to start as subId2, along with the offer wall
        // marker.
        assertEquals("https://offers.example.com/go?offer=201&subId2=user-7&og=sdk-offerwall", open.getDataString());
    }

    @Test
    public void ipServiceFailureLeavesTheListEmpty() throws Exception {
        // With the IP service failing, the wall must end with an empty adapter, the empty view
        // shown and the progress bar hidden. The finally block resets the stub so later tests get
        // a working service.
        StubServers.sdk().ipServiceDown = true;
        try {
            OfferWallActivity activity = Robolectric.buildActivity(OfferWallActivity.class).setup().get();
            waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            assertNotNull(list.getAdapter());
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        } finally {
            StubServers.sdk().reset();
        }
    }
}

/*
 * Binds single TransactionAdapter rows under Robolectric. It checks when the missing-points action
 * is visible, how amount and action label use the currency, what the action starts, and how
 * filtering by title works. Transactions come from tx, which dates them a given number of minutes
 * in the past.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtarel.sdk.MissingPointsActivity;
import com.ixtarel.sdk.entities.IxtarelClick;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.Transaction2;
import res.Ids;
import types.OfferType;

@RunWith(RobolectricTestRunner.class)
public class TransactionAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Transaction2 tx(String status, long minutesAgo) {
        // The date lies minutesAgo minutes plus 5 s in the past. For 30, the elapsed time is 30
        // min 5 s, so a whole-minute count reads 30 rather than 29. The uuid ends in the minute
        // count, as click-60 shows.
        return new Transaction2("Coin <b>Quest</b>", status,
                new Date(System.currentTimeMillis() - minutesAgo * 60000 - 5000), 7.25, "o1", "click-" + minutesAgo);
    }

    private View row(OfferType type, Transaction2 transaction) {
        TransactionAdapter adapter = new TransactionAdapter(app, type);
        // The currency text feeds both the amount and the action label below.
        adapter.setCurrency("pts");
        adapter.addAll(Arrays.asList(transaction));
        return adapter.getView(0, null, new FrameLayout(app));
    }

    private int button(OfferType type, String status, long minutesAgo) {
        // Only the visibility of the action view is returned. Each call builds a fresh adapter and
        // row.
        return row(type, tx(status, minutesAgo)).findViewById(Ids.transactionAction).getVisibility();
    }

    @Test
    public void actionShowsOnlyForClicksFrom30MinutesTo14Days() {
        // 14 days is 20160 minutes. So 30 and 20159 minutes show the action, while 29 and 20161
        // hide it. Any status other than clicked, and any SURVEYS list, hide it too.
        assertEquals(View.VISIBLE, button(OfferType.OFFERS, "clicked", 30));
        assertEquals(View.VISIBLE, button(OfferType.OFFERS, "clicked", 14 * 24 * 60 - 1));
        assertEquals(View.INVISIBLE, button(OfferType.OFFERS, "clicked", 29));
        assertEquals(View.INVISIBLE, button(OfferType.OFFERS, "clicked", 14 * 24 * 60 + 1));
        assertEquals(View.INVISIBLE, button(OfferType.OFFERS, "credited", 60));
        assertEquals(View.INVISIBLE, button(OfferType.SURVEYS, "clicked", 60));
    }

    @Test
    public void actionOpensMissingPointsFormForTheClick() {
        View row = row(OfferType.OFFERS, tx("clicked", 60));
        // The amount is the value, a space and the currency. The action label embeds the currency
        // as "Missing pts?".
        assertEquals("7.25 pts", ((TextView) row.findViewById(Ids.amount)).getText().toString());
        TextView action = row.findViewById(Ids.transactionAction);
        assertEquals("Missing pts?", action.getText().toString());

        action.performClick();
        // The click starts MissingPointsActivity with an IxtarelClick under ARG_IXTAREL_CLICK. Its
        // uuid is the transaction's last argument, the offer title keeps its raw markup, and no
        // sub id is set.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MissingPointsActivity.class.getName(), intent.getComponent().getClassName());
        IxtarelClick click = (IxtarelClick) intent.getSerializableExtra("ARG_IXTAREL_CLICK");
        assertEquals("click-60", click.getUuid());
        assertEquals("Coin <b>Quest</b>", click.getOffer()[0].getTitle());
        assertNull(click.getSub_id());
    }

    @Test
    public void filterMatchesTheTitle() throws Exception {
        TransactionAdapter adapter = new TransactionAdapter(app, OfferType.OFFERS);
        adapter.addAll(Arrays.asList(tx("clicked", 60), new Transaction2("Dragon Saga", "clicked", new Date(), 1, "o2", "c2")));
        final boolean[] done = new boolean[1];
        // Same polling as OfferAdapterTest. Only the title containing dragon stays, matched
        // without regard to case.
        adapter.getFilter().filter("dragon", count -> done[0] = true);
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, adapter.getCount());
        assertEquals("Dragon Saga", adapter.getItem(0).getTitle());
    }
}

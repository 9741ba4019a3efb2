/*
 * Checks how long the SDK reuses two cached answers before asking the stub server again: the
 * external IP lookup behind offer loading, and the surveys provider list. Each test counts
 * requests on the stub server, loads once to fill the cache, then moves the stored timestamp in
 * the SDK's preferences to just inside or just past the limit. Setup resets the server's counters
 * and keeps a handle on the same preferences file the SDK writes to.
 */
package com.ixtarel.sdk;

import static com.ixtarel.sdk.OfferWallActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.ixtarel.sdk.entities.IxtarelOffer;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SdkServer;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class IxtarelSdkCacheTest {

    /**
     * One hour in milliseconds, the unit for the cache limits of six hours and 168 hours (seven
     * days).
     */
    private static final long HOUR = 3600_000L;
    private IxtarelSdk sdk;
    private SharedPreferences prefs;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        server = StubServers.sdk();
        server.reset();
        Context context = RuntimeEnvironment.getApplication();
        sdk = IxtarelSdk.start(context, "key", "secret", "sub-1", "user-7");
        prefs = context.getSharedPreferences("ixtarel_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Loads the offers of one category, waits until the callback has run, checks that the stub
     * returned its two offers, and then reports how many IP lookups the server has answered so
     * far.
     */
    private int loadOffers() throws InterruptedException {
        AtomicReference<IxtarelOffer[]> result = new AtomicReference<>();
        sdk.getOffersByCategory("androidapps", result::set);
        waitFor(() -> result.get() != null);
        assertEquals(2, result.get().length);
        return server.ipRequests.get();
    }

    /**
     * Same callback-and-wait pattern as loadOffers, but it returns the providers and leaves the
     * request count to the caller.
     */
    private IxtarelSurveysProvider[] loadProviders() throws InterruptedException {
        AtomicReference<IxtarelSurveysProvider[]> result = new AtomicReference<>();
        sdk.getSurveysProviders(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void ipIsKeptSixHours() throws Exception {
        // The count is read first because the server's counters are compared against this baseline
        // rather than against zero.
        int before = server.ipRequests.get();
        assertEquals(before + 1, loadOffers());
        // The postal code pattern is available once the first load has finished.
        assertEquals("^[0-9]{5}$", sdk.getPostalCodeRegex());
        assertEquals(before + 1, loadOffers());
        // A timestamp one minute younger than six hours keeps the cached IP, so the count stays at
        // one extra request.
        prefs.edit().putLong("EXTERNAL_IP_DATE_PREF_KEY", System.currentTimeMillis() - 6 * HOUR + 60_000L).commit();
        assertEquals(before + 1, loadOffers());
        // One second past six hours is stale, so the next load makes a second IP request.
        prefs.edit().putLong("EXTERNAL_IP_DATE_PREF_KEY", System.currentTimeMillis() - 6 * HOUR - 1000L).commit();
        assertEquals(before + 2, loadOffers());
    }

    @Test
    public void providersAreKeptSevenDays() throws Exception {
        // The first provider load must reach the server once, and the first provider's key comes
        // from that answer.
        int before = server.providerRequests.get();
        assertEquals("panel_a", loadProviders()[0].getKey());
        assertEquals(before + 1, server.providerRequests.get());
        // One minute short of seven days still counts as fresh. The three providers, the third of
        // type "web", come back without a new request.
        prefs.edit().putLong("SURVEYS_REQUEST_DATE_PREF_KEY", System.currentTimeMillis() - 168 * HOUR + 60_000L).commit();
        IxtarelSurveysProvider[] cached = loadProviders();
        assertEquals(3, cached.length);
        assertEquals("web", cached[2].getType());
        assertEquals(before + 1, server.providerRequests.get());
        // A timestamp written exactly 168 hours back is a few milliseconds older by the time the
        // SDK reads it, so it counts as stale and triggers the second request.
        prefs.edit().putLong("SURVEYS_REQUEST_DATE_PREF_KEY", System.currentTimeMillis() - 168 * HOUR).commit();
        assertEquals(3, loadProviders().length);
        assertEquals(before + 2, server.providerRequests.get());
    }
}

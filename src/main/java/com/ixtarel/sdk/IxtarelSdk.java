/*
 * Wraps a remote offer-and-survey API behind a shared instance that app screens call for offers,
 * surveys, survey providers, claims and clicks. start must run first: it sets the keys, ids,
 * package name and the SharedPreferences that every cache lookup reads, while getInstance alone
 * yields an instance without them. Each request method runs its blocking Retrofit calls inside an
 * AsyncTask, reports any exception through ErrorReporter and passes the callback the body or a
 * default value from onPostExecute. Offers and surveys share a cached external IP and postal-code
 * regex, refreshed through a separate lookup, and survey providers keep their own JSON cache in
 * the same prefs.
 */
package com.ixtarel.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixtarel.sdk.entities.ClaimForm;
import com.ixtarel.sdk.entities.ClaimResponse;
import com.ixtarel.sdk.entities.ExternalIpResponse;
import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelOffer;
import com.ixtarel.sdk.entities.IxtarelPendingClaim;
import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;

import api.InvalidIpException;
import callback.ResultCallback;
import api.IxtarelApi;

import okhttp3.OkHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import reporting.ErrorReporter;
import reporting.EventTracker;

import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import retrofit2.Response;
import retrofit2.Retrofit;

public class IxtarelSdk {

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object, and so that the
     * plain write in start is seen by other threads.
     */
    private static volatile IxtarelSdk instance;

    private final IxtarelApi api;
    /**
     * The credentials, ids and prefs stay null until start fills them; getInstance alone never
     * sets them.
     */
    private String apiKey;
    private String apiSecret;
    private String subId;
    private String userId;
    private SharedPreferences prefs;

    /**
     * Both counts start at -1 and are returned as they are by their getters.
     */
    private int offerCount = -1;
    private int surveyCount = -1;
    private String packageName = "";

    /**
     * When null, the offers request sends an empty string in its place.
     */
    private Integer categoryFilter;


    protected IxtarelSdk() {
        Log.d("IXTAREL", "IxtarelSdk");
        // One client serves every call made through api, including the IP lookup and the panelist
        // post, so each gets 30-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
        // The base URL is read from the system property when the object is built, so the property
        // must be set before start or the first getInstance. Retrofit rejects a base URL whose
        // path does not end in a slash.
        this.api = new Retrofit.Builder().baseUrl(System.getProperty("ixtarel.api.url", "https://api.ixtarel.com/v2/")).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(IxtarelApi.class);
    }


    public static IxtarelSdk getInstance() {
        String TAG = IxtarelSdk.class.getSimpleName();
        Log.d(TAG, "getInstance");
        // Double-checked locking: the first check avoids the lock once an instance exists, and the
        // second stops two threads that both saw null from each building one.
        if(instance == null) {
            synchronized (IxtarelSdk.class) {
                if(instance == null) {
                    instance = new IxtarelSdk();
                }
            }
        }
        return instance;
    }


    /**
     * Starts the SDK for a user: a new instance, whose API address is read now, keeps the keys, the
     * ids, the package name and the context's prefs. It sends no request: the IP and the postal-code
     * regex are cached in those prefs on the first offers or surveys request, the providers on the
     * first surveys request.
     */
    public static IxtarelSdk start(Context context, String apiKey, String apiSecret, String subId, String userId) {
        // Each call builds a new object, so a second start replaces the keys, ids and prefs of the
        // first. The write to instance below makes this the object getInstance returns.
        IxtarelSdk sdk = new IxtarelSdk();
        sdk.apiKey = apiKey;
        sdk.apiSecret = apiSecret;
        sdk.subId = subId;
        sdk.userId = userId;
        sdk.prefs = context.getSharedPreferences("ixtarel_sdk", Context.MODE_PRIVATE);
        sdk.packageName = context.getPackageName();
        instance = sdk;
        return sdk;
    }


    /**
     * Returns an empty string when there are no prefs or no IP has been cached yet.
     */
    private String getExternalIp() {
        if (prefs != null) {
            return prefs.getString("EXTERNAL_IP_PREF_KEY", "");
        }
        return "";
    }


    /**
     * Builds a new map on every call, so a caller such as getOffersByCategory can add its own keys
     * without affecting other reports.
     */
    private Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package", packageName);
        params.put("api_key", apiKey);
        params.put("api_secret", apiSecret);
        params.put("sub_id", subId);
        params.put("ip", getExternalIp());
        return params;
    }

    protected void logMessage(String message) {
        EventTracker.track(message, buildBaseParams());
    }


    /**
     * An empty IP throws InvalidIpException before anything is stored. The surveys and offers
     * tasks catch it, report it and return their empty default without making the main request.
     * The regex is stored even when it is empty.
     */
    private void saveExternalIp(ExternalIpResponse response) throws InvalidIpException {
        Logger.debug("saveExternalIp - " + response.getZipRe());
        if (prefs != null) {
            if (TextUtils.isEmpty(response.getIp())) {
                throw new InvalidIpException("Invalid Ip");
            }
            prefs.edit().putString("EXTERNAL_IP_PREF_KEY", response.getIp()).apply();
            // The timestamp written here is what isExternalIpFresh measures the six hours from.
            prefs.edit().putLong("EXTERNAL_IP_DATE_PREF_KEY", System.currentTimeMillis()).apply();
            prefs.edit().putString("POSTA_CODE_REGEX_PREF_KEY", response.getZipRe()).apply();
        } else {
            ErrorReporter.report("saveExternalIp", "prefs == null", new Exception("prefs == null"), buildBaseParams());
        }
    }

    /**
     * Reached only after needsSurveysProvidersRefresh found a non-empty, dated cache, so prefs is
     * set and the string is non-empty. A parse failure gives the empty array.
     */
    private IxtarelSurveysProvider[] getCachedSurveysProviders() {
        IxtarelSurveysProvider[] cachedSurveysProviders = new IxtarelSurveysProvider[0];
        try {
            Gson parser = new Gson();
            cachedSurveysProviders = parser.fromJson(prefs.getString("SURVEYS_REQUEST_RESPONSE_PREF_KEY", ""), IxtarelSurveysProvider[].class);
        } catch (Exception e) {
            // an unreadable cache leaves the empty array
        }
        return cachedSurveysProviders;
    }


    // the cached IP is reused for six hours
    private boolean isExternalIpFresh() {
        if (TextUtils.isEmpty(prefs.getString("EXTERNAL_IP_PREF_KEY", ""))) {
            return false;
        }
        long cacheDate = prefs.getLong("EXTERNAL_IP_DATE_PREF_KEY", 0);
        if (cacheDate == 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Example: cached 18,000 seconds ago gives 18000 < 21600, so the IP is reused. At 25,200
        // seconds it is fetched again.
        long deltaInSeconds = (now - cacheDate) / 1000;
        return deltaInSeconds < 21600L;
    }


    // the cached providers are reused for a week
    private boolean needsSurveysProvidersRefresh() {
        if (prefs != null) {
            if (TextUtils.isEmpty(prefs.getString("SURVEYS_REQUEST_RESPONSE_PREF_KEY", ""))) {
                return true;
            }
            long cacheDate = prefs.getLong("SURVEYS_REQUEST_DATE_PREF_KEY", 0);
            if (cacheDate == 0) {
                return true;
            }
            long now = System.currentTimeMillis();
            long deltaInSeconds = (now - cacheDate) / 1000;
            // Example: eight days old gives 691200 >= 604800, so the providers are refetched. A
            // missing JSON string or a zero date forces a refetch as well.
            return deltaInSeconds >= 604800L;
        }
        return true;
    }


    private void saveSurveysProviders(IxtarelSurveysProvider[] providers) {
        Gson parser = new Gson();
        String response = parser.toJson(providers);
        // commit blocks until written, which is acceptable because this runs on the AsyncTask's
        // background thread.
        prefs.edit().putString("SURVEYS_REQUEST_RESPONSE_PREF_KEY", response).commit();
        prefs.edit().putLong("SURVEYS_REQUEST_DATE_PREF_KEY", System.currentTimeMillis()).apply();
    }


    /**
     * Returns false when start has not set prefs.
     */
    protected boolean isUserRegistered() {
        if (prefs != null) {
            return prefs.getBoolean("IXTAREL_USER_REGISTERED_PREF", false);
        }
        return false;
    }


    protected void markUserRegistered() {
        // Needs start to have set prefs; otherwise prefs.edit() throws a NullPointerException.
        prefs.edit().putBoolean("IXTAREL_USER_REGISTERED_PREF", true).apply();
    }

    /**
     * The callback receives null when the request throws. It also receives null when Retrofit
     * gives no body, as it does for a non-2xx status.
     */
    protected void sendClaim(final ClaimForm form, final ResultCallback<ClaimResponse> callback) {
        Logger.info("sendClaim...");
        new AsyncTask<Void, Void, Void>() {
            ClaimResponse result = null;

            protected Void doInBackground(Void... v) {
                try {
                    result = api.sendClaim(
                            apiKey, apiSecret, subId, form)
                            .execute().body();
                } catch (Exception e) {
                    ErrorReporter.report("sendClaim", "request error", e, buildBaseParams());
                }
                return null;
            }

            protected void onPostExecute(Void dummy) {
                callback.onResult(result);
            }
        }.execute();
    }


    protected void getClaims(final ResultCallback<IxtarelClaim[]> callback) {
        Logger.info("Getting claims...");
        new AsyncTask<Void, Void, Void>() {
            // The empty array stays as the result on exceptions and null bodies, so the callback
            // never receives null.
            IxtarelClaim[] result = new IxtarelClaim[0];

            protected Void doInBackground(Void... v) {
                try {
                    Response<IxtarelClaim[]> response = api.getClaims(apiKey, apiSecret, subId).execute();
                    if (response != null && response.body() != null) {
                        result = response.body();
                    }
                } catch (Exception e) {
                    ErrorReporter.report("getClaims", "request error", e, buildBaseParams());
                }
                return null;
            }

            protected void onPostExecute(Void dummy) {
                callback.onResult(result);
            }
        }.execute();
    }


    protected void getPendingClaims(final ResultCallback<IxtarelPendingClaim[]> callback) {
        Logger.info("Getting pending claims...");
        new AsyncTask<Void, Void, Void>() {
            // Follows the same pattern as getClaims: an empty array on any failure, the body
            // otherwise.
            IxtarelPendingClaim[] result = new IxtarelPendingClaim[0];

            protected Void doInBackground(Void... v) {
                try {
                    Response<IxtarelPendingClaim[]> response = api.getPendingClaims(apiKey, apiSecret, subId).execute();
                    if (response != null && response.body() != null) {
                        result = response.body();
                    }
                } catch (Exception e) {
                    ErrorReporter.report("getPendingClaims", "request error", e, buildBaseParams());
                }
                return null;
            }

            protected void onPostExecute(Void dummy) {
                callback.onResult(result);
            }
        }.execute();
    }


    protected void getClicks(final ResultCallback<IxtarelClick[]> callback) {
        Logger.info("Getting clicks...");
        new AsyncTask<Void, Void, Void>() {
            // Follows the same pattern as getClaims, against the clicks endpoint.
            IxtarelClick[] result = new IxtarelClick[0];

            protected Void doInBackground(Void... v) {
                try {
                    Response<IxtarelClick[]> response = api.getClicks(apiKey, apiSecret, subId).execute();
                    if (response != null && response.body() != null) {
                        result = response.body();
                    }
                } catch (Exception e) {
                    ErrorReporter.report("getClicks", "request error", e, buildBaseParams());
                }
                return null;
            }

            protected void onPostExecute(Void dummy) {
                callback.onResult(result);
            }
        }.execute();
    }



    protected void getSurveysProviders(final ResultCallback<IxtarelSurveysProvider[]> callback) {
        // With a fresh cache, the callback runs at once on the caller's thread. Otherwise it runs
        // later from onPostExecute.
        if (needsSurveysProvidersRefresh()) {
            Logger.info("Getting surveys providers...");
            new AsyncTask<Void, Void, Void>() {
                IxtarelSurveysProvider[] result = new IxtarelSurveysProvider[0];

                protected Void doInBackground(Void... v) {
                    try {
                        Response<IxtarelSurveysProvider[]> response = api.getSurveysProviders(apiKey, apiSecret).execute();
                        if (response != null && response.body() != null) {
                            result = response.body();
                            // Any non-null body is cached, including an empty one. Gson writes
                            // that as "[]", which is not empty, so an empty list is reused for a
                            // week.
                            saveSurveysProviders(result);
                        }
                    } catch (Exception e) {
                        ErrorReporter.report("getSurveysProviders", "request error", e, buildBaseParams());
                    }
                    return null;
                }

                protected void onPostExecute(Void dummy) {
                    callback.onResult(result);
                }
            }.execute();
        } else {
            callback.onResult(getCachedSurveysProviders());
        }
    }


    protected void getSurveys(final String postalcode, final ResultCallback<IxtarelSurvey[]> callback) {
        // A null provider key selects the postal-code endpoint in the shared method.
        getSurveys(postalcode, null, callback);
    }


    // The same as getSurveys, for the surveys of one provider.
    protected void getSurveysByProvider(final String providerKey, final ResultCallback<IxtarelSurvey[]> callback) {
        getSurveys(null, providerKey, callback);
    }


    /**
     * A null providerKey sends postalcode to the surveys endpoint. Otherwise postalcode is ignored
     * and the provider endpoint is used.
     */
    private void getSurveys(final String postalcode, final String providerKey, final ResultCallback<IxtarelSurvey[]> callback) {
        Logger.info("Getting surveys...");
        new AsyncTask<Void, Void, Void>() {
            IxtarelSurvey[] result = new IxtarelSurvey[0];

            protected Void doInBackground(Void... v) {
                try {
                    // The cached IP is used as it stands when fresh. Otherwise it is replaced by a
                    // new lookup before the survey request.
                    String ipStr = prefs.getString("EXTERNAL_IP_PREF_KEY", "");
                    if (!isExternalIpFresh()) {
                        Response<ExternalIpResponse> ipResponse = api.fetchExternalIp(System.getProperty("ixtarel.ip.url", "https://wall.ixtarel.com/ipsrv")).execute();
                        // A missing body makes getIp throw a NullPointerException. It is caught
                        // below, so the callback gets the empty array and no survey request is
                        // made.
                        ipStr = ipResponse.body().getIp();
                        saveExternalIp(ipResponse.body());
                    }
                    Response<IxtarelSurvey[]> response = (providerKey == null ? api.getSurveys(apiKey, apiSecret, postalcode, subId, ipStr, true, "sdk-surveywall")
                            : api.getSurveysByProvider(apiKey, apiSecret, providerKey, subId, ipStr, true, "sdk-surveywall")).execute();
                    if (response != null && response.body() != null) {
                        result = response.body();

                        // Score and count are set locally, overwriting the server's values, and
                        // come from a new Random on each call. nextInt(3) yields 0–2, so scores
                        // are 3–5; nextInt(111) yields 0–110, so counts are 90–200.
                        Random rand = new Random();
                        for (IxtarelSurvey ixtarelSurvey : result) {
                            ixtarelSurvey.setScore(rand.nextInt(3) + 3);
                            ixtarelSurvey.setCount(rand.nextInt(111) + 90);
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.report("getSurveys", "request error", e, buildBaseParams());
                }
                return null;
            }

            protected void onPostExecute(Void dummy) {
                callback.onResult(result);
            }
        }.execute();
    }


    protected void getOffersByCategory(final String category, final ResultCallback<IxtarelOffer[]> callback) {
        Logger.info("Getting offers...");
        new AsyncTask<Void, Void, Void>() {
            IxtarelOffer[] result = new IxtarelOffer[0];

            protected Void doInBackground(Void... v) {
                try {
                    String ipStr = prefs.getString("EXTERNAL_IP_PREF_KEY", "");
                    if (!isExternalIpFresh()) {
                        Response<ExternalIpResponse> ipResponse = api.fetchExternalIp(System.getProperty("ixtarel.ip.url", "https://wall.ixtarel.com/ipsrv")).execute();
                        ipStr = ipResponse.body().getIp();
                        saveExternalIp(ipResponse.body());
                    }
                    // Sends the same cached or refreshed IP as getSurveys. A null categoryFilter
                    // goes out as an empty string, while category is passed through unchanged.
                    Response<IxtarelOffer[]> response = api.getOffers(apiKey, apiSecret, subId, categoryFilter != null ? categoryFilter.toString() : "", category, ipStr, "android", "sdk-offerwall").execute();
                    if (response != null && response.body() != null) {
                        result = response.body();
                    }
                } catch (Exception e) {
                    // The category is added to a fresh copy of the base params so the report shows
                    // which request failed.
                    Map<String, String> params = buildBaseParams();
                    params.put("category", category);
                    ErrorReporter.report("getOffersByCategory", "request error", e, params);
                }
                return null;
            }

            protected void onPostExecute(Void dummy) {
                callback.onResult(result);
            }
        }.execute();
    }


    /**
     * Returns an empty string when prefs exist but no IP lookup has stored a regex yet. The
     * fallback pattern is returned only when there are no prefs.
     */
    protected String getPostalCodeRegex() {
        if (prefs != null) {
            return prefs.getString("POSTA_CODE_REGEX_PREF_KEY", "");
        }
        return "^[a-zA-Z0-9_.-]*$";
    }


    /* Sends the first eight survey profile answers to the panelist endpoint;
     * the callback receives the response body.
     */
    protected void sendSurveyProfileAnswers(String[] answers, final ResultCallback<String> callback) {
        Logger.info("sendSurveyProfileAnswers...");
        // The map is built on the calling thread before the task starts. An answers array shorter
        // than eight throws ArrayIndexOutOfBoundsException here, and entries past index 7 are
        // ignored. The user_id field carries subId.
        final Map<String, String> params = new HashMap<>();
        params.put("api_key", apiKey);
        params.put("api_secret", apiSecret);
        params.put("user_id", subId);
        params.put("answers[0]", answers[0]);
        params.put("answers[1]", answers[1]);
        params.put("answers[2]", answers[2]);
        params.put("answers[3]", answers[3]);
        params.put("answers[4]", answers[4]);
        params.put("answers[5]", answers[5]);
        params.put("answers[6]", answers[6]);
        params.put("answers[7]", answers[7]);

        new AsyncTask<Void, Void, Void>() {
            String result = "";

            protected Void doInBackground(Void... v) {
                try {
                    // The endpoint address can be overridden by a system property read on each
                    // call. The result stays an empty string on exceptions and becomes null when
                    // Retrofit gives no body.
                    result = api.sendSurveyProfileAnswers(System.getProperty("ixtarel.panelist.url", "https://surveywall.ixtarel.com/api/panelist"), params).execute().body();
                } catch (Exception e) {
                    ErrorReporter.report("sendSurveyProfileAnswers", "request error", e, buildBaseParams());
                }
                return null;
            }

            protected void onPostExecute(Void dummy) {
                callback.onResult(result);
            }
        }.execute();
    }

    /**
     * Returns a constant; no field or setting changes it.
     */
    public int getMainColor() {
        return 0xFF1E88E5;
    }

    /**
     * Returns a constant, like getMainColor.
     */
    public int getButtonColor() {
        return 0xFFF57C00;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public int getSurveyCount() {
        return surveyCount;
    }

    /**
     * None of the request methods sends this value; they identify the user by subId.
     */
    public String getUserId() {
        return userId;
    }

}

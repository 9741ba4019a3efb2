/*
 * Keeps one process-wide set of questionnaire answers, a Profile plus the residence choice in
 * Preferences, and sends requests to the market-research API with OkHttp. Each public request
 * method builds its URL with url and wraps a JSON body with post when it writes. It then hands the
 * request to send, which runs it asynchronously, sorts status and body into success or failure,
 * and passes the result to deliver. The API base is read from the research.api.url system property
 * on every request. The answers must be filled in through getProfile() and getPreferences() before
 * submitProfile serializes them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.rest.model.Transaction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

import callback.RequestCallback;
import model.SurveyAnswers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the profile answers of the questionnaire and the ids the host sets, and makes the
 * market-research API calls. Every callback runs on the main thread with the HTTP status and the
 * parsed body (or the error text).
 */
public class ProfileManager {

    /**
     * Mutable process-wide values written by the host; the tests set publisherId and userId here
     * directly. The request methods below take their ids as arguments instead.
     */
    public static String publisherId, surveyWallId, offerwallId, subId, apiKey, secretKey, userId;

    /**
     * Content type of every POST body built by post.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created eagerly on class load, so getInstance never returns null.
     */
    private static final ProfileManager instance = new ProfileManager();
    /**
     * One Profile and one Preferences live for the process. Answers survive moving between
     * questionnaire steps and are what submitProfile sends.
     */
    private static final Profile profile = new Profile();
    private static final Preferences preferences = new Preferences();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Dates are written and read as yyyy-MM-dd. This covers childDob when a profile is sent and
     * any Date fields parsed from responses.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    /** Answers of the profile questions; -1 means not answered. */
    public static class Profile {
        public String firstname, lastname, email, address1, address2, city, state, zip;
        /**
         * Every index starts at -1, and the server receives -1 for any question left unanswered.
         */
        public int countryIndex = -1, maritalAnswerIndex = -1, highestEducationIndex = -1, preTaxIndex = -1,
                currentEmploymentIndex = -1, occupationIndex = -1, hispanicIndex = -1, childrenAnswerIndex = -1,
                ethnicIndex = -1;
        public Date childDob;
        /**
         * Picking only the first device gives [0,-1,-1,-1], as the activity test expects.
         */
        public int[] devicesOwnIndex = {-1, -1, -1, -1}; // one slot per device box
    }

    public static class Preferences {
        /**
         * Kept apart from Profile, so submitProfile has to add it to the JSON itself.
         */
        public int residenceIndex = -1;
    }

    public static ProfileManager getInstance() {
        return instance;
    }

    public static Profile getProfile() {
        return profile;
    }

    public static Preferences getPreferences() {
        return preferences;
    }

    /**
     * Serializes the whole Profile to a JSON tree and adds residenceIndex as a top-level property.
     * It posts the result to the profile path with the ids as query parameters. The type is null,
     * so a 2xx reply reaches onSuccess as raw text, and a 404 is a failure here.
     */
    public void submitProfile(Context context, String publisherId, String surveyWallId, String subId, RequestCallback callback) {
        JsonObject body = gson.toJsonTree(profile).getAsJsonObject();
        body.addProperty("residenceIndex", preferences.residenceIndex);
        send(post(url("profile", "publisher_id", publisherId, "survey_wall_id", surveyWallId, "sub_id", subId), body.toString()),
                null, false, callback);
    }

    /**
     * The only request sent with notFoundIsSuccess set. A 404 therefore reaches onSuccess with
     * code 404 and the raw body string instead of a List<Survey>, so callers must check the code
     * before casting the result.
     */
    public void fetchSurveys(Context context, String publisherId, String secretKey, String userId,
                             Map<String, String> parameters, RequestCallback callback) {
        HttpUrl.Builder url = url("surveys", "publisher_id", publisherId, "key", secretKey, "user_id", userId).newBuilder();
        // Each extra parameter is added after the fixed ones, with String.valueOf turning a null
        // value into the text null.
        for (Map.Entry<String, ?> entry : parameters.entrySet()) {
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(new Request.Builder().url(url.build()).build(), new TypeToken<List<Survey>>() { }.getType(), true, callback);
    }

    /**
     * Posts the answers as JSON to the support path, keyed by apiKey rather than secretKey.
     */
    public void submitAnswers(SurveyAnswers answers, String publisherId, String apiKey, String userId, RequestCallback callback) {
        send(post(url("support", "publisher_id", publisherId, "key", apiKey, "user_id", userId), gson.toJson(answers)),
                null, false, callback);
    }

    /**
     * A GET whose 2xx body is parsed into a List<Transaction>.
     */
    public void fetchTransactions(String publisherId, String offerwallId, String subId, RequestCallback callback) {
        send(new Request.Builder().url(url("transactions", "publisher_id", publisherId, "offerwall_id", offerwallId, "sub_id", subId)).build(),
                new TypeToken<List<Transaction>>() { }.getType(), false, callback);
    }

    /**
     * Same body as submitAnswers, but posted to the messages path with offerwall and sub ids.
     */
    public void sendMessage(SurveyAnswers answers, String publisherId, String offerwallId, String subId, RequestCallback callback) {
        send(post(url("messages", "publisher_id", publisherId, "offerwall_id", offerwallId, "sub_id", subId), gson.toJson(answers)),
                null, false, callback);
    }

    /**
     * The query array alternates names and values. For example, url("surveys", "publisher_id",
     * "p1", "key", k, "user_id", u) yields base/surveys?publisher_id=p1&key=k&user_id=u. An
     * odd-length array fails on query[i + 1]. Because the property is read on every call, a test
     * can point requests at another server between calls.
     */
    private static HttpUrl url(String path, String... query) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("research.api.url", "https://research.example.com/"))
                .newBuilder().addPathSegments(path);
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        return url.build();
    }

    private static Request post(HttpUrl url, String json) {
        return new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
    }

    /** Parses a 2xx body as type (raw text when null); 404 counts as success when notFoundIsSuccess. */
    private void send(Request request, final Type type, final boolean notFoundIsSuccess, final RequestCallback callback) {
        // enqueue runs the call on OkHttp's own threads. Both outcomes therefore go through
        // deliver to reach the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error has no HTTP status, so it is reported as code 0 with the
                // exception message. String.valueOf turns a null message into the text null.
                deliver(callback, false, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read before the status check, so a failure passes the server's error
                // text to the callback.
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    // A 503, for example, becomes onFailure(503, text). A 404 becomes success only
                    // for fetchSurveys.
                    deliver(callback, code == 404 && notFoundIsSuccess, code, text);
                    return;
                }
                try {
                    // A parse error is thrown as a RuntimeException and becomes a failure that
                    // keeps the 2xx code. With a null type no parsing happens.
                    deliver(callback, true, code, type == null ? text : gson.fromJson(text, type));
                } catch (RuntimeException e) {
                    deliver(callback, false, code, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void deliver(final RequestCallback callback, final boolean success, final int code, final Object result) {
        // Posting to the main looper keeps the callbacks in the order their results arrived.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(code, result);
                } else {
                    callback.onFailure(code, result);
                }
            }
        });
    }
}

/*
 * Fetches the surveys a user has completed from a research API over HTTP and passes the outcome to
 * a CompletedSurveysCallback on the Android main thread. loadCompletedSurveys builds the URL,
 * queues the request on a shared OkHttp client and returns at once. The answer or failure arrives
 * on an OkHttp worker thread, and deliver reposts it to the main looper.
 */
package listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.CompletedSurveysCallback;

/**
 * Asks the market-research API which surveys the user completed since the last check.
 */
public final class SurveyLoader {

    /**
     * One client shared by all calls, so its connection pool and threads are reused rather than
     * created for each request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private SurveyLoader() {
    }

    public static void loadCompletedSurveys(Context context, String publisherId, String apiKey, String userId,
                                            final CompletedSurveysCallback callback) {
        // The base URL is the system property research.api.url when it is set, else the default.
        // HttpUrl.get throws IllegalArgumentException on a malformed value before any request is
        // sent. The builder percent-encodes the query values.
        HttpUrl url = HttpUrl.get(System.getProperty("research.api.url", "https://research.example.com/")).newBuilder()
                .addPathSegments("surveys/completed").addQueryParameter("publisher_id", publisherId)
                .addQueryParameter("key", apiKey).addQueryParameter("user_id", userId).build();
        // enqueue runs the call asynchronously, so this method returns before any result.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: the exception message, which may be null, becomes the error.
                deliver(callback, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so a non-2xx answer can report
                // the server's own text as the error.
                String text = response.body().string();
                try {
                    if (!response.isSuccessful()) {
                        deliver(callback, null, text);
                    } else {
                        // A successful body is parsed as a JSON array of string-to-string objects;
                        // for example [{"id":"7"}] gives one map holding id=7. If Gson returns
                        // null, as for an empty body, deliver takes the failure path with a null
                        // error.
                        deliver(callback, new Gson().<ArrayList<Map<String, String>>>fromJson(text,
                                new TypeToken<ArrayList<Map<String, String>>>() { }.getType()), null);
                    }
                } catch (RuntimeException e) {
                    // Parse errors such as JsonSyntaxException are delivered as a failure carrying
                    // their message.
                    deliver(callback, null, e.getMessage());
                }
            }
        });
    }

    /**
     * Posting through a Handler on the main looper runs the callback on the UI thread, so the
     * callback may touch views. A non-null list means success; anything else means failure.
     */
    private static void deliver(final CompletedSurveysCallback callback, final ArrayList<Map<String, String>> surveys,
                                final Object error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (surveys != null) {
                    callback.onSuccess(surveys);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}

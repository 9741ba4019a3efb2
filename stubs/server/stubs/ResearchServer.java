// Stand-in (not part of the SDK): answers for the market-research API; see the class comment.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A stand-in for the market-research API, on a port of this machine: the survey list (from
 * stubs/data/research_surveys.json, read relative to the working directory), taking a survey
 * (its clickURL), the completed surveys, the profile check, the transaction history
 * (stubs/data/transactions.json) and the messages and support answers, kept in memory.
 */
public class ResearchServer extends Dispatcher {

    /** When set, the survey list answers 404 (no surveys for the user). */
    public volatile boolean surveysNotFound;
    /** The profiles accepted, the missing-credit messages and the support answers, as sent. */
    public final List<JsonObject> profiles = new CopyOnWriteArrayList<>();
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    public final List<JsonObject> supportAnswers = new CopyOnWriteArrayList<>();

    /** Per user: the survey ids taken, and the completions not yet reported (name -> reward). */
    private final Map<String, Set<String>> taken = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> unreported = new ConcurrentHashMap<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            HttpUrl url = request.getRequestUrl();
            String user = String.valueOf(url.queryParameter("user_id"));
            String path = url.encodedPath();
            if (path.startsWith("/take/")) {
                return take(user, path.substring(6));
            }
            switch (request.getMethod() + " " + path) {
                case "GET /surveys":
                    return surveysNotFound ? new MockResponse().setResponseCode(404).setBody("no surveys for this user")
                            : json(200, surveys(url, user).toString());
                case "GET /surveys/completed":
                    List<JsonObject> done = unreported.remove(user);
                    return json(200, done == null ? "[]" : done.toString());
                case "POST /profile":
                    return profile(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                case "GET /transactions":
                    return json(200, read("transactions.json").toString());
                case "POST /messages":
                    messages.add(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                    return json(201, "{\"status\":\"received\"}");
                case "POST /support":
                    supportAnswers.add(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                    return json(201, "{\"status\":\"received\"}");
                default:
                    return new MockResponse().setResponseCode(404).setBody("not found");
            }
        } catch (IOException | RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The surveys the user has not taken yet, each with the address that takes it. */
    private JsonArray surveys(HttpUrl url, String user) throws IOException {
        JsonArray list = new JsonArray();
        Set<String> done = taken.getOrDefault(user, Collections.<String>emptySet());
        for (JsonElement e : read("research_surveys.json").getAsJsonArray()) {
            JsonObject survey = e.getAsJsonObject();
            String id = survey.get("id").getAsString();
            if (!done.contains(id)) {
                survey.addProperty("clickURL", url.resolve("/take/" + id + "?user_id=" + user).toString());
                list.add(survey);
            }
        }
        return list;
    }

    private MockResponse take(String user, String id) throws IOException {
        for (JsonElement e : read("research_surveys.json").getAsJsonArray()) {
            JsonObject survey = e.getAsJsonObject();
            if (survey.get("id").getAsString().equals(id)
                    && taken.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(id)) {
                JsonObject completion = new JsonObject();
                completion.add(survey.get("name").getAsString(), survey.get("reward"));
                unreported.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(completion);
                return new MockResponse().setBody("<html><body>Thank you: survey complete.</body></html>");
            }
        }
        return new MockResponse().setResponseCode(404).setBody("no such survey, or already taken");
    }

    private MockResponse profile(JsonObject profile) {
        JsonElement email = profile.get("email");
        if (email == null || !email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new MockResponse().setResponseCode(400).setBody("invalid_email: the email address is not valid");
        }
        profiles.add(profile);
        return json(200, "{\"status\":\"accepted\"}");
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8));
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }
}

// Stand-in (not part of the SDK): answers for the SDK's API, IP service and panelist servers; see the class comment.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the SDK's servers, on a port of this machine: the offer-wall API (under /v2/),
 * the IP service (/ipsrv) and the panelist endpoint (/api/panelist). Data comes from the files in
 * stubs/data/ (read relative to the working directory); claims sent are kept in memory.
 */
public class SdkServer extends Dispatcher {

    /** When set, the IP service answers 503. */
    public volatile boolean ipServiceDown;
    public final AtomicInteger ipRequests = new AtomicInteger();
    public final AtomicInteger providerRequests = new AtomicInteger();
    /** The claims received, as sent (ClaimForm JSON) plus the id given and the date received. */
    public final List<JsonObject> claims = new CopyOnWriteArrayList<>();
    /** The form fields of the last profile answers received. */
    public volatile Map<String, String> lastProfileAnswers;

    private final AtomicInteger nextClaimId = new AtomicInteger(1000);
    private final Map<String, String> clickStatus = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** Forgets the claims and profile answers received and brings the IP service back. */
    public void reset() {
        ipServiceDown = false;
        claims.clear();
        clickStatus.clear();
        lastProfileAnswers = null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath();
            if (path.equals("/ipsrv")) {
                return ip(url);
            }
            if (path.equals("/api/panelist")) {
                return json(gson.toJson(profileAnswers(form(request.getBody().readUtf8()))));
            }
            if (path.startsWith("/img/")) {
                Buffer image = new Buffer().write(Files.readAllBytes(Paths.get("stubs/data", path.substring(5))));
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(image);
            }
            if (isEmpty(url.queryParameter("api_key")) || isEmpty(url.queryParameter("api_secret"))) {
                return new MockResponse().setResponseCode(401).setBody("missing api key");
            }
            String subId = url.queryParameter("sub_id");
            switch (request.getMethod() + " " + path) {
                case "GET /v2/offers":
                    return json(offers(url).toString());
                case "GET /v2/clicks":
                    return json(clicks(subId).toString());
                case "GET /v2/claims":
                    return json(withOffers(read("claims.json").getAsJsonArray()).toString());
                case "GET /v2/claims/pending":
                    return json(pendingClaims().toString());
                case "POST /v2/claims":
                    return claim(request.getBody().readUtf8());
                case "GET /v2/surveys/providers":
                    providerRequests.incrementAndGet();
                    return json(read("providers.json").toString());
                case "GET /v2/surveys":
                    return json(surveys(url.queryParameter("provider")).toString());
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    // The caller's IP is the address the connection came in on: the client is on this machine.
    private MockResponse ip(HttpUrl url) throws IOException {
        ipRequests.incrementAndGet();
        if (ipServiceDown) {
            return new MockResponse().setResponseCode(503);
        }
        JsonObject answer = read("region.json").getAsJsonObject();
        answer.addProperty("ip", InetAddress.getByName(url.host()).getHostAddress());
        return json(answer.toString());
    }

    private JsonArray offers(HttpUrl url) throws IOException {
        List<String> categories = java.util.Arrays.asList(String.valueOf(url.queryParameter("category")).split(","));
        JsonArray result = new JsonArray();
        for (JsonElement offer : read("offers.json").getAsJsonArray()) {
            JsonObject o = offer.getAsJsonObject();
            if (categories.contains(o.get("category").getAsString())) {
                result.add(withImage(o, url));
            }
        }
        return result;
    }

    // Image paths in the data are made absolute on this server.
    private JsonObject withImage(JsonObject offer, HttpUrl url) {
        JsonObject copy = offer.deepCopy();
        copy.addProperty("img_url", url.resolve(offer.get("img_url").getAsString()).toString());
        return copy;
    }

    private JsonObject offerById(String id) throws IOException {
        for (JsonElement offer : read("offers.json").getAsJsonArray()) {
            if (offer.getAsJsonObject().get("id").getAsString().equals(id)) {
                return offer.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject clickByUuid(String uuid) throws IOException {
        for (JsonElement click : read("clicks.json").getAsJsonArray()) {
            if (click.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return click.getAsJsonObject();
            }
        }
        return null;
    }

    // Clicks, claims and pending claims name their offer by id: the answer carries the offer itself.
    private JsonArray withOffers(JsonArray items) throws IOException {
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            JsonArray offer = new JsonArray();
            offer.add(offerById(o.get("offer_id").getAsString()));
            o.add("offer", offer);
        }
        return items;
    }

    private JsonArray clicks(String subId) throws IOException {
        JsonArray clicks = withOffers(read("clicks.json").getAsJsonArray());
        for (JsonElement click : clicks) {
            JsonObject c = click.getAsJsonObject();
            c.addProperty("sub_id", subId);
            String status = clickStatus.get(c.get("uuid").getAsString());
            if (status != null) {
                c.addProperty("claim_status", status);
                c.addProperty("claimeable", false);
            }
        }
        return clicks;
    }

    private JsonArray pendingClaims() throws IOException {
        JsonArray pending = read("pending_claims.json").getAsJsonArray();
        for (JsonObject claim : claims) {
            JsonObject p = new JsonObject();
            p.addProperty("offer_id", clickByUuid(claim.get("click_uuid").getAsString()).get("offer_id").getAsString());
            p.addProperty("pending_date", claim.get("received").getAsLong());
            pending.add(p);
        }
        return withOffers(pending);
    }

    // A claim is taken for a claimable click that has no claim yet; the click then shows as pending.
    private MockResponse claim(String body) throws IOException {
        JsonObject form = JsonParser.parseString(body).getAsJsonObject();
        String uuid = form.has("click_uuid") ? form.get("click_uuid").getAsString() : "";
        JsonObject click = clickByUuid(uuid);
        if (click == null || !click.get("claimeable").getAsBoolean() || clickStatus.containsKey(uuid)) {
            return new MockResponse().setResponseCode(422).setBody("click cannot be claimed");
        }
        JsonObject stored = form.deepCopy();
        stored.addProperty("id", nextClaimId.incrementAndGet());
        stored.addProperty("received", System.currentTimeMillis());
        claims.add(stored);
        clickStatus.put(uuid, "pending");
        JsonObject answer = new JsonObject();
        answer.add("id", stored.get("id"));
        return json(answer.toString());
    }

    private JsonArray surveys(String provider) throws IOException {
        JsonObject byProvider = read("surveys.json").getAsJsonObject();
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : byProvider.entrySet()) {
            if (provider == null || provider.equals(entry.getKey())) {
                result.addAll(entry.getValue().getAsJsonArray());
            }
        }
        return result;
    }

    private String profileAnswers(Map<String, String> fields) {
        lastProfileAnswers = fields;
        for (int i = 0; i < 8; i++) {
            if (isEmpty(fields.get("answers[" + i + "]"))) {
                return "Missing answer " + i;
            }
        }
        return "OK";
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

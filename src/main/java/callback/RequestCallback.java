package callback;

/**
 * Receives the HTTP status and the parsed body (or error text) of a request, on the main thread.
 */
public interface RequestCallback {
    /**
     * response is an Object; the receiver casts it to whatever the request parses.
     */
    void onSuccess(int statusCode, Object response);

    void onFailure(int statusCode, Object response);
}

package callback;

/**
 * Receives the result of an SDK call on the main thread.
 */
public interface ResultCallback<T> {
    /**
     * Runs on the main thread, so it may update views directly.
     */
    void onResult(T result);
}

package api;

/** Thrown when the IP service answers without an IP. */
public class InvalidIpException extends Exception {

    /**
     * Carries only a message, with no cause.
     */
    public InvalidIpException(String message) {
        super(message);
    }
}

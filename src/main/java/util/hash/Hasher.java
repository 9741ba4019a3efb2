package util.hash;

/**
 * Turns a string into its hash, as text.
 */
public interface Hasher {
    /**
     * Implementations choose the algorithm and the text form of the digest.
     */
    String hash(String data);
}

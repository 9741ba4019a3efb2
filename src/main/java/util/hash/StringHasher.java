/*
 * Returns the decimal text of String.hashCode, so a null argument throws.
 */
package util.hash;

public class StringHasher implements Hasher {

    @Override
    public String hash(String data) {
        return String.valueOf(data.hashCode());
    }

}

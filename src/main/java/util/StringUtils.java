package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Log tags and date text.
 */
public final class StringUtils {

    /**
     * Android's limit on log tag length.
     */
    private static final int MAX_TAG_LENGTH = 23;

    private StringUtils() {
    }

    /** A log tag from a class name, cut to the 23 characters Android allows. */
    public static String toTag(String name) {
        // A null name throws; a name of 23 characters or fewer is returned as it is.
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }

    /** Rewrites a date from one pattern to another; text that does not parse is returned as it is. */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            // Locale.US keeps month names and digits independent of the device language; new
            // formatters each call, since SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}

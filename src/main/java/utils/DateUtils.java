package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateUtils {

    private DateUtils() {
    }

    /** The date as "yyyy-MM-dd HH:mm" in local time; an empty string for no date. */
    public static String format(Date date) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; time is in the
        // device's zone.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    /** The time from one date to another in the given unit, cut to whole units. */
    public static long getDifference(Date from, Date to, TimeUnit unit) {
        // Truncates toward zero, e.g. 90 seconds in MINUTES gives 1; negative when to is before
        // from.
        return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }
}

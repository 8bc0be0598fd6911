package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers in the device's time zone. */
public final class DateUtils {
    private DateUtils() {
    }

    public static String formatMillis(String pattern, long timeInMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /** Whether two epoch-second times fall on the same calendar day. */
    public static boolean isSameDay(long epochSeconds1, long epochSeconds2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(epochSeconds1 * 1000L);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(epochSeconds2 * 1000L);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}

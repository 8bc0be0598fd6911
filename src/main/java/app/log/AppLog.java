/*
 * Forwards messages to android.util.Log at a chosen level. The "f" variants first build the text
 * with formatMessage, which accepts "{}" placeholders. A bad format string never throws; the
 * logged text reports the error instead. The level codes are plain integer constants.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

public class AppLog {
    public static final String ERROR_PREFIX = "log message error : ";

    public static void debug(@NonNull String tag, @NonNull String message) {
        Log.d(tag, message);
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        Log.e(tag, message);
    }

    public static void verbose(@NonNull String tag, @NonNull String message) {
        Log.v(tag, message);
    }

    public static void info(@NonNull String tag, @NonNull String message) {
        Log.i(tag, message);
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        Log.w(tag, message);
    }

    public static <T> void infof(String tag, String messageFormat, T... args) {
        // A null format string logs nothing.
        if (messageFormat != null)
            info(tag, formatMessage(messageFormat, args));
    }

    public static <T> void debugf(String tag, String messageFormat, T... args) {
        if (messageFormat != null)
            debug(tag, formatMessage(messageFormat, args));
    }

    public static <T> void errorf(String tag, String messageFormat, T... args) {
        if (messageFormat != null)
            error(tag, formatMessage(messageFormat, args));
    }

    /**
     * Each "{}" becomes "%s" before String.format runs, so "user {} has {} items" with args ("a",
     * 3) gives "user a has 3 items". Any literal % in the format is still read as a specifier. Too
     * few arguments raise an IllegalFormatException, which returns ERROR_PREFIX plus the exception
     * message.
     */
    public static <T> String formatMessage(String messageFormat, T[] args) {
        try {
            return String.format(Locale.ENGLISH, messageFormat.replaceAll("\\{\\}", "%s"), args);
        } catch (PatternSyntaxException | IllegalFormatException e) {
            return ERROR_PREFIX + e.getMessage();
        }
    }


    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_ERROR_CODE = 2;
    public static final int LEVEL_WARN_CODE = 3;
    public static final int LEVEL_FATAL_CODE = 4;
    public static final int LEVEL_INFO_CODE = 5;
    public static final int LEVEL_DEBUG = 6;

}

package app.util;

import android.util.Log;

/**
 * A wrapper around {@link android.util.Log} with provisions to add prefixes to log messages for
 * easier identification
 */
public class AppLog {

    /**
     * Prefix to be used with tags
     */
    private static final String APP_PREFIX = "ksj_";

    /**
     * Length of the prefix, subtracted from the maximum tag length
     */
    private static final int PREFIX_LENGTH = APP_PREFIX.length();

    /**
     * Produces a final string that combines the prefix and the user passed tag, shortening the tag
     * so that the result stays within 23 characters
     *
     * @param tagString desired tag of the log entry
     */
    public static String tag(String tagString) {

        // The prefix is 4 characters, so tags over 19 characters are cut to 18. A 25-character tag
        // gives a 22-character result, and a 19-character tag passes whole and gives 23. A null
        // tag throws.
        if (tagString.length() > (23 - PREFIX_LENGTH)) {
            tagString = APP_PREFIX+tagString.substring(0,(23 - PREFIX_LENGTH - 1));
        } else {
            tagString = APP_PREFIX + tagString;
        }
        return tagString;
    }

    /**
     * VERBOSE log messages are discarded.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void verbose(String tag, String msg) {
    }

    /**
     * DEBUG log messages are discarded.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void debug(String tag, String msg) {
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void error(String tag, String msg) {
            // Only error reaches the system log. verbose and debug drop their messages, but
            // callers still build the message strings.
            Log.e(tag, msg);
    }
}

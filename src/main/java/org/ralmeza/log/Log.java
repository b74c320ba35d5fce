/*
 * Sends messages to Android's log through a level enum. info is a shortcut that writes at
 * information level under one fixed tag. The switch has a case for every Level value, so each
 * level maps to exactly one android.util.Log call.
 */
package org.ralmeza.log;

public class Log {

    public enum Level {
        INFORMATION,
        DEBUG,
        ERROR,
        VERBOSE,
        WARNING
    }

    /**
     * Writes the message under the tag to Android's log at the given level.
     */
    public static void log(Level level, String tag, String message) {
        switch (level) {
            case INFORMATION:
                android.util.Log.i(tag, message);
                break;
            case DEBUG:
                android.util.Log.d(tag, message);
                break;
            case ERROR:
                android.util.Log.e(tag, message);
                break;
            case VERBOSE:
                android.util.Log.v(tag, message);
                break;
            case WARNING:
                android.util.Log.w(tag, message);
                break;
        }
    }

    public static void info(String message) {
        log(Level.INFORMATION, "Ant Text Creator Log", message);
    }

}

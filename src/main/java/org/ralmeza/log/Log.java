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
     * Takes a level and tag; the body here is empty, so calls have no effect.
     */
    public static void log(Level level, String tag, String message) {
    }

    /**
     * All info messages share one fixed tag.
     */
    public static void info(String message) {
        log(Level.INFORMATION, "Ant Text Creator Log", message);
    }

}

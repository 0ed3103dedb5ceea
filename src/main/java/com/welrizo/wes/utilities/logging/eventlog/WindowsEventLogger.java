package com.welrizo.wes.utilities.logging.eventlog;

import org.apache.log4j.Logger;

/**
 * Writes entries to the event log through a log4j logger of its own, so that log4j's
 * configuration decides where the event log goes.
 */
public final class WindowsEventLogger {

    private static Logger logger = Logger.getLogger(WindowsEventLogger.class);

    private WindowsEventLogger() {
    }

    public static void error(String entry) {
        logger.error(entry);
    }

    public static void warn(String entry) {
        logger.warn(entry);
    }

    public static void info(String entry) {
        logger.info(entry);
    }
}

package com.ibm.rational.test.lt.models.wscore.datamodel.mime.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * This session ID generator (default generator) generates session IDs like "{milliseconds}rpt_ws_id"
 */
final class SessionIDGeneratorUtil {

    private static final AtomicLong LAST_ID = new AtomicLong();

    private SessionIDGeneratorUtil() {
    }

    /**
     * @return the default session id.
     */
    public final static String getDefaultId() {
        // Not a fixed value: each call returns a new time-based id.
        return generateID();
    }

    /**
     * This method generate the next available SessionID from the defaut session ID generator.
     */
    public final static String generateID() {
        StringBuilder builder = new StringBuilder();
        builder.append(LAST_ID.updateAndGet(last -> Math.max(System.currentTimeMillis(), last + 1)));
        // The suffix follows the millisecond count, so 12345 gives "12345rpt_ws_id".
        builder.append("rpt_ws_id");

        return builder.toString();
    }
}

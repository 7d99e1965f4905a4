/*
 * Makes string ids from the current millisecond times 10000 plus a counter that restarts each new
 * millisecond: two calls in millisecond 1000 give "10000000" and "10000001".
 */
package com.ibm.rational.test.lt.kernel.util;

import com.ibm.rational.test.lt.core.utils.RPTTime;

public class Generator {
    
    private static long lastMsecs = 0;
    private static long nanoAddend = 0;
    
    /**
     * Synchronized because lastMsecs and nanoAddend are shared static state read and written
     * together.
     */
    public synchronized static String getId () {
        long msecs = RPTTime.currentTimeMillis();
        if ( msecs == lastMsecs ) { // add nanoseconds
            nanoAddend++;
        } else {
            lastMsecs = msecs;
            nanoAddend = 0;
        }
        return ""+(lastMsecs*10000 + nanoAddend);
    }
}

/*
 * Holds one process-wide IRecorderLog behind static shortcut methods; RecorderPlugin installs
 * itself here when it is constructed.
 */
package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.util.ConsoleLog;

/**
 * A manager for log files.
 */
public class RecorderLog {
    private static IRecorderLog log;
    
    public static IRecorderLog getLog() {
        // With no log set yet, a ConsoleLog is created and kept, so messages logged before the
        // plugin exists still go somewhere.
        if(log==null) {
            log = new ConsoleLog();
        }
        return log;
    }
    
    public static void setLog(IRecorderLog log) {
        RecorderLog.log = log;
    }

    // short-cuts
    
    public static void logError(String msg) {
        getLog().logError(msg);
    }
    
    public static void logError(String msg,Throwable t) {
        getLog().logError(msg,t);
    }

    public static void logError(Throwable t) {
        getLog().logError(t);
    }
    
    public static void logWarning(String msg) {
        getLog().logWarning(msg);
    }    
}

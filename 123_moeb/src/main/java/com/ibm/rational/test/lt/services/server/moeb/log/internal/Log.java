/*
 * Provides static logging entry points for this plugin's messages. The static block passes this
 * class and LogMSG to initialiseFields, and each Field here shares its name with a String in
 * LogMSG. Every overload logs against Activator.getDefault() and fills unused throwable or
 * argument slots with null.
 */
package com.ibm.rational.test.lt.services.server.moeb.log.internal;

import com.ibm.rational.test.lt.core.moeb.log.AbstractLog;
import com.ibm.rational.test.lt.services.server.moeb.Activator;

import java.lang.reflect.Field;

public class Log extends AbstractLog {

    private Log() {}
    
    public static Field CRRTWM9001I_INFO_FROM_DEVICE;
    public static Field CRRTWM9002W_WARNING_FROM_DEVICE;
    public static Field CRRTWM9003E_ERROR_FROM_DEVICE;

    public static Field CRRTWM9010E_LANDING_PAGE_ERROR;
    
    static {
        initialiseFields(Log.class, LogMSG.class);
    }

    /**
     * The overloads take at most two message arguments, and the last slot is always passed as
     * null.
     */
    public static void log(Field msg) {
        log(Activator.getDefault(), msg, null, null, null, null);
    }

    public static void log(Field msg, Object arg1) {
        log(Activator.getDefault(), msg, null, arg1, null, null);
    }

    public static void log(Field msg, Object arg1, Object arg2) {
        log(Activator.getDefault(), msg, null, arg1, arg2, null);
    }

    public static void log(Field msg, Throwable throwable) {
        log(Activator.getDefault(), msg, throwable, null, null, null);
    }

    public static void log(Field msg, Throwable throwable, Object arg1) {
        log(Activator.getDefault(), msg, throwable, arg1, null, null);
    }

    public static void log(Field msg, Throwable throwable, Object arg1, Object arg2) {
        log(Activator.getDefault(), msg, throwable, arg1, arg2, null);
    }

}

/*
 * Declares the native entry points behind ITMSScriptOptionColProxy; each takes the collection's
 * native handle first. getEnumeration returns a raw long handle and AddItem takes one, and the
 * proxy converts between these and Java objects.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSScriptOptionColJNI {
    public static native int getCount(long native_object) throws IOException;

    public static native Object getItem(long native_object, Object vIndex)
            throws IOException;

    public static native long getEnumeration(long native_object)
            throws IOException;

    public static native void AddItem(long native_object, long piScriptOption)
            throws IOException;

    public static native void AddOption(long native_object, String bsName,
            String bsValue, String bsConfigurationUID) throws IOException;

}

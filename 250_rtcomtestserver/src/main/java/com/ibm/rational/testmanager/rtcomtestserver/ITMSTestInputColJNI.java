/*
 * Static native methods for a test input collection, each taking the collection's native handle.
 * AddItem takes the item as a long handle and getEnumeration returns one, in place of the Object
 * and Enumeration types the interface uses.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestInputColJNI {
    public static native int
    getCount(long it)
        throws IOException;
    public static native Object
    getItem(long it, Object vIndex)
        throws IOException;
    public static native long
    getEnumeration(long it)
        throws IOException;
    public static native void
    AddItem(long it, long piItem, String bsIndex)
        throws IOException;
}

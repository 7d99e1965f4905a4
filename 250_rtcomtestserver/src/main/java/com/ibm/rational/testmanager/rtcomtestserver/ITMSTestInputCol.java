/*
 * Declares a collection of test inputs that can be counted, indexed, enumerated and added to.
 * getItem takes its index as an Object, and AddItem takes the new item as an Object together with
 * a string index.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Enumeration;

public interface ITMSTestInputCol
{
    public static final String IID = "504A2C1C-3965-11D4-A14D-00C04F484503";

    public static final Class  BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID       = "3C0B1522-1B6F-4703-87C5-33D0F8855CA7";

    public int getCount()
        throws IOException;

    public Object getItem(Object vIndex)
        throws IOException;        

    public Enumeration getEnumeration()
        throws IOException;        

    public void AddItem(Object piItem, String bsIndex)
        throws IOException;
}

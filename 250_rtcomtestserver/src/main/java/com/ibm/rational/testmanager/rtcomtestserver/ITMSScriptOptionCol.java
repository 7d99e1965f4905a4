/*
 * Declares a collection of script options: a count, lookup by an Object index and an Enumeration
 * over the items. It offers two ways to add: an existing option object, or one built from name,
 * value and configuration UID strings. ITMSScriptOptionColProxy implements it.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Enumeration;

public interface ITMSScriptOptionCol {

    public final static String IID = "B8C5D427-3475-11D5-85C3-0010A4F8FFAB";

    public final static Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;

    public final static String CLSID = "0F1113BD-7104-4D9B-8540-ACF4E0785CB1";

    abstract public int getCount() throws IOException;

    abstract public Object getItem(Object vIndex) throws IOException;

    /**
     * ITMSScriptOptionColProxy returns null here when the native side yields no enumerator handle.
     */
    abstract public Enumeration getEnumeration() throws IOException;

    abstract public void AddItem(Object piScriptOption) throws IOException;

    abstract public void AddOption(String bsName, String bsValue,
            String bsConfigurationUID) throws IOException;

}

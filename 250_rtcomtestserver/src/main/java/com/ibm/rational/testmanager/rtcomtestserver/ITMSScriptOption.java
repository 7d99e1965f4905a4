/*
 * Declares four getters on a script option: three return String, and getIsConfigured returns an
 * int rather than a boolean. It also holds the identifier constants and the shared bridge base
 * class.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSScriptOption {

    public final static String IID = "B8C5D424-3475-11D5-85C3-0010A4F8FFAB";

    public final static Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;

    public final static String CLSID = "9F296068-F487-4A4A-85B0-2978DD614A59";

    abstract public String getName() throws IOException;

    abstract public String getValue() throws IOException;

    abstract public int getIsConfigured() throws IOException;

    abstract public String getConfigurationUID() throws IOException;

}

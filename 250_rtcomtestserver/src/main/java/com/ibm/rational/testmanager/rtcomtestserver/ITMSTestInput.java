/*
 * Declares read access to a test input node. The name, subtype, node ID and source UID are
 * strings, the container and validation flags are ints, and DisplayProperties takes an int of
 * display flags. IID, CLSID and BRIDGECLASS identify the interface to the bridge.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestInput
{
    public static final String IID = "504A2C0A-3965-11D4-A14D-00C04F484503";

    public static final Class  BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID       = "ACC36C2A-41F7-4628-940B-85BB93C521D6";

    public String getName()
        throws IOException;    

    public String getSubType()
        throws IOException;    

    public int getIsContainer()
        throws IOException;    

    public int getNeedsValidation()
        throws IOException;    

    public String getNodeID()
        throws IOException;    

    public String getSourceUID()
        throws IOException;    

    public void DisplayProperties(int displayFlags)
        throws IOException;
}

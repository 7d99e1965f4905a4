/*
 * Declares the contract for a single test case result. A promoted flag and an interpreted result
 * can be read and set, the actual result is read-only, and there are test case, configuration and
 * suite UIDs, editable notes, naming data and PromoteTestCaseInformation. IID, CLSID and
 * BRIDGECLASS identify it to the bridge.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestCaseResult
{
    public static final String IID = "EAC6B4BA-F358-4362-AE04-C8EAA0FAED6A";

    public static final Class  BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID       = "55BA81FB-553A-4C03-B62A-2906900C8955";

    public int getIsPromoted()
      throws IOException;

    public void setIsPromoted(
        int pVal)
        throws IOException;

    public short getActualResult()
      throws IOException;

    public short getInterpretedResult()
      throws IOException;

    public void setInterpretedResult(
        short pVal)
        throws IOException;

    public String getTestCaseUID()
      throws IOException;

    public String getConfigurationUID()
      throws IOException;

    /**
     * This is typed as Object because the proxy returns a generic COM object proxy here, not a
     * typed interface.
     */
    public Object getRecordedConfiguration()
      throws IOException;

    public String getSuiteUID()
      throws IOException;

    public String getNotes()
      throws IOException;

    public void setNotes(
        String pVal)
        throws IOException;

    /** Get the log event ID associated with this result. */
    public String getLogEventID()
        throws IOException;

    public String getName()
        throws IOException;

    public String getUID()
        throws IOException;

    public String getTestCaseName()
        throws IOException;

    public void PromoteTestCaseInformation(int bForceTransition, Object piLogEvent)
        throws IOException;
}

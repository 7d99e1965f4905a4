/*
 * Declares schema operations: counts, lookups of test asset types by string or int index, and
 * methods that map int or short codes and strings to strings and back. Every method can throw
 * IOException. ITMSSchemaProxy implements each one by forwarding to ITMSSchemaJNI.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSSchema {

    /**
     * Interface fields are implicitly public static final. ITMSSchemaProxy passes IID to its base
     * constructor wherever the caller supplies no iid.
     */
    public final static String IID = "0FFB2326-0B1D-11D4-98AD-00C04F8D118A";

    /**
     * Refers to the shared base class that ITMSSchemaProxy extends.
     */
    public final static Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;

    /**
     * ITMSSchemaProxy does not read this; its three-argument constructor takes the class
     * identifier as a parameter.
     */
    public final static String CLSID = "E403C955-4EC4-4B0A-8D99-1BE77B19E9C5";

    abstract public int GetAssetTypeCount() throws IOException;

    /**
     * Implementations may return null; ITMSSchemaProxy does so when the native lookup yields a
     * zero handle.
     */
    abstract public ITMSTestAssetType GetTestAssetType(String bsTypeID)
            throws IOException;

    abstract public ITMSTestAssetType GetTestAssetTypeAt(int index)
            throws IOException;

    abstract public String GetVisibleRelationshipName(int iPropertyTypeID)
            throws IOException;

    abstract public String GetVisiblePropertyName(int iAssetTypeID)
            throws IOException;

    abstract public String GetVisibleTestAssetName(int iAssetTypeID)
            throws IOException;

    abstract public String GetVisiblePropertyValueText(int iAssetTypeID,
            int iTextID) throws IOException;

    abstract public String GetEventCategoryText(int iTextID) throws IOException;

    abstract public String GetEventTypeText(int iTextID) throws IOException;

    abstract public String GetFailureReasonText(int iTextID) throws IOException;

    abstract public String GetResultText(int iTextID) throws IOException;

    abstract public int GetEventCategoryTextCount() throws IOException;

    abstract public int GetEventTypeTextCount() throws IOException;

    abstract public int GetFailureReasonTextCount() throws IOException;

    abstract public int GetResultTextCount() throws IOException;

    abstract public String GetVerificationPointText(int iTextID)
            throws IOException;

    abstract public int GetVerificationPointTextCount() throws IOException;

    abstract public String GetSpecificPropertyText(int iTextID)
            throws IOException;

    abstract public int GetSpecificPropertyTextCount() throws IOException;

    abstract public String GetSpecificPropertyTextFromTypeString(String bsType)
            throws IOException;

    abstract public String GetCommandByProtocol(int nProtocol, int bRestart)
            throws IOException;

    /**
     * GetCaseStateText maps a short code to a String, and GetCaseStateCode maps a String to a
     * short, using the same short type.
     */
    abstract public String GetCaseStateText(short iCode) throws IOException;

    abstract public short GetCaseStateCode(String bsState) throws IOException;
}

/*
 * Declares a single report data value, read through four string getters: name, UID, node ID and
 * source UID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * ITMSTestCaseReportDataValue
 */

public interface ITMSTestCaseReportDataValue
{
	public static final String CLSID = "B8E295DF-1ABD-447F-A9F9-D136C621B15B";
	
	public static final String IID = "8B560D1D-8FDE-11D4-9C23-00600827652A";
	
	/**
	 * Same bridge base class constant as the other interfaces in this package.
	 */
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	
	/**
	 * getName
	 */
	public String getName() throws IOException;

	/**
	 * getUID
	 */
	public String getUID() throws IOException;

	/**
	 * getNodeID
	 */
	public String getNodeID() throws IOException;

	/**
	 * getSourceUID
	 */
	public String getSourceUID() throws IOException;

}

/*
 * Declares one node of test-case report data. It exposes a label, UID, source UID, parent UID,
 * type and icon path as strings, plus a value count and index and its data values as an asset
 * collection. Its stacked data is an ITMSTestCaseReportDataCol, so nodes and collections can nest.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * ITMSTestCaseReportData
 */

public interface ITMSTestCaseReportData
{
	public static final String CLSID = "8ACF61BF-00B7-41CC-A67F-6EAD925BD893";
	
	public static final String IID = "8929440F-4C3E-11D4-9C01-00600827652A";
	
	/**
	 * Same bridge base class as the other interfaces here; ITMSTestCaseReportDataProxy extends it.
	 */
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	
	/**
	 * GetStackedData
	 */
	public ITMSTestCaseReportDataCol GetStackedData() throws IOException;

	/**
	 * getValueLabel
	 */
	public String getValueLabel() throws IOException;

	/**
	 * getValueCount
	 */
	public int getValueCount() throws IOException;

	/**
	 * getValueIndex
	 */
	public int getValueIndex() throws IOException;

	/**
	 * GetDataValues
	 */
	public ITMSAssetCol GetDataValues() throws IOException;

	/**
	 * getValueUID
	 */
	public String getValueUID() throws IOException;

	/**
	 * getValueSourceUID
	 */
	public String getValueSourceUID() throws IOException;
	
	/**
	 * getValueType
	 */
	public String getValueType() throws IOException;

	/**
	 * getValueParentUID
	 */
	public String getValueParentUID() throws IOException;

	/**
	 * getIconPath
	 */
	public String getIconPath() throws IOException;
	

}

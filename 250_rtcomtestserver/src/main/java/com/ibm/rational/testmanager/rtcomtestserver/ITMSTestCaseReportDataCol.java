/*
 * Declares a collection of report data with a count, item lookup by an Object index, an
 * Enumeration, a name, and keyed access by two int arguments. GetChildren returns another
 * collection of the same type, so collections can form a tree.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Enumeration;

/**
 * ITMSTestCaseReportDataCol
 */

public interface ITMSTestCaseReportDataCol
{
	public static final String CLSID = "3C6B75E5-92C0-44FB-BF93-19766EEA86D9";
	
	/**
	 * The proxy class passes this same literal to its base class in its class-ID and proxy-object
	 * constructors.
	 */
	public static final String IID = "8929441E-4C3E-11D4-9C01-00600827652A";
	
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	
	/**
	 * getCount
	 */
	public int getCount() throws IOException;

	/**
	 * getItem
	 */
	public Object getItem(Object vIndex) throws IOException;

	/**
	 * getEnumeration
	 */
	public Enumeration getEnumeration() throws IOException;

	/**
	 * getName
	 */
	public String getName() throws IOException;

	/**
	 * GetChildren
	 */
	public ITMSTestCaseReportDataCol GetChildren(int pszParentUID, int pszSourceUID) throws IOException;

	/**
	 * getItemByKey
	 */
	public Object getItemByKey(int pszUID, int pszSourceUID) throws IOException;

}

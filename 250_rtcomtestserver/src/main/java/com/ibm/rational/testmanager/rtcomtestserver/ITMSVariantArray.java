/*
 * Declares a list of values, each optionally carrying a name and an operator code, that is filled,
 * read and trimmed through native calls.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSVariantArray 
{
	public static final String IID = "34874091-405A-4108-ABDA-A85C5B8A085B";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "87661882-4273-436E-89E3-DD6C383E8E8E";


	void AddValue(Object vValue) throws IOException;
	void AddNamedValue(Object vVal, int iOp, String sName) throws IOException;
	void Clear() throws IOException;
	/**
	 * Count and size are carried as short, while indices are int.
	 */
	short getCount() throws IOException;
	void SetSize(short size) throws IOException;
	Object GetValue(int iIndex) throws IOException;
	Object GetNamedValue(int iIndex, String [] pName, int [] pOp) throws IOException;
	void RemoveAt(int iIndex) throws IOException;


}

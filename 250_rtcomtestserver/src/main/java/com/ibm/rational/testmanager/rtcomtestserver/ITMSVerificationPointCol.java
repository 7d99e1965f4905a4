/*
 * Declares a collection that can be counted, read by an Object key, or walked as a
 * java.util.Enumeration.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Enumeration;

public interface ITMSVerificationPointCol 
{
	public static final String IID = "C58ABED9-4CED-4CEE-A1B8-FB1A2C76D197";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "2C5BEBC3-4DE4-4A2A-B5BF-B6DD3888F009";


	public int getCount() throws IOException;
	/**
	 * Both the key and the returned item are untyped Object values.
	 */
	public Object getItem(Object vIndex) throws IOException;
	public Enumeration  getEnumeration() throws IOException;


}

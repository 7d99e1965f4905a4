/*
 * Static native methods for the collection, each given its handle first; getEnumeration returns a
 * long handle where the interface returns an Enumeration.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSVerificationPointColJNI 
{


	static public native int getCount(long native_object) throws IOException;
	static public native Object getItem(long native_object, Object vIndex) throws IOException;
	static public native long getEnumeration(long native_object) throws IOException;

}

package com.ibm.rational.test.lt.kernel;

import com.ibm.rational.test.lt.kernel.impl.KNetworkInterface;

/**
 * Access to the IP aliasing settings and network interfaces.
 *
 */
public interface IKIPAlias {

	KNetworkInterface getNetworkInterface();

	/**
	 * Sets pooling and the interface list in one call, so one cannot change without restating the
	 * other.
	 */
	void setIPAliasInfo(boolean enablePoolingIPAddress, String initNetworkInterfaceList);

	String getNetworkInterfaceList();

	boolean isIPAliasingEnabled();

}

// Stand-in for the resource monitoring library's host utilities: the canonical name of a host.
package com.ibm.rpa.rm.common.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostUtil {

	/** @return the host's canonical name, or the name itself when it cannot be resolved */
	public static String getCanonicalHostName(String hostName) {
		try {
			return InetAddress.getByName(hostName).getCanonicalHostName();
		} catch (UnknownHostException e) {
			return hostName;
		}
	}
}

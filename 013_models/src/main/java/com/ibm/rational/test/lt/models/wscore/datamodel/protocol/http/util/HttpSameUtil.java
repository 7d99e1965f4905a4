/*
 * Checks whether two HTTP call configurations, or their parts, hold the same values. Each overload
 * returns true when both arguments are null and false when only one is null; otherwise it compares
 * the fields pair by pair. The configuration overload chains the overloads for its four parts with
 * short-circuit and, so the first difference stops the check, and the proxy overload reuses the
 * basic-authentification one.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;

public final class HttpSameUtil {
	
	/**
	 * Compares the basic authentification, connection type, proxy and SSL connection of both configurations.
	 */
	static public boolean equals(HttpCallConfiguration epc, HttpCallConfiguration epc2){
		if (epc == null && epc2==null)
			return true;
		if (epc != null && epc2!=null
				&& equals(epc.getBasicAuthentification(),epc2.getBasicAuthentification())
				&& equals(epc.getConnectionType(),epc2.getConnectionType())
				&& equals(epc.getProxy(),epc2.getProxy())
				&& equals(epc.getSSLConnection(),epc2.getSSLConnection()))
			return true;
		return false;
	}

	/**
	 * User name and password are compared with equals called on the first object's values.
	 */
	static public boolean equals(BasicAuthentification ba, BasicAuthentification ba2){
		if (ba == null && ba2==null)
			return true;
		if (ba != null && ba2!=null
				&& ba.getUserName().equals(ba2.getUserName())
				&& ba.getPassword().equals(ba2.getPassword()))
			return true;
		return false;
	}
	/**
	 * Only the keep-alive value decides equality here.
	 */
	static public boolean equals(ConnectionType ct, ConnectionType ct2){
		if (ct == null && ct2==null)
			return true;
		if (ct != null && ct2!=null
				&& ct.getKeepAlive().equals(ct2.getKeepAlive()))
			return true;
		return false;
	}
	
	/**
	 * Address and port go through same, so two unset values match: ports null and null are equal,
	 * 8080 and null are not.
	 */
	static public boolean equals(Proxy p, Proxy p2){
		if (p == null && p2==null)
			return true;
		if (p != null && p2!=null
				&& same(p.getAdresse(),p2.getAdresse())
				&& equals(p.getBasicAuthentification(),p2.getBasicAuthentification())
				&& same(p.getPort(),p2.getPort()))
			return true;
		return false;
	}
	
	static public boolean equals(SSLConnection c, SSLConnection c2){
		if (c == null && c2==null)
			return true;
		if (c != null && c2!=null
				&& same(c.getStoreAlias(),c2.getStoreAlias()))
			return true;
		return false;
	}

	// Null-safe value comparison for attributes that may be unset.
	static private boolean same(Object o, Object o2){
		// Example: same(null, null) is true, same(null, 5) is false, same(5, 5) calls equals and
		// is true.
		return o == null ? o2 == null : o.equals(o2);
	}

}

package com.ibm.rational.ttt.common.cxf.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;

import org.apache.cxf.transports.http.configuration.ProxyServerType;

/**
 * The HTTP settings with which a security token service (STS) named by a WS-Policy is called: the
 * type of the proxy set for imports, the workspace's WSDL store and the SSL and protocol
 * configurations of the call, set by the UI before a call.
 */
public class StsHttpConfigurationStore {

	private static ProxyServerType proxyServerType = ProxyServerType.HTTP;
	private static WSDLStore wsdlStore;

	public static synchronized void setProxyServerType(ProxyServerType type) {
		proxyServerType = type;
	}

	public static synchronized void setWSDLStore(WSDLStore store) {
		wsdlStore = store;
	}

	private static SSLConfigurationManager confSSL;
	private static ProtocolConfigurationStoreManager protocolConf;

	public static synchronized void setConfSSL(SSLConfigurationManager conf) {
		confSSL = conf;
	}

	public static synchronized void setProtocolConf(ProtocolConfigurationStoreManager conf) {
		protocolConf = conf;
	}
}

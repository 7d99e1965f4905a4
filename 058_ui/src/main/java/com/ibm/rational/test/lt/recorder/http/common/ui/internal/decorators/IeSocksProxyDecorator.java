/*
 * Supplies a SOCKS server string, e.g. port 8080 gives socks=localhost:8080.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

public class IeSocksProxyDecorator extends IeProxyDecorator {


	@Override
	protected String getRegistryValue(int port) {
		return new StringBuilder().append("socks=localhost:").append(port).toString(); //$NON-NLS-1$
	}



}

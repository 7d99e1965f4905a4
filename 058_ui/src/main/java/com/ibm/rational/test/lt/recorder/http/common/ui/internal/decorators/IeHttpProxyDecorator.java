/*
 * Supplies the proxy registry value as localhost plus port, so 8080 gives "localhost:8080".
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

public class IeHttpProxyDecorator 
				extends IeProxyDecorator
{

	@Override
	protected String getRegistryValue(int port) {
		return "localhost:" + port; //$NON-NLS-1$ 
	}
}

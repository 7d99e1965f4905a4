// Stand-in for the base of the typed proxies of the SAP GUI scripting objects (a host program's
// type library, not installed here): the SAP command wizards leave its own methods out of the
// property lists of a component's proxy. No typed proxy stands here: the wizards list no property.
package com.ibm.rational.test.lt.runtime.sap.proxy;

import com.ibm.bridge2java.Dispatch;

public class SapProxyDispatch extends Dispatch {

	public SapProxyDispatch(int handle) {
		super(handle);
	}
}

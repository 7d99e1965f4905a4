// Stand-in for the base of the typed proxies of the SAP GUI scripting objects (a host program's
// type library, not installed here): it holds the handle of a scripting object, as the bridge's
// Dispatch does, through which a proxy (GuiButton, GuiTextField, ...) reaches the object's members
// by name. It is no Dispatch: the SAP command wizards list every public method of a component's
// proxy but this class's, and the bridge's would stand among them.
package com.ibm.rational.test.lt.runtime.sap.proxy;

import com.ibm.bridge2java.Dispatch;

public class SapProxyDispatch {

	private final int handle;

	public SapProxyDispatch(int handle) {
		this.handle = handle;
	}

	/** The scripting object behind the handle. */
	protected Dispatch.Target object() {
		return (Dispatch.Target) Dispatch.lookup(handle);
	}
}

// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// makes proxies and external states.
package com.ibm.team.interop.common;

import com.ibm.team.interop.common.internal.ExternalProxy;
import com.ibm.team.interop.common.internal.ExternalState;

public final class InteropFactory {

	public static final InteropFactory INSTANCE = new InteropFactory();

	private InteropFactory() {
	}

	public IExternalProxy createExternalProxy() {
		return new ExternalProxy();
	}

	public IExternalState createExternalState() {
		return new ExternalState();
	}
}

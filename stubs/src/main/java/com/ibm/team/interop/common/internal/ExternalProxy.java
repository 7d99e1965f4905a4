// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// a proxy, held by the repository as an item.
package com.ibm.team.interop.common.internal;

import com.ibm.team.interop.common.IExternalProxy;
import com.ibm.team.interop.common.IExternalProxyHandle;
import com.ibm.team.interop.common.IExternalState;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

public class ExternalProxy extends AuditableImpl implements IExternalProxy {

	private String uri;
	private IItemHandle state;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public IItemHandle getExternalStateItemHandle() {
		return state;
	}

	public void setExternalState(IExternalState state) {
		this.state = state == null ? null : state.getItemHandle();
	}

	@Override
	public IItem getWorkingCopy() {
		ExternalProxy copy = new ExternalProxy();
		copy.itemId = itemId;
		copy.workingCopy = true;
		copy.uri = uri;
		copy.state = state;
		return copy;
	}

	@Override
	public String itemTypeName() {
		return "ExternalProxy";
	}

	@Override
	public IItemType getItemType() {
		return ITEM_TYPE;
	}

	/** A handle of a proxy. */
	public static class Handle extends AuditableHandleImpl implements IExternalProxyHandle {
	}
}

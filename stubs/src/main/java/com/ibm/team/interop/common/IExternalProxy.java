// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// the proxy of an outside item, known by its URI, and the state last read of it.
package com.ibm.team.interop.common;

import com.ibm.team.interop.common.internal.ExternalProxy;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;

public interface IExternalProxy extends IItem, IExternalProxyHandle {

	IItemType ITEM_TYPE = new IItemType.ItemType("ExternalProxy", "com.ibm.team.interop", ExternalProxy::new, id -> new ExternalProxy.Handle());

	String getUri();

	/** The handle of the external state, null when it has none. */
	IItemHandle getExternalStateItemHandle();

	void setExternalState(IExternalState state);
}

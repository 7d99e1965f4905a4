// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// the values of an outside item, by name.
package com.ibm.team.interop.common;

import com.ibm.team.repository.common.IItem;

import java.util.Map;

public interface IExternalState extends IItem {

	Map<String, Object> getState();

	void setState(Map<String, Object> state);
}

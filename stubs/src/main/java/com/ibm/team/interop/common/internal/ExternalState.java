// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// an external state, held by the repository as an item.
package com.ibm.team.interop.common.internal;

import com.ibm.team.interop.common.IExternalState;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

import java.util.HashMap;
import java.util.Map;

public class ExternalState extends AuditableImpl implements IExternalState {

	private Map<String, Object> state = new HashMap<>();

	public Map<String, Object> getState() {
		return state;
	}

	public void setState(Map<String, Object> state) {
		this.state = new HashMap<>(state);
	}

	@Override
	public IItem getWorkingCopy() {
		ExternalState copy = new ExternalState();
		copy.itemId = itemId;
		copy.workingCopy = true;
		copy.state = new HashMap<>(state);
		return copy;
	}

	@Override
	public String itemTypeName() {
		return "ExternalState";
	}
}

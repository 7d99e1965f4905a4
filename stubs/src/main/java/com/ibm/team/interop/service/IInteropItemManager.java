// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// makes, finds, reads and writes the items of one type for the synchronization with outside items.
package com.ibm.team.interop.service;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;
import java.util.Map;

public interface IInteropItemManager {

	IItem createItem(Map<String, ?> itemState, IProcessArea parent, Map<String, ?> commitArgs) throws TeamRepositoryException;

	IItemHandle findItem(Map<String, ?> itemState, IProcessArea parent, Map<String, ?> commitArgs) throws TeamRepositoryException;

	Map<String, ?> getState(IItem item, List<String> attributes, Map<String, ?> fetchArgs) throws TeamRepositoryException;

	IItem saveState(IItem workingItem, Map<String, ?> state, IProcessArea parent, Map<String, ?> args) throws TeamRepositoryException;
}

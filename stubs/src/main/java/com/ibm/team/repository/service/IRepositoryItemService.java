// Stand-in for the team server (the repository that the user service runs in; no server here):
// its item service.
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IRepositoryItemService {

	/** All the properties of an item. */
	String[] COMPLETE = {};

	/** The items of the handles that exist. */
	IItem[] fetchItems(IItemHandle[] handles, String[] properties) throws TeamRepositoryException;

	IItem fetchItem(IItemHandle handle, String[] properties) throws TeamRepositoryException;

	IItem saveItem(IItem item) throws TeamRepositoryException;

	void deleteItem(IItemHandle handle) throws TeamRepositoryException;
}

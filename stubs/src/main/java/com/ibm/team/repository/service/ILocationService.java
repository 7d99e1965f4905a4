// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// its location service: the item that a location names.
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface ILocationService {

	/** @throws com.ibm.team.repository.common.ItemNotFoundException when no such item is held */
	IItem resolveItem(Location location, String[] properties) throws TeamRepositoryException;
}

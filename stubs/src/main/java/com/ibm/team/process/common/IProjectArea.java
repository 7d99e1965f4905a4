// Stand-in for the team server (the repository that the user service runs in; no server here):
// a project area, with its members and team areas.
package com.ibm.team.process.common;

import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;

import java.util.List;

public interface IProjectArea extends IProcessArea, IProjectAreaHandle {

	IItemType ITEM_TYPE = new IItemType.ItemType("ProjectArea", "com.ibm.team.process", () -> new ProjectArea(null), id -> new ProjectArea.Handle());

	String getName();

	IContributorHandle[] getMembers();

	List<ITeamAreaHandle> getTeamAreas();
}

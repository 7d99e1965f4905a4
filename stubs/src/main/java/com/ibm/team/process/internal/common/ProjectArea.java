// Stand-in for the team server (the repository that the user service runs in; no server here):
// a project area.
package com.ibm.team.process.internal.common;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

import java.util.ArrayList;
import java.util.List;

public class ProjectArea extends AuditableImpl implements IProjectArea {

	private final String name;
	private final List<IContributorHandle> members = new ArrayList<>();
	private final List<ITeamAreaHandle> teamAreas = new ArrayList<>();

	public ProjectArea(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IContributorHandle[] getMembers() {
		return members.toArray(new IContributorHandle[0]);
	}

	public List<ITeamAreaHandle> getTeamAreas() {
		return teamAreas;
	}

	public boolean hasMember(IContributorHandle contributor) {
		return members.stream().anyMatch(m -> m.sameItemId(contributor));
	}

	public void addMember(IContributorHandle contributor) {
		members.add(contributor);
	}

	@Override
	public IItem getWorkingCopy() {
		ProjectArea copy = new ProjectArea(name);
		copy.itemId = itemId;
		copy.members.addAll(members);
		copy.teamAreas.addAll(teamAreas);
		return copy;
	}

	@Override
	public String itemTypeName() {
		return "ProjectArea";
	}

	@Override
	public IItemType getItemType() {
		return ITEM_TYPE;
	}

	/** A handle of a project area. */
	public static class Handle extends AuditableHandleImpl implements IProjectAreaHandle {
	}
}

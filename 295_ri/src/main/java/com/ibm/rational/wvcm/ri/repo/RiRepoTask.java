/*
 * Models a repository task, whose ACTIVITY_LIST starts empty and holds the activities that do it.
 * doCreateGeneratedTask lets RiRepoActivity.generatedParent pick the parent, derives a unique name
 * from the location's last segment and then writes the requested creation properties.
 */
package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.TaskImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Task;
import javax.wvcm.WvcmException;

/** A task that activities do. */
public class RiRepoTask extends RiRepoResource {

	@Override
	public Class<?> get_proxyClass() {
		return TaskImpl.class;
	}

	protected RiRepoTask(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		// Every task starts with its own empty activity list.
		createProperty(Task.ACTIVITY_LIST, new ArrayList<RiRepoActivity>());
	}

	/** Makes a task where the repository chooses, as for a generated activity. */
	public static RiRepoTask doCreateGeneratedTask(SrvcProvider provider, Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		// The parent comes from generatedParent rather than from the location's own parent folder.
		RiRepoResource parent = RiRepoActivity.generatedParent(provider, location);
		// uniqueName starts from the requested last segment, so the task may be bound under a
		// different name than the one asked for.
		RiRepoTask task = new RiRepoTask(parent, RiRepo.uniqueName(parent, location.lastSegment()), provider, parent.get_repo());
		// The static creation-property writer of RiRepoControllableResource is reused for this
		// task.
		RiRepoControllableResource.writeCreationProperties(task, updates, updated, feedback);
		return task;
	}
}

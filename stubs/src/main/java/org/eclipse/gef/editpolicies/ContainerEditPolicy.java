/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of a container's children.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public abstract class ContainerEditPolicy extends GraphicalEditPolicy {

	@Override
	public Command getCommand(Request request) {
		if (RequestConstants.REQ_CREATE.equals(request.getType())) return getCreateCommand((CreateRequest) request);
		if (RequestConstants.REQ_ORPHAN_CHILDREN.equals(request.getType())) return getOrphanChildrenCommand((GroupRequest) request);
		return null;
	}

	protected abstract Command getCreateCommand(CreateRequest request);

	protected Command getOrphanChildrenCommand(GroupRequest request) {
		return null;
	}
}

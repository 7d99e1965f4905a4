/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of an edit part's deletion.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

public abstract class ComponentEditPolicy extends AbstractEditPolicy {

	/** The deletion of the host (REQ_DELETE). */
	@Override
	public Command getCommand(Request request) {
		return RequestConstants.REQ_DELETE.equals(request.getType()) ? createDeleteCommand((GroupRequest) request) : null;
	}

	protected Command createDeleteCommand(GroupRequest request) {
		return null;
	}
}

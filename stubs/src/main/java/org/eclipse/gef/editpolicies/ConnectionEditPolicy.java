/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of a connection's deletion.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

public abstract class ConnectionEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request request) {
		return RequestConstants.REQ_DELETE.equals(request.getType()) ? getDeleteCommand((GroupRequest) request) : null;
	}

	protected abstract Command getDeleteCommand(GroupRequest request);
}

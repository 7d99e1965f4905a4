/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a policy of an edit part.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

public abstract class AbstractEditPolicy implements EditPolicy {

	private EditPart host;

	public EditPart getHost() {
		return host;
	}

	public void setHost(EditPart host) {
		this.host = host;
	}

	public Command getCommand(Request request) {
		return null;
	}

	public void activate() {
	}

	public void deactivate() {
	}
}

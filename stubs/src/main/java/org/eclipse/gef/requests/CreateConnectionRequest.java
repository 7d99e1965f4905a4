/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the request to draw a connection: started on the source, ended on the target.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class CreateConnectionRequest extends CreateRequest {

	private Command startCommand;
	private EditPart source;
	private EditPart target;

	public Command getStartCommand() {
		return startCommand;
	}

	public void setStartCommand(Command command) {
		startCommand = command;
	}

	public EditPart getSourceEditPart() {
		return source;
	}

	public void setSourceEditPart(EditPart part) {
		source = part;
	}

	public EditPart getTargetEditPart() {
		return target;
	}

	public void setTargetEditPart(EditPart part) {
		target = part;
	}
}

/*
 * Supplies the delete command for a link in the activity diagram editor. A link running from an
 * Initial node to an InitBlock gets no command, so it cannot be removed. Any other link is wrapped
 * in a ConnectionCommand bound to the first DiagramEditPart found among the children of the host's
 * parent.
 */
package com.ibm.rational.testrt.ui.editors.ad.policies;

import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.ui.editors.ad.commands.ConnectionCommand;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class LinkConnectionEditPolicy extends ConnectionEditPolicy {
	
	@Override
	protected Command getDeleteCommand(GroupRequest request) {

		Link link = (Link)(getHost().getModel());
		if (link != null) {
			// Returning null gives GEF no command, so this Initial-to-InitBlock link stays in
			// place.
			if ((link.getSource() instanceof Initial) && (link.getTarget() instanceof InitBlock)) {
				return null;
			}

		}
		// Delete the Connection
		EditPart ajma = getHost().getParent();
		DiagramEditPart diagramEP = null;

		// The diagram part is searched for among the children of the host's parent, and the first
		// match is used.
		for (int i=0; i<ajma.getChildren().size(); i++) {
			if (ajma.getChildren().get(i) instanceof DiagramEditPart) {
				diagramEP  = (DiagramEditPart)ajma.getChildren().get(i);
				break;
			} 
		}
		
		
		assert(diagramEP != null);

		// Only the link is set on this command; no source or target is given.
		ConnectionCommand dbc = new ConnectionCommand(diagramEP);
		dbc.setLink((Link)(getHost().getModel()));
		return dbc;
	}

		
}

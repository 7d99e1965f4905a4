/*
 * Undoable GEF command that sets the contents-adjusting flag of the edit part's model element to
 * the given value; undo writes the opposite value instead of a saved previous one.
 */
package com.ibm.rational.testrt.ui.views.callgraph.commands;

import com.ibm.rational.testrt.callgraph.core.model.ModelElement;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class AdjustingCommand extends Command {

	private EditPart part;
	private boolean adjusting;
	
	public AdjustingCommand(EditPart part, boolean adjusting) {
		this.part = part;
		this.adjusting = adjusting;	
	}
	
	public void execute() {
		ModelElement elt = (ModelElement)part.getModel();
		elt.setContentsAdjusting(adjusting);
	}

	public void undo() {
		ModelElement elt = (ModelElement)part.getModel();
		elt.setContentsAdjusting(!adjusting);
	}

}

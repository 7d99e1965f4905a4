/*
 * Cuts by running a private copy action and then the inherited GEF delete. Both actions are kept
 * on the same selection and selection provider, and cut is enabled only when copy and delete would
 * each be enabled.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

class DiagramNodeCutAction extends DeleteAction {
	private DiagramNodeCopyAction a_copy;

	public DiagramNodeCutAction(IWorkbenchPart part)
	{
		super(part);
		setId(ActionFactory.CUT.getId());
		setText(UMSG.CUT_MENU_LBL);
		setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_CUT"));
		setActionDefinitionId("org.eclipse.ui.edit.cut");
		// This copy action sees a selection only through the forwarding in setSelection and
		// setSelectionProvider below.
		this.a_copy = new DiagramNodeCopyAction(part);
	}

	protected boolean calculateEnabled()
	{
		boolean enc = a_copy.calculateEnabled();
		boolean end = super.calculateEnabled();
		if (enc && end) return true;
		return false;
	}

	/**
	 * Invoke the copy and then the delete
	 */
	public void run() {
		// Copying first captures the nodes while they are still in the diagram; the delete then
		// removes them.
		a_copy.run();
		super.run();
	}

	protected void setSelection(ISelection selection) {
		a_copy.setSelection(selection);
		super.setSelection(selection);
	}

	public void setSelectionProvider(org.eclipse.jface.viewers.ISelectionProvider provider) {
		super.setSelectionProvider(provider);
		a_copy.setSelectionProvider(provider);
	}

	/**
	 * see {@link DeleteAction#createDeleteCommand(List)}
	 */
	public Command createDeleteCommand(List objects) {
		Command cmd = super.createDeleteCommand(objects);
		// Labelling the delete command with this action's text makes the undo history show it as a
		// cut.
		if (cmd != null) cmd.setLabel(this.getText());
		return cmd;
	}
}

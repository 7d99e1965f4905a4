/*
 * Undoable command that appends a StubBehavior to a Stub and selects it in the tree viewer; undo
 * removes it from both the model and the viewer and restores the selection the viewer had when the
 * command was built.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class AddStubBehaviorCommand extends Command {
	private Stub stub;
	private StubBehavior added;
	private TreeViewer viewer;
	private ISelection selection;

	public AddStubBehaviorCommand(Stub _stub, StubBehavior _added, TreeViewer tv) {
		super(MSG.ASB_CMD_ADD_LABEL);
		viewer = tv;
		stub = _stub;
		added = _added;
		// Captured at construction, before execute moves the selection to the new behavior, so
		// undo can put it back.
		selection = viewer.getSelection();
	}

	public void execute() {
		stub.getStubBehaviors().add(added);
		viewer.refresh();
		viewer.setSelection(new StructuredSelection(added));
	}

	public void undo() {
		stub.getStubBehaviors().remove(added);
		viewer.remove(added);
		viewer.setSelection(selection);
	}
}

/*
 * Undoable GEF command that renames a stub ParameterCall. The old name, the viewer selection and
 * the owning StubBehavior are captured in the constructor, so undo returns to the state at
 * creation time. execute and undo follow the same steps: reveal the behavior, set the name,
 * refresh and reselect in the tree viewer, then revalidate. Redo uses Command's default, which
 * calls execute again.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.util.EMFUtil;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

class ChangeParameterNameCommand extends Command {
	private ParameterCall pc;
	private String new_name;
	private String old_name;
	private CallsDefinitionEBlock editor;
	private ISelection old_selection;
	private StubBehavior model;

	ChangeParameterNameCommand(ParameterCall _pc, String _new_name, CallsDefinitionEBlock _editor) {
		pc = _pc;
		new_name = _new_name;
		editor = _editor;
		old_name = pc.getName();
		old_selection = _editor.getTestedVariableViewer().getSelection();
		model = EMFUtil.getParent(pc, StubBehavior.class);
	}
	
	public void execute() {
		editor.revealStubBehavior(model);
		pc.setName(new_name);
		TreeViewer viewer = editor.getTestedVariableViewer();
		viewer.refresh(pc, true);
		viewer.setSelection(new StructuredSelection(pc), true);
		viewer.getControl().setFocus();
		// The editor is revalidated after every name change, in both directions.
		editor.doValidate();
	}
	
	public void undo() {
		editor.revealStubBehavior(model);
		pc.setName(old_name);
		TreeViewer viewer = editor.getTestedVariableViewer();
		viewer.refresh(pc, true);
		viewer.setSelection(old_selection, true);
		viewer.getControl().setFocus();
		editor.doValidate();
	}
}

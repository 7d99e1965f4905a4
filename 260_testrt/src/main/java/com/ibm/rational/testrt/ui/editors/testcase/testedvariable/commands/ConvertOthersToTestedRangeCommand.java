/*
 * Undoable command that turns an array's others entry into an explicit tested range with a given
 * begin and end. The others variable is placed under the new range, the range is appended to the
 * array's range list, and the container's others entry is cleared. Undo reverses this and selects
 * the restored others entry. Both directions refresh the viewer, move the selection and ask the
 * editor to validate.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.util.Range;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;

public class ConvertOthersToTestedRangeCommand extends Command {
	private TestedVariable var;
	private ITestedVariableEditorBlock context;
	private TestedRange new_range;

	public ConvertOthersToTestedRangeCommand(TestedVariable tv, Range nr, ITestedVariableEditorBlock _context) {
		if (_context == null) throw new Error("command require an editor context");

		String others_or_all;
		// The label reads others when the array already has ranges and all when it has none.
		if (tv.getArrayRanges() != null && tv.getArrayRanges().size() > 0) others_or_all = "others";
		else others_or_all = "all";
		setLabel(NLS.bind(MSG.ConvertOthersToTestedRangeCommandLabel, others_or_all));

		var = tv;
		context = _context;
		// The range is created once and reused by every redo, so undo and redo keep moving the
		// same object.
		new_range =  TestedVariableAccess.createTestedRange(nr.getBegin(), nr.getEnd());
	}

	public void execute() {
		primExec(true);
	}

	private void primExec(boolean reveal) {
		// c is the array variable that owns the others entry, read before anything is moved.
		TestedVariable c = (TestedVariable)(var.eContainer());
		TreeViewer viewer = context.getTestedVariableViewer();
		ITreeContentProvider p = (ITreeContentProvider)viewer.getContentProvider();
		// The viewer's parent of var is the node to reveal and refresh; when the content provider
		// reports none, the container c is used instead.
		Object o = p.getParent(var);
		if (reveal && context != null) context.revealEditor(o == null ? (Object)c : o);
		// Both execute and redo reach here with reveal set to true; undo reverses these three
		// steps in the opposite order.
		new_range.setVariable(var);
		c.setArrayOthers(null);
		c.getArrayRanges().add(new_range);
		viewer.refresh(o == null ? (Object)c : o, true);
		viewer.setSelection(new StructuredSelection(new_range), true);
		if (context != null) context.doValidate();
	}

	public void redo() {
		primExec(true);
		}

	public void undo(){
		// The container is taken from the range's EMF container, so this runs while the range is
		// still in the list.
		TestedVariable c = (TestedVariable)(new_range.eContainer());
		TreeViewer viewer = context.getTestedVariableViewer();
		ITreeContentProvider p = (ITreeContentProvider)viewer.getContentProvider();
		Object o = p.getParent(new_range);
		if (context != null) context.revealEditor(o == null ? (Object)c : o);
		c.getArrayRanges().remove(new_range);
		// The range's variable becomes the container's others entry again and is detached from the
		// range.
		c.setArrayOthers(new_range.getVariable());
		new_range.setVariable(null);
		viewer.refresh(o == null ? (Object)c : o, true);
		viewer.setSelection(new StructuredSelection(c.getArrayOthers()),true);
		if (context != null) context.doValidate();
	}

}

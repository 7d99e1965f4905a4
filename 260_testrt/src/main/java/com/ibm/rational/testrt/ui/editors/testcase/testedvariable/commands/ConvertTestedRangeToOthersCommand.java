/*
 * Undoable command that removes a tested range from an array and makes its variable the array's
 * others entry. The constructor records the container, its previous others entry and the range's
 * position. Execute and redo detach the range; undo puts the previous others back and reinserts
 * the range where it was. Each direction refreshes the viewer, selects the affected node and asks
 * the editor to validate.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;

public class ConvertTestedRangeToOthersCommand extends Command {

	private TestedRange range;
	private TestedVariable container;
	/**
	 * Others entry replaced by execute, possibly null; undo reinstates it.
	 */
	private TestedVariable old_others;
	private ITestedVariableEditorBlock context;
	private int range_index;
		
	public ConvertTestedRangeToOthersCommand(TestedRange rg, ITestedVariableEditorBlock _context) {
		if (_context == null) throw new Error("command require an editor context");
		
		context = _context;
		range = rg;
		container = (TestedVariable)(range.eContainer());
		old_others = container.getArrayOthers();
		String others_or_all;
		// The label reads all when this is the only range and others when further ranges remain.
		if (container.getArrayRanges().size() > 1) others_or_all = "others";
		else others_or_all = "all";
		setLabel(NLS.bind(MSG.ConvertTestedRangeToOthersCommandLabel, others_or_all));
		// Position recorded so undo keeps range order; for ranges [r0, r1, r2], converting r1
		// records 1 and undo inserts it back at index 1.
		range_index = container.getArrayRanges().indexOf(range);
	}

	public void execute() {
		primExec(true);
	}
		
	private void primExec(boolean reveal) {
		TreeViewer viewer = context.getTestedVariableViewer();
		ITreeContentProvider p = (ITreeContentProvider)viewer.getContentProvider();
		Object o = p.getParent(range);
		if (reveal && context != null) context.revealEditor(o == null ? (Object)range : o);
		// The range is removed and its variable replaces whatever others entry the container had.
		container.getArrayRanges().remove(range);
		container.setArrayOthers(range.getVariable());		
		viewer.refresh(o == null ? (Object)container : o, true);
		viewer.setSelection(new StructuredSelection(container.getArrayOthers()));
		if (context != null) context.doValidate();
	}
	public void redo() {
		primExec(true);
	}

	public void undo(){
		TreeViewer viewer = context.getTestedVariableViewer();
		ITreeContentProvider p = (ITreeContentProvider)viewer.getContentProvider();
		// The parent is looked up for the current others entry, which after execute is the range's
		// former variable.
		Object o = p.getParent(container.getArrayOthers());
		if (context != null) context.revealEditor(o == null ? (Object)container : o);
		// This must come before old_others overwrites the container's entry, because it reads
		// getArrayOthers.
		range.setVariable(container.getArrayOthers()); 
		container.setArrayOthers(old_others); 
		container.getArrayRanges().add(range_index, range);
		viewer.refresh(o == null ? (Object)container : o, true);
		viewer.setSelection(new StructuredSelection(range), true);
		if (context != null) context.doValidate();
	}
	
}

/*
 * Clears the return value of chosen call definitions as an undoable command, with each choice
 * represented by a return placeholder tied to its call. The constructor saves each call's current
 * return value and the tree selection. execute nulls the values, drops the placeholders from the
 * block's map keyed by call and selects the calls. undo restores both the values and the map
 * entries, then refreshes the tree and reapplies the old selection.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

class DeleteReturnCommand extends Command
{
	private List<ReturnPlaceHolder> removed;
	/**
	 * Parallel to removed: entry i is the return value that the call of placeholder i held at
	 * construction.
	 */
	private TestedVariable[] old_return_values;
	private CallsDefinitionEBlock editor;
	private StubBehavior model;
	private ISelection old_selection;

	DeleteReturnCommand(StubBehavior _model, List<ReturnPlaceHolder> _removed, CallsDefinitionEBlock _editor)
	{
		model = _model;
		editor = _editor;
		removed = _removed;
		old_selection = editor.getTestedVariableViewer().getSelection();
		old_return_values = new TestedVariable[removed.size()];
		for (int i=0; i<old_return_values.length; i++)
		{
			CallsDefinition cdef = removed.get(i).getCall();
			old_return_values[i] = cdef.getReturnValue();
		}
	}

	public void execute()
	{
		editor.revealStubBehavior(model);
		TreeViewer viewer = editor.getTestedVariableViewer();
		Iterator<ReturnPlaceHolder> iter = removed.iterator();
		ArrayList<CallsDefinition> parent = new ArrayList<CallsDefinition>();
		while (iter.hasNext())
		{
			ReturnPlaceHolder rph = iter.next();
			viewer.remove(rph);
			rph.getCall().setReturnValue(null);
			parent.add(rph.getCall());
			// Keeps the block's placeholder map consistent with the cleared value; undo puts the
			// same placeholder back under the same call.
			editor.return_placeholders.remove(rph.getCall());
		}
		viewer.setSelection(new StructuredSelection(parent), true);
    	viewer.getControl().setFocus();
		editor.doValidate();
	}

	public void undo()
	{
		editor.revealStubBehavior(model);
		for (int i=0; i<removed.size(); i++)
		{
			ReturnPlaceHolder rph = removed.get(i);
			rph.getCall().setReturnValue(old_return_values[i]);
			editor.return_placeholders.put(rph.getCall(), rph);
		}
		TreeViewer viewer = editor.getTestedVariableViewer();
    	viewer.refresh();
		viewer.setSelection(old_selection, true);
    	viewer.getControl().setFocus();
		editor.doValidate();
	}
}

/*
 * Deletes parameter calls from their call definitions as an undoable command driven from the
 * tested-variable tree of a call-definitions block. Before any change, the constructor records
 * each parameter's owning definition, its index there and the tree's current selection. execute
 * removes the parameters and selects their owners; undo puts them back at those indexes and
 * restores the old selection. Both paths first reveal the behavior and end by revalidating the
 * editor.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

class DeleteParameterCommand extends Command
{
	private List<ParameterCall> removed;
	private CallsDefinition[] parent;
	private int[] indexes;
	private CallsDefinitionEBlock editor;
	private StubBehavior model;
	private ISelection old_selection;

	DeleteParameterCommand(StubBehavior _model, List<ParameterCall> _removed, CallsDefinitionEBlock _editor)
	{
		model = _model;
		editor = _editor;
		removed = _removed;
		parent = new CallsDefinition[removed.size()];
		indexes = new int[removed.size()];
		int i = 0;
		for (ParameterCall pc : removed)
		{
			parent[i] = (CallsDefinition)pc.eContainer();
			indexes[i] = parent[i].getParameters().indexOf(pc);
			i++;
		}
		old_selection = editor.getTestedVariableViewer().getSelection();
	}

	public void execute()
	{
		editor.revealStubBehavior(model);
		TreeViewer viewer = editor.getTestedVariableViewer();
		Iterator<ParameterCall> iter = removed.iterator();
		while (iter.hasNext())
		{
			ParameterCall pc = iter.next();
			// Drops the tree item directly rather than refreshing; the owners of the removed
			// parameters become the selection afterwards.
			viewer.remove(pc);
			((CallsDefinition)pc.eContainer()).getParameters().remove(pc);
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
			ParameterCall pc = removed.get(i);
			parent[i].getParameters().add(indexes[i], pc);
		}
		TreeViewer viewer = editor.getTestedVariableViewer();
    	viewer.refresh();
		viewer.setSelection(old_selection, true);
    	viewer.getControl().setFocus();
		editor.doValidate();
	}
}

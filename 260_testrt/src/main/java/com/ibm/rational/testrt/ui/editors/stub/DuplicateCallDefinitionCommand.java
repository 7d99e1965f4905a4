/*
 * Duplicates one call definition within a stub behavior as an undoable command. execute makes a
 * deep EMF copy of the source only once. redo appends that same copy to the end of the definition
 * list and selects it, so repeated undo and redo move a single object in and out. undo removes the
 * copy from model and viewer and reselects the source.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.StubBehavior;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class DuplicateCallDefinitionCommand extends Command
{
	private StubBehavior behavior;
	private CallsDefinition source;
	private CallsDefinition duplicate;
	private CallsDefinitionEBlock eb;

	public DuplicateCallDefinitionCommand(StubBehavior _behavior, CallsDefinition src, CallsDefinitionEBlock _eb)
	{
		super(MSG.DCD_CMD_DUPLICATE_LABEL);
		eb = _eb;
		behavior = _behavior;
		source = src;
	}

	public void execute()
	{
		duplicate = EcoreUtil.copy(source);
		redo();
	}

	public void redo()
	{
		eb.revealStubBehavior(behavior);
		behavior.getDefinitions().add(duplicate);

		eb.tv_call_defs.refresh();
		eb.tv_call_defs.setSelection(new StructuredSelection(duplicate));
	}

	public void undo()
    {
		eb.revealStubBehavior(behavior);
		behavior.getDefinitions().remove(duplicate);
		eb.tv_call_defs.remove(duplicate);
		eb.tv_call_defs.setSelection(new StructuredSelection(source));
    }
}

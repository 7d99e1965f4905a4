/*
 * Adds one tested variable to a check block's model and its tree as an undoable GEF command,
 * selects the new variable, updates the up, down and delete buttons, and revalidates. undo removes
 * the variable and restores the selection taken at execute.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class AddVarCommand extends Command {
	private TestedVariable var;
	private ISelection old_selection;
	private CheckEBlock cb;

	AddVarCommand(CheckEBlock cb, TestedVariable variable, String command_name){
		super(command_name);
		var = variable;
		old_selection = cb.tv_vars.getSelection();
		this.cb = cb;
	}
	public void execute(){
		// Taken again here so that undo restores the selection from just before execution rather
		// than from when the command was built.
		old_selection = cb.tv_vars.getSelection();
		primExec();
	}
	private void primExec(){
		cb.getModel().getVariables().add(var);
		cb.tv_vars.add(cb.getModel(), var);
		cb.tv_vars.setSelection(new StructuredSelection(var), true);
		cb.ti_up.setEnabled(true);
		// The variable is appended to the end of the list, so moving it down is disabled while
		// moving it up stays enabled.
		cb.ti_down.setEnabled(false);
		cb.ti_delete.setEnabled(true);
		cb.doValidate();		
	}
	public void undo(){
		cb.revealCheckBlock(cb.getModel());
		cb.getModel().getVariables().remove(var);
		cb.tv_vars.remove(var);
		cb.tv_vars.setSelection(old_selection);
		cb.doValidate();
	}
	public void redo(){
		cb.revealCheckBlock(cb.getModel());
		primExec();
	}
}

/*
 * Undoable command that detaches a tested variable from its application symbol and can reattach
 * it. The symbol is captured at construction, so undo restores the binding that existed then. Redo
 * and undo also reveal, select and focus the variable in the editor's viewer, while execute only
 * refreshes it.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class ConvertApplicationToTestedVariableCommand extends Command {
	
	private TestedVariable variable;
	private Symbol old_app_variable;
	private ITestedVariableEditorBlock editor;

	public ConvertApplicationToTestedVariableCommand(TestedVariable var, ITestedVariableEditorBlock ed) {
		super(MSG.ConvertApplicationToTestedVariableCommandLabel);
		editor = ed;
		variable = var;
		// Captured before any change; if it is null, undo leaves the variable unbound.
		old_app_variable = var.getVariable();
	}

	public void execute () {
		variable.setVariable(null);
		editor.getTestedVariableViewer().refresh(variable, true);
	}
	
	public void redo () {
		editor.revealEditor(variable);
		variable.setVariable(null);
		editor.getTestedVariableViewer().refresh(variable, true);
		editor.getTestedVariableViewer().setSelection(new StructuredSelection(variable), true);
		editor.getTestedVariableViewer().getControl().setFocus();
	}
	
	public void undo()    {
		editor.revealEditor(variable);
		variable.setVariable(old_app_variable);
		editor.getTestedVariableViewer().refresh(variable, true);
		editor.getTestedVariableViewer().setSelection(new StructuredSelection(variable), true);
		editor.getTestedVariableViewer().getControl().setFocus();
	}
}

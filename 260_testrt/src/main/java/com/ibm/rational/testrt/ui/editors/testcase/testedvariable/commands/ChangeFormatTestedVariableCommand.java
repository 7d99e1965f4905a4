/*
 * Changes a tested variable's display format as an undoable command and keeps the earlier format
 * for undo.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class ChangeFormatTestedVariableCommand extends Command {
    
    private TestedVariable variable;
    private DisplayType old_display_type;
    private DisplayType new_display_type;
    private ITestedVariableEditorBlock editor;

    public ChangeFormatTestedVariableCommand(TestedVariable var, DisplayType nt, ITestedVariableEditorBlock ed){
        super(MSG.ChangeDisplayFormatTestedVariableCommandLabel);
        editor = ed;
        variable = var;
        // Captured at construction, so undo restores the format from before the command was
        // created, whatever the last execute set.
        old_display_type = var.getFormat();
        new_display_type = nt;
    }

    @Override
    public void execute() {
        // The first execute only sets the format and refreshes; redo and undo also reveal the
        // editor, select the variable and give the viewer control focus.
        variable.setFormat(new_display_type);
        editor.getTestedVariableViewer().refresh(variable, true);
    }

    @Override
    public void redo() {
        editor.revealEditor(variable);
        variable.setFormat(new_display_type);
        editor.getTestedVariableViewer().refresh(variable, true);
        editor.getTestedVariableViewer().setSelection(new StructuredSelection(variable), true);
        editor.getTestedVariableViewer().getControl().setFocus();
    }

    @Override
    public void undo() {
        editor.revealEditor(variable);
        variable.setFormat(old_display_type);
        editor.getTestedVariableViewer().refresh(variable, true);
        editor.getTestedVariableViewer().setSelection(new StructuredSelection(variable), true);
        editor.getTestedVariableViewer().getControl().setFocus();
    }
}

/*
 * Renames a struct field and can restore its old name. The constructor records the old name and
 * the viewer's current selection. execute and undo both go through setFieldName: it reveals the
 * editor, sets the name, refreshes the field's row, sets the selection and validates the editor.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Command to rename a variable in a struct
 */
public class RenameStructFieldCommand extends Command {
    
    private TestedVariable struct_field;
    private String new_name;
    private String old_name;
    private ITestedVariableEditorBlock context;
    /**
     * Selection taken at construction. Undo puts it back.
     */
    private ISelection old_selection;
    
    /**
     * Create a command to rename a variable in a struct
     */
    public RenameStructFieldCommand(TestedVariable _field, String _new_name, ITestedVariableEditorBlock _context) {
        struct_field = _field;
        old_name = struct_field.getName();
        new_name = _new_name;
        context = _context;
        old_selection = context.getTestedVariableViewer().getSelection();
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        setFieldName(new_name);
    }

    /**
     * Shared by execute and undo, so that both take the same reveal, refresh and validate steps.
     */
    private void setFieldName(String name) {
        context.revealEditor(struct_field);
        struct_field.setName(name);
        TreeViewer viewer = context.getTestedVariableViewer();
        Object v_model = context.adaptToViewer(struct_field);
        viewer.refresh(v_model);
        // This compares references. execute passes the new_name field itself, so the renamed field
        // gets selected. undo passes old_name, so the selection saved at construction comes back.
        if(name == new_name) {
            viewer.setSelection(new StructuredSelection(v_model), true);
        } else {
            viewer.setSelection(old_selection, true);
        }
        context.doValidate();
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        setFieldName(old_name);
    }

    
    
}

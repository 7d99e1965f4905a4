/*
 * Deletes one or several struct fields from their parent TestedVariable and can restore them.
 * execute removes each field and records its index. undo reinserts the fields in reverse order at
 * those indexes. The tree node to refresh is resolved once, in the constructor, from the viewer's
 * content provider, and the model parent is used when the provider gives none. Both steps refresh
 * and reselect in the viewer and then run the editor's validation.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Delete one or several fields of a struct
 */
public class DeleteStructFieldsCommand extends Command {
    private ITestedVariableEditorBlock context;
    private TestedVariable parent;
    /**
     * Tree node refreshed after each step. Content providers may wrap model objects, so this can
     * differ from parent.
     */
    private Object parent_to_refresh;
    private Object[] fields;
    
    /**
     * Index of each field in the struct field list just before it was removed. Filled by execute
     * and read by undo.
     */
    private int[] indexes;
    
    /**
     * Create a command to delete one or several fields of a struct.
     * @param _fields fields to delete (TestedVariable).
     * @param _context class managing the editor associated to this
     */
    public DeleteStructFieldsCommand(Object[] _fields, ITestedVariableEditorBlock _context) {
        if (_context==null) {
            throw new Error("command require an editor context");
        }
        context = _context;
        fields = _fields;
        if(fields.length == 1) {
            setLabel(com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.DeleteAction_Struct_Field);
        } else {
            setLabel(com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.DeleteAction_Struct_Fields);
        }
        // The parent is taken from the first field only, so every field is expected to belong to
        // the same struct.
        parent = (TestedVariable) ((EObject)fields[0]).eContainer();
        parent_to_refresh = null;
        TreeViewer viewer = context.getTestedVariableViewer();
        IContentProvider provider = viewer.getContentProvider();
        if (provider instanceof ITreeContentProvider) {
            ITreeContentProvider cp = (ITreeContentProvider)provider;
            parent_to_refresh = cp.getParent(fields[0]);
        }
        if (parent_to_refresh==null) {
            parent_to_refresh = parent;
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        indexes = new int[fields.length];
        for(int i = 0; i < fields.length; i++) {
            Object obj = fields[i];
            // The lookup runs after the earlier removals in this loop. With fields a,b,c and a
            // deletion of {b,c}, b is recorded at 1, and c is also recorded at 1 because b is
            // already gone.
            indexes[i] = parent.getStructFields().indexOf(obj);
            if(indexes[i] >= 0) {
                parent.getStructFields().remove(indexes[i]);
            }
        }
        TreeViewer viewer = context.getTestedVariableViewer();
        viewer.refresh(parent_to_refresh);
        viewer.setSelection(new StructuredSelection(parent_to_refresh), true);
        context.doValidate();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        // Going backward restores the list exactly. In the example above, c is added at 1 (giving
        // a,c) and then b is added at 1 (giving a,b,c).
        for(int i = fields.length-1; i >= 0; i--) {
            Object obj = fields[i];
            parent.getStructFields().add(indexes[i], (TestedVariable)obj);
        }
        TreeViewer viewer = context.getTestedVariableViewer();
        viewer.refresh(parent_to_refresh, true);
        // The restored fields are selected again, in place of their parent.
        viewer.setSelection(new StructuredSelection(fields), true);
        context.doValidate();
    }
}

/*
 * Deletes a selection of array elements, each either a TestedRange of the parent's array ranges or
 * the TestedVariable held as the parent's "others" element. The constructor finds the parent model
 * object and the tree node to refresh. execute removes the items and records where each range was.
 * undo puts them back in reverse order, so every recorded index is valid again when it is used.
 * After either step the viewer is refreshed, the selection is reset and the editor is validated.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Delete one or several elements of an array
 */
public class DeleteArrayComponentCommand extends Command {
    /**
     * Editor block that gives access to the tree viewer and to validation.
     */
    private ITestedVariableEditorBlock context;
    private TestedVariable parent;
    /**
     * Tree node refreshed and selected after each step. It is the content provider's parent of the
     * first component, or the model parent when the provider gives none.
     */
    private Object parent_to_refresh;
    private Object[] component;
    
    /**
     * Position of each range in the parent's list at the moment it was removed, or -1 for the
     * "others" element. This array is filled only by execute.
     */
    private int[] indexes;
    
    /**
     * Create a command to delete a component or an array.
     * @param _cmp component to delete (TestedVariable or TestedRange).
     * @param _context class managing the editor associated to this
     */
    public DeleteArrayComponentCommand(Object[] _cmp, ITestedVariableEditorBlock _context) {
        if (_context==null) {
            throw new Error("command require an editor context");
        }
        context = _context;
        component = _cmp;
        if(component.length == 1) {
            setLabel(com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.DeleteAction_Array_Component);
        } else {
            setLabel(com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.DeleteAction_Array_Components);
        }
        // All components are taken to share the container of the first one, and that container
        // must be a TestedVariable.
        parent = (TestedVariable) ((EObject)component[0]).eContainer();
        parent_to_refresh = null;
        TreeViewer viewer = context.getTestedVariableViewer();
        IContentProvider provider = viewer.getContentProvider();
        if (provider instanceof ITreeContentProvider) {
            ITreeContentProvider cp = (ITreeContentProvider)provider;
            parent_to_refresh = cp.getParent(component[0]);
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
        indexes = new int[component.length];
        for(int i = 0; i < component.length; i++) {
            Object obj = component[i];
            if(obj instanceof TestedVariable) {
                // The "others" element is a single slot and not a list entry, so clearing it is
                // enough. Undo puts the same object back.
                parent.setArrayOthers(null);
                indexes[i] = -1;
            } else {
                // The index is looked up after the earlier removals in this loop. With ranges
                // A,B,C and components {A,C}, A is recorded at 0 and C at 1. The reverse undo then
                // adds C at 1 and A at 0, which gives A,B,C again.
                indexes[i] = parent.getArrayRanges().indexOf(obj); 
                if(indexes[i] >= 0) {
                    parent.getArrayRanges().remove(indexes[i]);
                }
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
        // Running in reverse order undoes the removals from last to first, so each index refers to
        // the list as it was just before that removal.
        for(int i = component.length-1; i >= 0; i--) {
            Object obj = component[i];
            if(obj instanceof TestedVariable) {
                parent.setArrayOthers((TestedVariable)obj);
            } else {
                parent.getArrayRanges().add(indexes[i], (TestedRange)obj);
            } 
        }
        TreeViewer viewer = context.getTestedVariableViewer();
        viewer.refresh(parent_to_refresh, true);
        // The restored components become the selection again.
        viewer.setSelection(new StructuredSelection(component), true);
        context.doValidate();
    }
}

/*
 * Duplicates a TestedVariable inside the list feature that contains it, placing the copy directly
 * after the original. The copy, its target list, the original's position and the viewer's
 * selection are all captured once in the constructor. Because of this, execute, undo and redo all
 * work on the same copy object. undo removes the copy and restores the old selection. redo first
 * reveals the editor of the original and then repeats execute.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.util.EMFUtil;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Duplicate a variable in an EList of TestedVariable
 */
public class DuplicateTestedVariableCommand extends Command {
    private TestedVariable original;
    private TestedVariable copy;
    private EList<TestedVariable> list;
    private int original_index;
    private ITestedVariableEditorBlock editor;
    private ISelection old_selection;
    
    public DuplicateTestedVariableCommand(TestedVariable orig, ITestedVariableEditorBlock ed) {
        super(com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.ContextMenu_Item_DUPLICATE_VAR);
        editor = ed;
        original = orig;
        // A deep EMF copy is made once, so a redo reinserts this same instance and not a new
        // duplicate.
        copy = EcoreUtil.copy(original);
        // EMFUtil.fixEObjectWithID is run on the copy before it is inserted into the model.
        EMFUtil.fixEObjectWithID(copy);
        EStructuralFeature feature = original.eContainingFeature();
        EObject container = original.eContainer();
        // The cast requires the original to sit in a many-valued feature of TestedVariable
        // elements.
        list = (EList<TestedVariable>)container.eGet(feature);
        original_index = list.indexOf(original);
        old_selection = editor.getTestedVariableViewer().getSelection();
    }
    
    @Override
    public void execute() {
        // The insertion point is fixed at construction. With the original at index 2, the copy
        // goes to index 3.
        list.add(original_index+1, copy);
        // The parent is refreshed through its viewer form so that the new child row appears. The
        // copy is then selected.
        Object visual = editor.adaptToViewer(original.eContainer());
        editor.getTestedVariableViewer().refresh(visual);
        editor.doValidate();
        visual = editor.adaptToViewer(copy);
        editor.getTestedVariableViewer().setSelection(new StructuredSelection(visual), true);
    }
    
    @Override
    public void redo() {
        editor.revealEditor(original);
        execute();
    }
    
    @Override
    public void undo() {
        editor.revealEditor(original);
        // The copy is removed by identity, so its position does not matter.
        list.remove(copy);
        editor.getTestedVariableViewer().remove(copy);
        editor.doValidate();
        editor.getTestedVariableViewer().setSelection(old_selection, true);
    }

}

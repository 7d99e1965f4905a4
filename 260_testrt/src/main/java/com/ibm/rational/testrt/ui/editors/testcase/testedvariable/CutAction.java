/*
 * Cuts the selection of the tested-variable tree by copying the selected EObjects to the clipboard
 * and then running the editor's global Delete handler. canCut asks for that handler to exist and
 * be enabled, and for a non-empty selection made only of EObjects. When the handler is a
 * DeleteAction, its confirmation is turned off for the duration of the cut and then restored.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.ui.actions.AbstractCutAction;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

public abstract class CutAction extends AbstractCutAction {
    
    private ITestedVariableEditorBlock editor;
    
    public CutAction(ITestedVariableEditorBlock _editor) {
        this.editor = _editor;
    }
    
    public boolean isEnabled() {
        return canCut();
    }
    
    /**
     * The handler is read from the editor's IActionBars under the workbench Delete id, and it can
     * be null when none is registered.
     */
    private IAction getDeleteAction() {
        IActionBars bars = (IActionBars) editor.getAdapter(IActionBars.class);
        final IAction action = bars.getGlobalActionHandler(ActionFactory.DELETE.getId());
        return action;         
    }

    protected EObject getEObject(Object obj) {
        if (obj instanceof EObject) {
            return (EObject) obj;
        }
        return null;
    }

    public boolean canCut() {
        ISelection sel = editor.getTestedVariableViewer().getSelection();
        if (sel instanceof StructuredSelection) {
            final IAction delete = getDeleteAction();
            // Cut is offered only when a delete could follow it; otherwise the objects would be
            // copied but not removed.
            if (delete == null || delete.isEnabled() == false) return false;
            StructuredSelection ss = (StructuredSelection) sel;
            boolean all_eobjects = true;
            all_eobjects = ss.size() > 0;
            Iterator<?> I = ss.iterator();
            while (I.hasNext()) {
                Object obj = I.next();
                EObject eobj = getEObject(obj);
                if (eobj == null) {
                    all_eobjects = false;
                    break;
                }
            }
            return all_eobjects;
        }
        return false;
    }

    public void run() {
        ISelection sel = editor.getTestedVariableViewer().getSelection();
        StructuredSelection ss = (StructuredSelection) sel;
        Display display = editor.getTestedVariableViewer().getControl().getDisplay();
        Clipboard clp = new Clipboard(display);

        ArrayList<EObject> objs = new ArrayList<EObject>();
        Iterator<?> I = ss.iterator();
        while (I.hasNext()) {
            Object obj = I.next();
            EObject eobj = getEObject(obj);
            if (eobj == null) continue;
            objs.add(eobj);
        }
        // Unlike copy, cut puts only the EObject format on the clipboard, with no text form.
        byte[] b2 = EObjectTransfer.encode (objs,true);
        Object[] data = new Object[] {b2};
        Transfer[] dataTypes = new Transfer[] {EObjectTransfer.getInstance()};
        clp.setContents (data, dataTypes);
        clp.dispose ();
        
        // The clipboard is filled before the delete runs, so the objects are encoded while they
        // are still in the model.
        final IAction action = getDeleteAction();
        if (action instanceof DeleteAction) {
            final DeleteAction delete = (DeleteAction)action;
            // The earlier setting is saved and restored, so the cut gets no prompt while later
            // explicit deletes keep the user's choice.
            boolean save = delete.getDoNotConfirm();
            delete.setDoNotConfirm(true);
            action.run();
            delete.setDoNotConfirm(save);
        } else {
            action.run();
        }
    }
    

}

/*
 * Context-menu action that opens a new, empty UEditor and adds every IFile in the current
 * selection to it as a WSDL file. The workbench supplies the part and the selection through
 * setActivePart and selectionChanged before run, which reads both; run uses the part to reach the
 * active page and the shell.
 */
package com.ibm.rational.ttt.ustc.ui.actions;

import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.ui.editors.UEditor;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorInput;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class UOpenEditorWithWSDLAction implements IObjectActionDelegate {

	private IWorkbenchPart part;
	private ISelection selection;
	
	public void setActivePart(IAction action, IWorkbenchPart _targetPart) {
		part = _targetPart;
	}

    public void run(IAction action) {
        UEditorInput input = new UEditorInput();
        try {
            // The id must match the one registered for UEditor; if the result is not a UEditor or
            // the selection is not structured, the editor stays open with nothing added.
            IEditorPart editor = part.getSite().getWorkbenchWindow().getActivePage().openEditor(input, "com.ibm.rational.ttt.ustc.ui.editors.UEditor", true); //$NON-NLS-1$
            if (editor!=null && editor instanceof UEditor && selection instanceof IStructuredSelection) {
                Shell shell = part.getSite().getShell();
                IStructuredSelection sel = (IStructuredSelection) selection;
                Object results[] = sel.toArray();
                Collection<IFile> wsdlFiles = new ArrayList<IFile>();
                // Non-file elements are skipped, so a mixed selection adds only its files; an
                // empty list is still passed on.
                for (int i = 0; i < results.length; i++)
                	if ( results[i] instanceof IFile )
                		wsdlFiles.add((IFile) results[i]);
                ((UEditor)editor).getEditorBlock().getNavigatorBlock().getTestElementBlock().doAddWsdl(wsdlFiles, shell);
            }
        }catch(PartInitException e) {
        	// A failure to open the editor is only logged through the common UI plug-in.
        	Log.log((ILogMessageProvider) CUIActivator.getDefault(), "RPWH0012E_UNABLE_TO_OPEN_EDITOR", (String[]) null, e); //$NON-NLS-1$
        }

    }


	public void selectionChanged(IAction _action, ISelection _selection) {
        selection = _selection;
	}
}

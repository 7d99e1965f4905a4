/*
 * Provides a tree-selection action that gathers the CoreHarvester references under the selected
 * test elements and shows them in a ShowReferencesDialog. The constructor subscribes the action to
 * the editor's tree viewer, so each selection change runs updateSelection to enable or disable it.
 * When triggered, run first rebuilds the shared m_references list inside a busy cursor. It then
 * either reports that nothing was found or opens the dialog, which is built from the action
 * itself, whose getReferences exposes that list. Two flags set before run decide whether the empty
 * case shows a message and whether the dialog verifies right after opening.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ShowReferencesDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.SelectionListenerAction;

public class VerifyReferencesAction extends SelectionListenerAction {

    /**
     * Editor whose tree selection drives the action; its editor name is also used as the title of
     * the empty-result message box.
     */
    private LoadTestEditor m_editor;
    private List<CoreHarvester> m_references; //the references data model
    /**
     * When false, run returns silently if the selection holds no harvesters.
     */
    private boolean m_showMessageOnNoReferences = true;
    /**
     * Handed to the dialog through setVerifyOnShow each time it is opened.
     */
    private boolean m_verifyOnShow = false;//default to not run verify after showing the dialog 
    
    public VerifyReferencesAction(LoadTestEditor editor) {
        super(LoadTestEditorPlugin.getResourceString("Show.References.Action")); //$NON-NLS-1$
        m_editor = editor;
        // Registering here means updateSelection is called on every selection change in the test
        // tree, which keeps the enabled state current.
        m_editor.getForm().getTreeSection().getTreeView().addSelectionChangedListener(this);
        m_references = new ArrayList<CoreHarvester>();
        
        setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "show_refs_action.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @see org.eclipse.ui.actions.SelectionListenerAction#updateSelection(IStructuredSelection)
     */
    protected boolean updateSelection(IStructuredSelection selection) {
        //if no selection, disable the action
        if (selection.isEmpty())
            return false;
        
        // A single Substituter anywhere in the selection disables the action, even when the other
        // selected elements are valid; for example, selecting a request together with one of its
        // substituters leaves it disabled.
        Object[] elements = selection.toArray();
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] instanceof Substituter)
                return false;
        }
        
        //delegate to the superclass
        return super.updateSelection(selection);
    }

    protected void clearCache() {
        super.clearCache();
    }

    /**
     * Must run on the UI thread, because Display.getCurrent() supplies both the busy cursor
     * display and the parent shell.
     */
    public void run() {
        collectReferences();

        // An empty result never opens the dialog; an information box appears only when
        // m_showMessageOnNoReferences is true.
        if (m_references.size() == 0) {
            if (m_showMessageOnNoReferences)
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
                                              m_editor.getEditorName(),
                                              LoadTestEditorPlugin.getResourceString("Show.Refs.Nothing")); //$NON-NLS-1$
            return;
        }

       checkReferences(m_references, true);
    }

    /**
     * Displays the references dialog.
     * 
     * @param references the references
     * @param showDlg true if a dialog is to be displayed
     */
    public void checkReferences(List<CoreHarvester> references, boolean showDlg) {
        // With showDlg false nothing happens; otherwise the dialog is built from the active shell
        // and this action, and takes the verify-on-show flag before opening.
        if (showDlg) {
            ShowReferencesDialog dlg = new ShowReferencesDialog(Display.getCurrent().getActiveShell(), this);
            dlg.setVerifyOnShow(m_verifyOnShow);
            dlg.open();
        }
    }
    
    /**
     * Replaces m_references with a fresh list on every call, so a list set earlier through
     * setReferences is discarded; harvesters from each selected element are appended in selection
     * order.
     */
    private void collectReferences() {
        BusyIndicator.showWhile(Display.getCurrent(),
                                new Runnable() {
            public void run() {
                List modelObjects = getStructuredSelection().toList();
                m_references = new ArrayList<CoreHarvester>();
                
                //get the harvesters from the objects
                for (Iterator iter = modelObjects.iterator(); iter.hasNext();) {
                    // Each selected object is treated as a CBActionElement, and BehaviorUtil2
                    // supplies the CoreHarvester instances it finds for that element.
                    CBActionElement element = (CBActionElement) iter.next();
                    m_references.addAll(BehaviorUtil2.getElementsOfClassType(element, CoreHarvester.class, null));        
                }
            }
        });
    }

    /**
     * Returns the live list rather than a copy, reflecting the latest collectReferences or
     * setReferences call.
     */
    public List<CoreHarvester> getReferences() {
        return m_references;
    }

    /**
     * @param references The references to set.
     */
    public void setReferences(List<CoreHarvester> references) {
        m_references = references;
    }

    /**
     * @return Returns the editor.
     */
    public LoadTestEditor getEditor() {
        return m_editor;
    }

    /**
     * @return Returns the showMessageOnNoReferences.
     */
    public boolean isShowMessageOnNoReferences() {
        return m_showMessageOnNoReferences;
    }

    /**
     * @param showMessageOnNoReferences
     *            The showMessageOnNoReferences to set.
     */
    public void setShowMessageOnNoReferences(boolean showMessageOnNoReferences) {
        m_showMessageOnNoReferences = showMessageOnNoReferences;
    }
    
    public void setRunVerifyOnShowDialog(boolean verifyOnShow){
    	m_verifyOnShow = verifyOnShow;
    }
}

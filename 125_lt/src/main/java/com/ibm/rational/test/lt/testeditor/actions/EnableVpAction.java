package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.jobs.VpSettingJob;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

/**
 * Base for actions that set verification points on the selected elements and all their
 * descendants, through a background job.
 */
public abstract class EnableVpAction implements IEditorActionDelegate, IActionDelegate2
{
    private TestEditor m_testEditor;
    private boolean m_invalidFound;
    protected ArrayList m_validItems = new ArrayList();
    String m_defaulText;
    VpSettingJob 	   m_job;

    public static final int APPLY_TO_ENABLED  = 0;
    public static final int APPLY_TO_DISABLED = 1;
    public static final int APPLY_TO_BOTH     = 2;
    
    public void setActiveEditor(IAction action, IEditorPart targetEditor)
    {
        m_testEditor = null;
        if (targetEditor instanceof LoadTestEditor)
        {
            m_testEditor = (LoadTestEditor) targetEditor;
        }
    }
    public void init( IAction action ){
        // Starts disabled until a selection qualifies. The initial text is kept and restored when
        // updateText returns null.
        action.setEnabled(false);
        m_defaulText = action.getText();
    }
    public void dispose(){
        m_validItems.clear();
        m_validItems = null;
        m_testEditor = null;
    }
    /**
     * this method is ignored, see runWithEvent()
     */
    public void run(IAction action)
    {
    }
    /**
     * sets the action enablement according to selection
     */
    @SuppressWarnings("rawtypes")
    public void selectionChanged(IAction action, ISelection selection)
    {
        if( m_testEditor == null || ! (selection instanceof IStructuredSelection ) ){
            action.setEnabled( false );
            return;
        }
        IStructuredSelection ssel = (IStructuredSelection) selection;
        m_validItems.clear();
        m_invalidFound = false;
        isValidSelection(ssel.toList());
        action.setEnabled(!m_validItems.isEmpty());
        // With nothing valid, the current text is left as is.
        String text = m_validItems.isEmpty() ? action.getText() : updateText();
        action.setText( ( text == null ? m_defaulText : text ) );
    }
    
    /**
     * Tells if supplied selection list has an invalid element, if no,
     * executes recursive parsing 
     * @param list the list to search
     */
    @SuppressWarnings("rawtypes")
    protected void isValidSelection(List list)
    {
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            Object o = iter.next();
            // A non-model element empties the collected items, which disables the action.
            if (!(o instanceof CBActionElement))
            {
                m_validItems.clear();
                m_invalidFound = true;
                return;
            }
            CBActionElement element = (CBActionElement) o;
            if (isValidObject(element) && !m_validItems.contains(element))
                m_validItems.add(element);
            // Recurses through the editor's content provider, so valid descendants of selected
            // elements are included too.
            isValidSelection(m_testEditor.getProviders(element).getContentProvider().getChildrenAsList(element));
            if (m_invalidFound)
                return;
        }
    }
    /**
     * tell if argument is a valid object for this action type
     * @param obj the object to test
     * @return <code>true</code> if is a valid object
     */
    abstract protected boolean isValidObject(CBActionElement obj);
    /**
     * updates Action's text according to selection
     * @return the new action name to set or <code>null</code> if nothing updated
     */
    abstract protected String updateText();

    abstract protected VpSettingJob getJob(Display display);
    
    protected TestEditor getTestEditor() {
        return m_testEditor;
    }
    
    /**
     * Performs action: setting of VP 
     */
    public void runWithEvent(IAction action, Event event)
    {
        // Reached only while enabled, so m_validItems has at least one item. The first item's
        // enablement decides the value applied to all of them.
        if( ! confirmJob( event.display ) )
            return;
        m_job = getJob( event.display );
        m_job.setElements( m_validItems );
        m_job.setEnable(getEnablement((CBActionElement)m_validItems.get(0)));
        m_job.schedule();
    }
    
    /**
     * some user feedback anyway
     * @param display the display
     * @return true if ok
     */
    protected boolean confirmJob( Display display ) {
    	// The confirmation shows how many items the job will change.
    	return MessageDialog.openConfirm(display.getActiveShell(), 
    			getTestEditor().getEditorName(), 
    			LoadTestEditorPlugin.getPluginHelper().getString("Dlg.VP.Job", //$NON-NLS-1$
    					String.valueOf(m_validItems.size())));
	}
    
    /**
     * get VP value to apply for selected item
     * @param element 
     * @return the value
     */
    protected abstract boolean getEnablement(CBActionElement element);
}

/*
 * Offers an editor action that splits a load test at the selected element. setActiveEditor and
 * selectionChanged refresh the cached editor and enable the action only for a single action
 * element in a supported test. run saves unsaved changes, then opens the split wizard as a
 * refactoring. checkSelection stores the selection in m_selection only when it enables the action.
 * Whether a test can be split is cached on the test as a temporary attribute keyed by this class
 * name.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor.SplitTestProcessor;
import com.ibm.rational.test.lt.testeditor.extensions.DefaultSplitTestActionEnabler;
import com.ibm.rational.test.lt.testeditor.extensions.ISplitTestActionEnabler;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditorExtension;
import com.ibm.rational.test.lt.testeditor.wizard.SplitTestWizard;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.hyades.ui.internal.editor.HyadesEditorPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class SplitTestAction implements IEditorActionDelegate{
	 private IAction m_action = null;
     private IStructuredSelection m_selection;
     private TestEditor m_editor;
     private Vector m_enablementHandlers = new Vector();
     /**
      * Decides enablement in checkEnablament when no enablers are registered for the test.
      */
     DefaultSplitTestActionEnabler m_enablementChecker = 
    	 new DefaultSplitTestActionEnabler();

     public SplitTestAction()
	 {		
	 }

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof HyadesEditorPart) {
			HyadesEditorPart part = (HyadesEditorPart) targetEditor;

			IEditorExtension extension = part.getEditorExtension();
			// Only editors backed by a load test extension keep the action. Any other editor falls
			// through, which disables the action and drops the cached editor and selection.
			if (extension != null && extension instanceof LoadTestEditorExtension) {
				getTestEditor();// refreshes m_editor from the active editor
				m_action = action;
				updateIcons();
				return;
			}
		}

		m_editor = null;
		action.setEnabled(false);
		m_selection = null;
		m_enablementHandlers.clear();
	}

	 public void run(IAction action) {
			m_action = action;
			// A dirty editor is saved first, so the split works on the stored file. Declining the
			// confirmation cancels the whole split.
			if(m_editor.getCallingEditorExtension().isDirty()) {
				if(!MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), m_editor.getEditorName(), TestEditorPlugin.getString("Save.Resource", m_editor.getFormattedResourceName())))
					return;
				try {
					// Any failure while saving aborts without splitting.
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
					    public void run() {
					    	getTestEditor().getCallingEditorExtension().doSaveEditorFile(false);
					    }
					});
				} catch (Exception e) {
					return;
				}
			}
			doSplit();
	 }


	private void doSplit() {
     	// m_selection holds the single element that checkSelection approved.
     	SplitTestWizard stw = new SplitTestWizard((LoadTestEditor) m_editor, m_selection);
     	RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(stw);
     	try {
			op.run(Display.getCurrent().getActiveShell(), "I am a title");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
     }


	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared before any check, so a selection rejected now cannot reach the wizard.
		m_selection = null;
		if (!action.isEnabled()) {
			return;
		}
		m_action = action;
		getTestEditor();
		// The cast assumes the platform delivers a structured selection.
		action.setEnabled(checkSelection((IStructuredSelection) selection));
	}

    /**
     * Removes the cached status so the next isSupported call asks the processor again.
     */
    static public void resetCachedSplitParticipantStatus(LTTest test) {
		test.unsetTempAttribute(SplitTestAction.class.getName());
	}
 
	static public boolean isSupported(LTTest test) {
		// Once 'false' is always 'false'.
		Boolean status = (Boolean) test.getTempAttribute(SplitTestAction.class.getName());
		// Only a cached false short-circuits. A cached true is recomputed on each call and
		// replaced by the new result.
		if(status != null && !status) {
			return false;
		}
		status = new Boolean(SplitTestProcessor.isSplitTestSupported(test));
		test.setTempAttribute(SplitTestAction.class.getName(), status);
		return status;
	}    
    
    public boolean checkSelection(IStructuredSelection ssel) {
    	
    	// Is the editor an LT Editor?
    	if(m_editor == null || !(m_editor instanceof LoadTestEditor)) {
    		return false;
    	}

    	// Are we only selected on one?
    	if(ssel.size() != 1) {
    		return false;
    	}
    	
    	// Is it a block of some sort?
    	if(!(ssel.getFirstElement() instanceof CBActionElement)) {
    		return false;
    	}

    	CBTest test = m_editor.getTest();
    	if(!((test instanceof LTTest) && isSupported((LTTest) test))) {
    		return false;
    	}
    	// Let the enablement handler choose.
    	boolean enabled = checkEnablament((LTTest) test, ssel);
    	m_selection = enabled? ssel: null;
    	return enabled;
    }
    	
	private boolean checkEnablament(LTTest test, 
                                    IStructuredSelection ssel) {
		// When enablers are registered, all must agree: the first one that returns false or throws
		// disables the action. For example, two enablers answering true and then false give false.
		// When none are registered, the default checker decides.
		List<ISplitTestActionEnabler> enablers = DefaultSplitTestActionEnabler.getEnablersForTest(test);
		if(enablers != null && !enablers.isEmpty()) {
			Iterator iterator = enablers.iterator(); 
			while(iterator.hasNext()) {
				ISplitTestActionEnabler stae = (ISplitTestActionEnabler) iterator.next();
				try {
					if(!stae.isActionEnabled((LoadTestEditor) m_editor, test, ssel)) {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
		return m_enablementChecker.isActionEnabled((LoadTestEditor) m_editor, test, ssel);
	}

	public TestEditor getTestEditor() {
		try {
			// Any exception, such as having no active editor, leaves m_editor null, and
			// checkSelection treats that as disabled.
			m_editor = TestEditorPlugin.getDefault().getActiveEditor().getTestEditor();
		} catch (Exception e) {
			m_editor = null;
		}
		return m_editor;
	}

	private void updateIcons() {
	}

}

/*
 * Editor action delegate that opens the split-test refactoring wizard on the selection in a load
 * test editor. setActiveEditor and selectionChanged re-read the plugin's active editor and
 * recompute enablement through checkSelection, which stores the selection only when enablement
 * passes. run saves a dirty editor after confirmation, then hands the editor and stored selection
 * to the wizard. Whether a test supports splitting is cached as a temporary attribute on the test,
 * keyed by this class name, and shared with the action filter through isSupported.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.testeditor.extensions.DefaultSplitTestActionEnabler;
import com.ibm.rational.test.lt.testeditor.extensions.ISplitTestActionEnabler;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.wizard.SplitTestWizard;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class SplitTestAction2 implements IEditorActionDelegate {
	
	/**
	 * Fallback checker, consulted only when no enablers are registered for the test.
	 */
	DefaultSplitTestActionEnabler m_enablementChecker;
	private IStructuredSelection m_selection;
	private TestEditor m_editor;
	private IAction m_action=null;
	private Vector m_enablementHandlers = new Vector();

	public SplitTestAction2() {
		m_enablementChecker = new DefaultSplitTestActionEnabler();
	}
	/**
	 * For a LoadTestEditor the editor is taken from the plugin's active editor, not from
	 * targetEditor; any other editor disables the action and drops the editor, selection and
	 * handlers.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof LoadTestEditor) {
			getTestEditor();
			m_action=action;
			updateIcons();
		}
		else {
			m_editor=null;
			action.setEnabled(false);
			m_selection=null;
			m_enablementHandlers.clear();
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		m_action=action;
		// A dirty test must be saved before splitting: declining the confirmation aborts, and an
		// exception thrown while saving also aborts without opening the wizard.
		if (m_editor.isDirty()) {
			if (!MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), m_editor.getEditorName(),
					TestEditorPlugin.getString("Save.Resource",m_editor.getFormattedResourceName()))){ //$NON-NLS-1$
				return;
			}
			try {
				BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
					public void run() {
						getTestEditor().doSave(new NullProgressMonitor());
					}
				});
			} catch (Exception e) {
				return;
			}
		}
		doSplit();
	}
	
	private void doSplit() {
		// m_selection is non-null only if the last checkSelection call enabled the action.
		SplitTestWizard stw=new SplitTestWizard((LoadTestEditor)m_editor,
				m_selection);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation( stw );
		try{
			op.run( Display.getCurrent().getActiveShell(), "I am a title" ); //$NON-NLS-1$
		} catch ( InterruptedException e ){
			e.printStackTrace();
		}
	}

	

	/* 
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Clearing first means that a disabled action or a rejected selection leaves no stale
		// selection for doSplit.
		m_selection=null;
		if (!action.isEnabled()) {
			return; // unless this action is enabled, we can't be sure there's a valid editor active
		}
		m_action=action;
		getTestEditor(); // just to make sure
		action.setEnabled(checkSelection((IStructuredSelection) selection)); 
	

	}
	
	/**
	 * Removing the cached flag makes the next isSupported call ask SplitTestProcessor again.
	 */
	public static void resetCachedSplitParticipantStatus(LTTest test) {
		test.unsetTempAttribute(SplitTestAction2.class.getName());
	}
	
	/**
	 * Only a cached false short-circuits; a cached true or a missing value re-queries
	 * SplitTestProcessor and overwrites the cache. For example, once a test is found unsupported
	 * it stays false until resetCachedSplitParticipantStatus clears it.
	 */
	public static boolean isSupported(LTTest test) {
		Boolean status=(Boolean) test.getTempAttribute(SplitTestAction2.class.getName());
		if (status != null && status.booleanValue()==false) {
			return false; // no, can't do this one
		}
		status= new Boolean(SplitTestProcessor.isSplitTestSupported(test));
		test.setTempAttribute(SplitTestAction2.class.getName(), status);
		return status.booleanValue();
	}
		/**
		 * Checks in order: a LoadTestEditor, a non-empty selection whose first element is a
		 * CBActionElement, a test that is a supported LTTest, no selected element already in a
		 * region, then the enablers. Only this last step can set m_selection.
		 */
		public boolean checkSelection(IStructuredSelection ssel) {
			if (m_editor==null || !(m_editor instanceof LoadTestEditor)) {
				return false; // uh uh. Wrong editor
			}
			if (ssel.isEmpty()) {
				return false;
			}
			if (!(ssel.getFirstElement() instanceof CBActionElement)) {
				return false;
			}
			CBTest test=m_editor.getTest();
			if (test instanceof LTTest) {
				if (!isSupported((LTTest) test)) {
					return false;
				}
				else if (selectedElementsAlreadyExported(ssel)) {
					return false;
				}
				else {
					boolean enabled=checkEnablament((LTTest) test, ssel); 
					m_selection= enabled ? ssel : null;
					return enabled;
				}
			}
			return false;
		}
	/**
	 * True as soon as any selected action element already has a region in the editor; elements
	 * that are not action elements are skipped.
	 */
	private boolean selectedElementsAlreadyExported(IStructuredSelection ssel) {
			for (Iterator iter = ssel.toList().iterator(); iter.hasNext();) {
				Object element = iter.next();
				if (element instanceof CBActionElement && ((LoadTestEditor)m_editor).getElementRegion((CBActionElement) element) != null) {
					return true;
				}
			}
			return false;
	}
	/**
	 * When enablers are registered, every one must agree: the first refusal or exception disables
	 * the action, and the default checker is not consulted.
	 */
	private boolean checkEnablament(LTTest test, IStructuredSelection ssel) {
		List<ISplitTestActionEnabler>enablers=DefaultSplitTestActionEnabler.getEnablersForTest(test);
		if (enablers==null || enablers.isEmpty()) {
			return m_enablementChecker.isActionEnabled( (LoadTestEditor) m_editor, test, ssel);
		}
		for (Iterator iterator = enablers.iterator(); iterator.hasNext();) {
			ISplitTestActionEnabler stae = (ISplitTestActionEnabler) iterator.next();
			try{
				if (!stae.isActionEnabled( (LoadTestEditor) m_editor, test, ssel)) {
					return false;
				}
			}catch(Exception ex){
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Any exception while looking up the active editor leaves m_editor null, which checkSelection
	 * treats as disabled.
	 */
	public TestEditor getTestEditor() {
		try {
			m_editor=TestEditorPlugin.getDefault().getActiveEditor();
		}
		catch (Exception e) {
			m_editor=null;
		}
		return m_editor;
	}
	
	private void updateIcons() {
	}
}

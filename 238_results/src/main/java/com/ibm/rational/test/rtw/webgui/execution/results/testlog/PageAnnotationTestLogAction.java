/*
 * Test log context-menu action that copies the page data captured in a verdict event back into the
 * test. Each selection change goes through the helper's checkAnnotations, whose result enables or
 * disables the action. menuAboutToShow shows the action only when the recorder-mode preference is
 * on and an event is held. run calls replaceHierarchy and, if a step comes back, marks and
 * refreshes the editor that the helper stored during the replace.
 */
package com.ibm.rational.test.rtw.webgui.execution.results.testlog;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.rtw.webgui.execution.results.WebGuiResultsPlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.ui.forms.extensions.IEventAction;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class PageAnnotationTestLogAction extends Action implements IEventAction {

	private PageAnnotationHelper replaceHelper;

	/**
	 * Starts disabled and sets no text; it is enabled later by selectionChanged.
	 */
	public PageAnnotationTestLogAction() {
		setEnabled(false);
		replaceHelper = new PageAnnotationHelper();
	}

	public PageAnnotationTestLogAction(TPFVerdictEvent verdictEvent, IWorkbenchPart part) {
		replaceHelper = new PageAnnotationHelper(verdictEvent, part);
		// The label comes from the plugin's resource bundle key REPLACE_TEST_DATA.
		setText(Platform.getResourceBundle(WebGuiResultsPlugin.getDefault().getBundle()).getString("REPLACE_TEST_DATA"));
	}

	public void selectionChanged(SelectionChangedEvent event) {
		setEnabled(replaceHelper.checkAnnotations(event));
	}

	public void menuAboutToShow(IMenuManager manager) {
		if (PageAnnotationHelper.isFeatureEnabled() && replaceHelper.hasCurrentEvent()) {
		    // Separators set the entry apart from the surrounding menu items.
		    manager.add(new Separator());
			manager.add(this);
			manager.add(new Separator());
		}
	}

	public boolean updateButtonStatus() {
		return this.isEnabled();
	}

	public void run() {
		try {
			TestStep step = replaceHelper.replaceHierarchy();
			// A null step means nothing was replaced, so the editor is left untouched.
			if (step != null)
				refreshTestEditor(step,true);

		} catch (PartInitException e) {
			PageAnnotationHelper.logException(e);
		}
	}

	private TestEditor getTestEditor() {
		IWorkbenchPart part = replaceHelper.getWorkbenchPart();
		// After replaceHierarchy the part is the opened editor, so this returns it; for other
		// parts it gives null and no refresh happens.
		return (part instanceof TestEditor ? (TestEditor) part : null);
	}

	private void setSelection(Object element) {
		if (replaceHelper.isEditorPart()) {
			StructuredSelection selection = new StructuredSelection(element);
			((IEditorPart) replaceHelper.getWorkbenchPart()).getEditorSite().getSelectionProvider()
					.setSelection(selection);
		}
	}

	private void setEmptySelection() {
		if (replaceHelper.isEditorPart()) {
			((IEditorPart) replaceHelper.getWorkbenchPart()).getEditorSite().getSelectionProvider()
					.setSelection(null);
		}
	}

	/**
	 * Marks the step modified and the editor dirty, and when asked also marks the test's
	 * annotation file dirty. It then clears the selection before rebuilding the tree and selects
	 * the step again afterwards. Finally it schedules an error check for the editor.
	 */
	private void refreshTestEditor(TestStep element, boolean annotationFileDirty) {
		TestEditor testEditor = getTestEditor();
		if (testEditor != null) {
			ModelStateManager.setStatusModified(element, null, testEditor);
			testEditor.markDirty();
			if(annotationFileDirty){
				LTTest l = MoebTestLookupUtils.getLTTestFromElement(element);
				l.getResources().getAnnotationFile().setDirty(true);
			}
			// The cast assumes the test editor is a LoadTestEditor.
			setEmptySelection();
			((LoadTestEditor) testEditor).refreshTree();
			setSelection(element);
			testEditor.refresh();

			new ErrorCheckerJob(testEditor).schedule();
		}
	}
}

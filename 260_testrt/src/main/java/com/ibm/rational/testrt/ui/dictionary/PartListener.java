/*
 * Keeps the dictionary view bound to whichever test case or stub behavior editor is on top of the
 * active page. When such an editor is brought to top it is handed to the view, and when the bound
 * editor is hidden the view is detached. The other part events are ignored. The view is looked up
 * by its id each time, so nothing happens while it is not open.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;

public class PartListener implements IPartListener2 {

	public PartListener() {
	}

	public void partActivated(IWorkbenchPartReference partRef) {
	}

	/*
	 * Called when a part is set on top. An editor is activated.
	 */
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
		// getPart(true) restores the part when needed, so its editor type can be checked.
		IWorkbenchPart part = partRef.getPart(true);
		if (part instanceof TestCaseEditor) {
			TestCaseEditor tcEditor = (TestCaseEditor) part;
			DictionaryView dicoView = (DictionaryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(DictionaryView.dicoViewId);
			// Skipping the editor the view already holds avoids reloading its dictionary and
			// rebuilding the check block types, which setEditor does for a test case editor.
			if (dicoView != null && dicoView.getEditor() != tcEditor) {
				dicoView.setEditor(tcEditor);
			}
		} else if (part instanceof StubBehaviorEditor) {
			StubBehaviorEditor stbEditor = (StubBehaviorEditor) part;
			DictionaryView dicoView = (DictionaryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(DictionaryView.dicoViewId);
			// For a stub behavior editor, setEditor only records it, and the dictionary and types
			// stay as the last test case editor left them.
			if (dicoView != null && dicoView.getEditor() != stbEditor) {
				dicoView.setEditor(stbEditor);
			}
		}
	}

	public void partClosed(IWorkbenchPartReference partRef) {
	}

	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	// Detaches the dictionary view from the hidden editor
	public void partHidden(IWorkbenchPartReference partRef) {
		IWorkbenchPart part = partRef.getPart(true);
		if (part instanceof TestCaseEditor) {
			TestCaseEditor tcEditor = (TestCaseEditor) part;
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (page != null) {
				DictionaryView dicoView = (DictionaryView) page.findView(DictionaryView.dicoViewId);
				// Only the editor the view is bound to detaches it, so hiding any other editor
				// leaves the view unchanged. setEditor(null) clears the dictionary and the type
				// set.
				if (dicoView != null && dicoView.getEditor() == tcEditor) {
					dicoView.setEditor(null);
				}
			}
		} else if (part instanceof StubBehaviorEditor) {
			StubBehaviorEditor stbEditor = (StubBehaviorEditor) part;
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (page != null) {
				DictionaryView dicoView = (DictionaryView) page.findView(DictionaryView.dicoViewId);
				if (dicoView != null && dicoView.getEditor() == stbEditor) {
					dicoView.setEditor(null);
				}
			}
		}
	}

	public void partInputChanged(IWorkbenchPartReference partRef) {
	}

	public void partOpened(IWorkbenchPartReference partRef) {
	}

	public void partVisible(IWorkbenchPartReference partRef) {
	}

}

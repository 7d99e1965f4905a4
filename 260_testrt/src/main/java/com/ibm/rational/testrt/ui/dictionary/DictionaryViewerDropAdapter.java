/*
 * Lets a tested variable, dragged as text from an open test case editor, be added to the
 * dictionary through a popup menu. The drop text holds the test case file's workspace path and the
 * variable's id, joined by a marker. performDrop splits these apart, finds the open TestCaseEditor
 * for that path, looks the variable up among the test case's contents and offers three add actions
 * for it. validateDrop accepts any text transfer, so performDrop makes the real checks.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.dictionary.actions.AddBothValuesToDictionaryAction;
import com.ibm.rational.testrt.ui.dictionary.actions.AddExpectedValueToDictionaryAction;
import com.ibm.rational.testrt.ui.dictionary.actions.AddInitialValueToDictionaryAction;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The Class DictionaryViewerDropAdapter.
 */
public class DictionaryViewerDropAdapter extends ViewerDropAdapter {
	/**
	 * Instantiates a new dictionary viewer drop adapter.
	 * 
	 * @param viewer
	 *            the viewer
	 */
	public DictionaryViewerDropAdapter(Viewer viewer) {
		super(viewer);

	}

	/**
	 * Method performDrop.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return boolean
	 */
	@Override
	public boolean performDrop(Object data) {
		// Text that starts with the marker is refused before splitting, because it has no path
		// part. For example, "/Proj/case<marker>42" gives values {"/Proj/case", "42"}, while text
		// with no marker gives one element and is refused below.
		if (data instanceof String && ((String) data).startsWith("<com.ibm.rational.testrt.test.ui>") == false) { //$NON-NLS-1$
			String[] values = ((String) data).split("<com.ibm.rational.testrt.test.ui>"); //$NON-NLS-1$
			// Split drops trailing empty strings, so a path followed by the marker and no id also
			// gives one element and is refused here.
			if (values.length != 2) {
				return false;
			}

			String tc_path = values[0];
			String tv_id = values[1];

			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tc_path));
			FileEditorInput fei = new FileEditorInput(file);
			// Only an editor already open on that file in the active page is used. If findEditor
			// finds none, the instanceof test fails and the drop returns false without opening
			// anything.
			IEditorPart iep = TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(fei);
			if (!(iep instanceof TestCaseEditor)) {
				return false;
			}
			TestCaseEditor tce = (TestCaseEditor) iep;
			Object obj = DicoUtil.findEObject(tce.getTestCase().eAllContents(), tv_id);

			if (obj instanceof TestedVariable) {
				MenuManager menuManager = new MenuManager();
				// The menu has to be created on the viewer's control before getMenu can return it
				// for showing.
				menuManager.createContextMenu(getViewer().getControl());

				menuManager.add(new AddInitialValueToDictionaryAction(tce, (TestedVariable) obj));
				menuManager.add(new AddExpectedValueToDictionaryAction(tce, (TestedVariable) obj));
				menuManager.add(new AddBothValuesToDictionaryAction(tce, (TestedVariable) obj));

				// Showing the popup is all the drop does. The dictionary changes only when the
				// user picks one of the actions, and true is returned whether or not one is
				// picked.
				menuManager.getMenu().setVisible(true);

				return true;
			}

		}

		return false;
	}

	/**
	 * Method validateDrop.
	 * 
	 * @param target
	 *            the target
	 * @param operation
	 *            the operation
	 * @param transferType
	 *            the transfer type
	 * 
	 * @return boolean
	 */
	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		// Only the transfer type is checked and target and operation are ignored, so every text
		// drag over the viewer is accepted at this stage.
		return TextTransfer.getInstance().isSupportedType(transferType);
	}

}

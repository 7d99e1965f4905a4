/*
 * Adds test invocation elements to a test, one for each script file the user picks. run opens a
 * multi-select dialog limited to the script resource type and keeps the result in selectedTests.
 * It stops when the selection is empty, and otherwise hands over to the superclass. createChildren
 * turns each stored file into a new child that carries the file's portable workspace path and
 * name.
 */
package com.ibm.rational.test.rtw.rft.editor;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.navigator.dialog.TestResourcesSelectionDialog;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Display;

public class RtwRftNewModelElementAction extends NewModelElementAction {


	public RtwRftNewModelElementAction() {
		super();
	}

	public RtwRftNewModelElementAction(String typeId) {
		super(typeId);
	}

	private Collection<IFile> selectedTests;

	protected List<CBActionElement> createChildren(IAddChangeContext context) {
		ArrayList<CBActionElement> ret= new ArrayList<>();
		// A null selection gives an empty list rather than failing.
		if (selectedTests == null) {
			return ret;
		}
		for (IFile test : selectedTests) {
			RtwRftTestInvocation selTest= (RtwRftTestInvocation) createChild(context);
			try {
				selTest.setTestPath(test.getFullPath().toPortableString());
				selTest.setName(test.getName());
			} catch (Exception e) {
				PDLog.INSTANCE.log(FtRtwActivator.getDefault(), "CRRTWF0101E_EDITOR_ACTIONHANDLERSETTEST", 69, e); //$NON-NLS-1$
			}
			ret.add(selTest);
		}
		return ret;
	}

	@Override
	public void run() {
		TestResourcesSelectionDialog dialog = new TestResourcesSelectionDialog(Display.getCurrent().getActiveShell(), Messages.TITLE, Messages.SELECT_MULTIPLE_TEST);
		dialog.setResourceTypes(Collections.singleton("com.ibm.rational.test.rtw.rft.navigator.rftScripts"));
		dialog.setContextId("");
		selectedTests = dialog.openAndSelectFiles();
		// An empty selection ends here without running the superclass; a null one still continues,
		// and createChildren then returns an empty list.
		if (selectedTests != null && selectedTests.isEmpty()) {
			return;
		}
		super.run();
	}

}

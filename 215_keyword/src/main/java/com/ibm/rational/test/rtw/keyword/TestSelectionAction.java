/*
 * Opens the workspace test-resource picker on the active shell, limited to test and scenario
 * resources, and returns the file the user chooses. It reads Display.getCurrent(), so it must be
 * called on the UI thread.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Display;

public class TestSelectionAction {
	private final static String SELECT_KEY_TEST = "selectKeyTest";		
	public IFile getTestForAssociation() {
        TestResourceSelectionDialog dialog = new TestResourceSelectionDialog(Display.getCurrent().getActiveShell(), Messages.getString("TEST_SELECTION_TITLE"), Messages.getString("TEST_SELECTION_DESC")) {};
        // Only these two resource type ids are offered for selection.
        Set<String> resourceTypes = new HashSet<String>(Arrays.asList("com.ibm.rational.test.lt.test", "com.ibm.rational.test.lt.scenario"));
        dialog.setResourceTypes(resourceTypes);
        dialog.setContextId(SELECT_KEY_TEST);
        IFile file = dialog.openAndSelectFile();
        return file;
	}
    
}

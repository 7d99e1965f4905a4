// Stand-in for the Hyades/TPTP test generation UI's utility class
// (org.eclipse.hyades.internal.execution.testgen.ui.TestgenUIUtility): the member that 085's test
// generation calls, selecting a generated test in the window's views.
package org.eclipse.hyades.internal.execution.testgen.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class TestgenUIUtility {

	/** Selects the resource in the views of the window that show the workspace, and reveals it. */
	public static void selectAndReveal(IResource resource, IWorkbenchWindow window) {
		BasicNewResourceWizard.selectAndReveal(resource, window);
	}
}

// Stand-in for the Hyades test log viewer's search action: opens the search dialog on the test log
// search page (id TestLogSearchAction.PAGE_ID, which the log viewer contributes).
package org.eclipse.hyades.test.ui.forms.actions;

import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.jface.action.Action;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.PlatformUI;

public class TestLogSearchAction extends Action {
	public static final String PAGE_ID = "org.eclipse.hyades.test.ui.search.TestLogSearchPage"; //$NON-NLS-1$

	public TestLogSearchAction() {
		super(UiPluginResourceBundle.TestLogSearch_SearchForText);
		setToolTipText(UiPluginResourceBundle.TestLogSearch_SearchForText);
		setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e", "search.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void run() {
		NewSearchUI.openSearchDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), PAGE_ID);
	}
}

/*
 * The test opens the workbench Search dialog on the test search page and waits until a visible
 * shell shows that page's "Search for:" label. It then closes the dialog in a finally block.
 * Searching for the label is done recursively through the control tree.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.ui.UiThread;

/** The Search dialog's test search page, as the find actions of the test editor open it. */
@Tag("eclipse")
class SearchPageTest {

	/** The label of the test search page's text, in the control. */
	private static Label textLabel(Control control) {
		// The control passed in matches on its text alone, but a label found among the children
		// counts only when visible, which skips labels on pages that are not showing.
		if (control instanceof Label && "Search for:".equals(((Label) control).getText()))
			return (Label) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Label label = textLabel(child);
				if (label != null && label.isVisible())
					return label;
			}
		}
		return null;
	}

	private static Shell searchDialog() {
		for (Shell shell : Display.getCurrent().getShells()) {
			// Disposed or hidden shells are skipped so that a dialog left over from earlier cannot
			// satisfy the wait.
			if (!shell.isDisposed() && shell.isVisible() && textLabel(shell) != null)
				return shell;
		}
		return null;
	}

	@Test
	void theSearchDialogOpensOnTheTestSearchPage() throws Exception {
		// Opening is posted with asyncExec, so run returns and the wait can start even if the
		// dialog opens modally.
		UiThread.run(() -> Display.getCurrent().asyncExec(() -> NewSearchUI.openSearchDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "com.ibm.rational.test.common.editor.framework.SearchPage")));
		try {
			UiThread.await("the test search page", () -> searchDialog() != null);
		} finally {
			// Closing sits in finally, so a timed-out wait still leaves no dialog open.
			UiThread.run(() -> {
				Shell shell = searchDialog();
				if (shell != null)
					shell.close();
			});
		}
	}
}

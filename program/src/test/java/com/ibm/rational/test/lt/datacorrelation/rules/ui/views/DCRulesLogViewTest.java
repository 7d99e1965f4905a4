/*
 * Checks that a rules data correlation log, once added to the log service under a name, shows in
 * the log view as a root tree item of that name whose single child is the path of the rule file it
 * started. The test builds the log for an in-memory test model, records one rule file, opens the
 * view on the UI thread, adds the log, polls the first workbench window's shell until the item
 * appears, then reads the child's text on the UI thread. The finally block releases the log and
 * hides the view whatever the outcome.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.datacorrelation.rules.logs.RDCLogService;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.ViewableRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.ui.UiThread;

/** The rules data correlation log view, as the rules correlation of a test opens it. */
@Tag("eclipse")
class DCRulesLogViewTest {

	/** The tree item of the test's log, in any tree of the control. */
	private static TreeItem logItem(Control control, String test) {
		// Only the root items of a tree are compared, so a log name nested deeper in the tree is
		// not found.
		if (control instanceof Tree) {
			for (TreeItem item : ((Tree) control).getItems()) {
				if (test.equals(item.getText()))
					return item;
			}
		}
		// Depth-first over child controls, returning the first match; a Tree is also a Composite,
		// so its children are searched after its root items.
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				TreeItem item = logItem(child, test);
				if (item != null)
					return item;
			}
		}
		// Null means no tree holds the name yet; the await below keeps polling until this turns
		// non-null.
		return null;
	}

	@Test
	void showsTheLogsOfTheRulesApplied() throws Exception {
		ViewableRuleDataCorrelatorLog log = new ViewableRuleDataCorrelatorLog(LttestFactory.eINSTANCE.createLTTest("/dc/logged.testsuite"), null);
		// A workspace file handle is enough here; the started rule file is what the view must list
		// under the log.
		log.startRuleFile(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/dcrules/logged.dcrules")));
		try {
			assertTrue(UiThread.call(DCRulesLogView::openView));
			// The log is added after the view is open, so the view must show logs that arrive
			// while it is open.
			RDCLogService.get().addLog(log, "logged");
			// The item appears asynchronously, so the test waits for it instead of reading the
			// tree at once.
			UiThread.await("the log in the view", () -> logItem(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), "logged") != null);
			// Widgets are read on the UI thread; any child count other than one yields null and
			// fails the equality below.
			String line = UiThread.call(() -> {
				TreeItem item = logItem(UiThread.window().getShell(), "logged");
				return item.getItems().length == 1 ? item.getItems()[0].getText() : null;
			});
			assertEquals("/dcrules/logged.dcrules", line);
		} finally {
			// Runs even when an assertion fails, so later tests do not find this log registered or
			// the view open.
			RDCLogService.get().unuseLog(log);
			UiThread.run(() -> {
				IWorkbenchPage page = UiThread.window().getActivePage();
				// The view may be absent, for example when opening it failed, hence the null
				// check.
				IViewPart view = page.findView(RDCLogService.VIEW_ID);
				if (view != null)
					page.hideView(view);
			});
		}
	}
}

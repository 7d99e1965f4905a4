/*
 * Tests the two Citrix actions in the test editor's Edit menu. The test feeds recorder events (a
 * window created and activated, then two key presses) through CitrixTestWriter, saves the result
 * in a workspace project and opens it in LoadTestEditor on the display thread. find looks the
 * actions up by id, unwrapping the editor's wrapped contribution items and descending into
 * submenus. shown expands the tree and flattens its labels with CitrixEditorContentsTest.texts, so
 * the tree before and after filtering can be compared as lists of strings. Failures inside
 * syncExec are caught and rethrown on the test thread, and editors are closed in finally so later
 * tests start from an empty page.
 */
package com.ibm.rational.test.lt.ui.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.traceReader.CitrixTestWriter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Citrix actions of the test editor's Edit menu, run from the menu on a Citrix test: "Go to
 * Next Key" selects the key after the selected one; "Show Only Texts and Keys" leaves the keys and
 * their windows in the tree, until it is run again.
 */
@Tag("eclipse")
class CitrixEditorActionsTest {

	/** @return the action of that id in the menus under the manager (the editor's contributions are wrapped) */
	static IAction find(IContributionManager manager, String id) {
		for (IContributionItem item : manager.getItems()) {
			// The editor's contributions arrive wrapped in SubContributionItem; unwrapping exposes
			// the real item's id and action.
			IContributionItem inner = item instanceof SubContributionItem ? ((SubContributionItem) item).getInnerItem() : item;
			if (inner instanceof ActionContributionItem && id.equals(inner.getId()))
				return ((ActionContributionItem) inner).getAction();
			// A submenu is itself a contribution manager, so the search goes depth first and
			// returns the first match.
			if (inner instanceof IContributionManager) {
				IAction found = find((IContributionManager) inner, id);
				if (found != null)
					return found;
			}
		}
		// Reached when no item in this manager or its submenus has the id; callers check the
		// result with assertNotNull.
		return null;
	}

	static List<String> shown(TreeViewer tree) {
		// Expanding first makes the children of collapsed nodes present, so they are listed too.
		tree.expandAll();
		List<String> texts = new ArrayList<>();
		CitrixEditorContentsTest.texts(tree.getTree().getItems(), "", texts);
		return texts;
	}

	@Test
	void goToNextKeyAndTheKeysFilterActOnTheTree() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixActions");
		// The project is created only when absent, so a workspace that already has it is reused.
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/citrixActions/keys.testsuite");
		CitrixTestWriter writer = new CitrixTestWriter(test);
		WindowCreateEvent create = new WindowCreateEvent();
		create.setWindowId(7);
		create.setCaption("Notepad");
		writer.processEvent(create);
		WindowActivateEvent activate = new WindowActivateEvent();
		activate.setWindowId(7);
		writer.processEvent(activate);
		// Two key presses give the first key a successor for "Go to Next Key" to move to.
		for (int key : new int[] { 0x0D, 0x1B }) {
			KeyDownEvent down = new KeyDownEvent();
			down.setKeyId(key);
			writer.processEvent(down);
		}
		writer.finish();
		test.save();
		IFile file = project.getFile("keys.testsuite");
		// The refresh lets the workspace see the file that test.save() wrote before the editor
		// opens it.
		file.refreshLocal(0, null);

		// This holds anything thrown on the display thread, so it can be rethrown after syncExec
		// returns.
		Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				IEditorPart part = IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file);
				LoadTestEditor editor = (LoadTestEditor) part;
				TreeViewer tree = editor.getForm().getTreeSection().getTreeView();
				List<String> all = shown(tree);
				List<CitrixKeyboard> keys = new ArrayList<>();
				// This collects the model's key elements in content order; the tree listing goes
				// into the failure message to help diagnose a wrong count.
				editor.getTest().eAllContents().forEachRemaining(o -> {
					if (o instanceof CitrixKeyboard)
						keys.add((CitrixKeyboard) o);
				});
				assertEquals(2, keys.size(), all.toString());

				IContributionManager menus = editor.getEditorSite().getActionBars().getMenuManager();
				IAction next = find(menus, "com.ibm.rational.test.lt.ui.citrix.gotonext.Keyboard");
				IAction keysOnly = find(menus, "com.ibm.rational.test.lt.ui.citrix.filter.TextAndKeyboard");
				assertNotNull(next, "Edit > Go to Next Key");
				assertNotNull(keysOnly, "Edit > Show Only Texts and Keys");

				// Selecting the first key, with reveal, sets the starting point; running the
				// action as the menu would must then select the second key.
				tree.setSelection(new StructuredSelection(keys.get(0)), true);
				next.runWithEvent(new Event());
				assertEquals(keys.get(1), ((IStructuredSelection) tree.getSelection()).getFirstElement());

				// The first run turns the filter on and checks the action.
				keysOnly.runWithEvent(new Event());
				List<String> filtered = shown(tree);
				assertTrue(keysOnly.isChecked());
				assertTrue(filtered.stream().anyMatch(t -> t.contains("Key press")), filtered.toString());
				assertTrue(filtered.stream().anyMatch(t -> t.contains("Notepad")), filtered.toString());
				// The filter hides the window-created and logoff lines but keeps each key press
				// and the Notepad window above it.
				assertFalse(filtered.stream().anyMatch(t -> t.contains("Window created") || t.contains("logoff")), filtered.toString());
				// A second run turns the filter off, and the tree must show exactly the labels it
				// had before filtering.
				keysOnly.runWithEvent(new Event());
				assertFalse(keysOnly.isChecked());
				assertEquals(all, shown(tree));
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				// Runs even after a failure, so no editor stays open for later tests.
				PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false);
			}
		});
		// Wrapping the failure in an AssertionError keeps the original as its cause while failing
		// the test here.
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}
}

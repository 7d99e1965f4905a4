/*
 * Builds small Citrix tests by feeding window and key events through CitrixTestWriter, saves them
 * in workspace projects and opens them in LoadTestEditor on the display thread. The first test
 * flattens the editor's tree into indented labels with texts, which CitrixEditorActionsTest also
 * uses. It then runs the editor's search for windows by title. The other tests build a one-key
 * test with keyTest, with or without its CitrixOptions. They then use pageUpAndDown to press keys
 * in the key's code field and read the key code back from the model. Editors are closed in finally
 * blocks, so each step starts from an empty page.
 */
package com.ibm.rational.test.lt.ui.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.traceReader.CitrixTestWriter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** A Citrix test opens in the performance test editor, whose tree shows its session, windows and events, and whose search finds a window by its title. */
@Tag("eclipse")
class CitrixEditorContentsTest {

	/**
	 * Depth first, with two more spaces per level, so a window under the session under a top item
	 * comes out as "    Window 7: Notepad".
	 */
	static void texts(TreeItem[] items, String indent, List<String> out) {
		for (TreeItem item : items) {
			out.add(indent + item.getText());
			texts(item.getItems(), indent + "  ", out);
		}
	}

	@Test
	void theEditorShowsTheSessionItsWindowsAndTheirEvents() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixEditor");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/citrixEditor/notepad.testsuite");
		CitrixTestWriter writer = new CitrixTestWriter(test);
		WindowCreateEvent create = new WindowCreateEvent();
		create.setWindowId(7);
		create.setCaption("Notepad");
		writer.processEvent(create);
		WindowActivateEvent activate = new WindowActivateEvent();
		activate.setWindowId(7);
		writer.processEvent(activate);
		KeyDownEvent key = new KeyDownEvent();
		key.setKeyId(0x0D);
		writer.processEvent(key);
		writer.finish();
		test.save();
		IFile file = project.getFile("notepad.testsuite");
		file.refreshLocal(0, null);

		List<String> shown = new ArrayList<>();
		List<Object> found = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				IEditorPart part = IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file);
				assertTrue(part instanceof LoadTestEditor, String.valueOf(part));
				((LoadTestEditor) part).getForm().getTreeSection().getTreeView().expandAll();
				texts(((LoadTestEditor) part).getForm().getTreeSection().getTreeView().getTree().getItems(), "", shown);
				// the search of windows by title, registered for Citrix tests
				SearchQuery query = new SearchQuery(new QuerySpecification((LoadTestEditor) part, "notepad",
						new String[] { "search.type.citrix.Window" }, false));
				query.run(new NullProgressMonitor());
				for (Match m : ((SearchResult) query.getSearchResult()).getMatchesInOrder())
					found.add(m.getElement());
			} catch (Exception e) {
				// The Runnable cannot throw checked exceptions, so they are wrapped to leave it.
				throw new IllegalStateException(e);
			} finally {
				PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false);
			}
		});
		// Only the rows from the session item on are compared, since the rows above it are not
		// checked. The trailing spaces in "Citrix session " and "Window created: " are part of the
		// labels.
		assertEquals(List.of("  Citrix session ", "    Window 7: Notepad", "      Window created: ", "      Window activated: ",
				"      Key press <RETURN>", "    Session logoff notepad"), shown.subList(shown.indexOf("  Citrix session "), shown.size()));
		assertEquals(1, found.size());
		// Each match's element is a field match, and its parent is the window whose caption
		// matched.
		assertEquals("Notepad", ((CitrixWindow) ((FieldMatch) found.get(0)).getParent()).getCaption());
	}


	/** @return a saved Citrix test: a Notepad window and a key press, with or without the Citrix options */
	static IFile keyTest(String name, boolean citrixOptions) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/" + name + "/keys.testsuite");
		CitrixTestWriter writer = new CitrixTestWriter(test);
		WindowCreateEvent create = new WindowCreateEvent();
		create.setWindowId(7);
		create.setCaption("Notepad");
		writer.processEvent(create);
		WindowActivateEvent activate = new WindowActivateEvent();
		activate.setWindowId(7);
		writer.processEvent(activate);
		KeyDownEvent key = new KeyDownEvent();
		key.setKeyId(0x0D);
		writer.processEvent(key);
		writer.finish();
		// Removing every CitrixOptions entry after writing gives a test without them, so the
		// details page can be checked in that case too.
		if (!citrixOptions)
			test.getOptions().removeIf(o -> o instanceof CitrixOptions);
		test.save();
		IFile file = project.getFile("keys.testsuite");
		file.refreshLocal(0, null);
		return file;
	}

	/** @return the codes that the key's details give it as Page Up, then Page Down, are pressed in their capture field */
	static List<Integer> pageUpAndDown(IFile file) {
		List<Integer> codes = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				LoadTestEditor editor = (LoadTestEditor) IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file);
				List<CitrixKeyboard> keys = new ArrayList<>();
				editor.getTest().eAllContents().forEachRemaining(o -> {
					if (o instanceof CitrixKeyboard)
						keys.add((CitrixKeyboard) o);
				});
				// Selecting the first key shows its details, and the capture field is then fetched
				// by its control id.
				editor.getForm().selectReveal(new StructuredSelection(keys.get(0)));
				Text field = (Text) editor.getForm().getActiveLayoutProvider().getControl("citrixKeyCodeEdit");
				// Each key goes to the field as a KeyDown event, and the model's code is read
				// after each press, so the list holds two codes in press order.
				for (int pressed : new int[] { SWT.PAGE_UP, SWT.PAGE_DOWN }) {
					Event e = new Event();
					e.keyCode = pressed;
					field.notifyListeners(SWT.KeyDown, e);
					codes.add(keys.get(0).getKeyCode());
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false);
			}
		});
		return codes;
	}

	@Test
	void theKeyFieldTakesPageUpAndPageDown() throws Exception {
		// The test expects Page Up to store 0x21 and Page Down to store 0x22.
		assertEquals(List.of(0x21, 0x22), pageUpAndDown(keyTest("citrixKeyField", true)));
	}

	@Test
	void theKeyOfATestWithoutCitrixOptionsShowsItsDetails() throws Exception {
		// The same codes are expected when the test has no CitrixOptions.
		assertEquals(List.of(0x21, 0x22), pageUpAndDown(keyTest("citrixKeyNoOptions", false)));
	}
}

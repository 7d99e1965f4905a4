/*
 * Opens the keyword library view on the UI thread and checks its state through the static libSash,
 * which holds a panel per shown library. Each test shows the view, works through it and hides it
 * in finally, since libSash is static and the view belongs to the shared workbench page. The
 * library helper saves a .kwl document under the keywords project's Libraries folder and asks the
 * view to display it, and the tests then read the newest panel at index 0. The tests cover the
 * empty-view message and menu, a panel's label and tree, a folder made through the new-folder
 * dialog and saved, maximizing after another sash is disposed, opening a library while the view is
 * closed, and a project created over a Libraries folder already on disk.
 */
package com.ibm.rational.test.mt.keywords.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;

import java.util.ArrayList;
import java.util.List;

import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import com.ibm.rational.test.mt.keywords.actions.CreateFolderAction;
import com.ibm.rational.test.mt.keywords.ui.NewFolderDialog;
import com.ibm.rational.test.mt.keywords.util.KeywordUtils;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelElement;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The keyword library view opens in the workbench: with no library open, its sash says so, and its
 * menu creates or opens one; a library shown is a panel with its name and tree; a folder made in a
 * library is saved with it.
 */
@Tag("eclipse")
class KeywordLibraryViewTest {

	@BeforeAll
	static void core() throws Exception {
		CoreBehindLicence.activator();
	}

	@Test
	void viewOpensWithItsLibrariesAndActions() throws Exception {
		// showView and every widget access must run on the display thread, which UiThread.run
		// provides.
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			// The view is found by its id; showView opens it or brings an open one to the front.
			IViewPart view = page.showView("com.ibm.rational.test.mt.KeywordView");
			try {
				assertTrue(view instanceof KeywordLibraryView);
				assertNotNull(KeywordLibraryView.libSash);
				Control[] panels = KeywordLibraryView.libSash.getChildren();
				// Even with no library open the sash holds a panel, and its first child is the
				// message label.
				assertTrue(panels.length > 0 && panels[0] instanceof KeywordComposite);
				Control message = ((KeywordComposite) panels[0]).getChildren()[0];
				assertEquals("No keyword library is open. Create or open a library from the view's menu.", ((Label) message).getText());
				List<String> actions = new ArrayList<String>();
				// Only action items are collected; separators and other contributions are skipped.
				for (IContributionItem item : view.getViewSite().getActionBars().getMenuManager().getItems())
					if (item instanceof ActionContributionItem)
						actions.add(((ActionContributionItem) item).getAction().getText());
				assertEquals(List.of("New Library", "Open Library..."), actions);

				// a library of a project's shown: its name, its root block in the tree
				String path = library("login");
				KeywordComposite panel = (KeywordComposite) KeywordLibraryView.libSash.getChildren()[0];
				// getLib().getName() is the library's file path, not its display name.
				assertEquals(path, panel.getLib().getName());
				List<String> labels = new ArrayList<String>();
				// Only direct Label children are read; the single label shows the display name set
				// by the helper.
				for (Control control : panel.getChildren())
					if (control instanceof Label)
						labels.add(((Label) control).getText());
				assertEquals(List.of("Login keywords"), labels);
				// A new library holds only its root block, so the tree has one top item.
				assertEquals(1, panel.getViewer().getTree().getItemCount());
			} finally {
				page.hideView(view);
			}
		});
	}

	@Test
	void newFolderIsAddedToTheLibraryAndSaved() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			IViewPart view = page.showView("com.ibm.rational.test.mt.KeywordView");
			try {
				String path = library("search");
				KeywordComposite panel = (KeywordComposite) KeywordLibraryView.libSash.getChildren()[0];
				// Selecting the root item gives the create-folder action a parent to add the
				// folder to.
				panel.getViewer().getTree().setSelection(panel.getViewer().getTree().getItem(0));
				Display display = Display.getCurrent();
				// Queued before the action runs: the action opens the dialog modally, and this
				// runnable then runs inside the dialog's event loop, types the name and presses
				// the default button.
				display.asyncExec(() -> {
					for (Shell shell : display.getShells())
						if (shell.getData() instanceof NewFolderDialog) {
							// The name is given with spaces around it; the assert below expects it
							// trimmed.
							UiThread.firstText(shell).setText(" Advanced ");
							shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						}
				});
				new CreateFolderAction(panel).run();

				List<String> folders = new ArrayList<String>();
				// The library is reopened from its file with a fresh model, so the check sees what
				// was saved, not the tree in memory.
				for (Object child : ((ModelElement) new MTModel().openDocument(path).getRootBlock()).getChildren())
					if (((IModelElement) child).isFolder())
						folders.add(((IModelElement) child).getDisplayName());
				assertEquals(List.of("Advanced"), folders);
			} finally {
				page.hideView(view);
			}
		});
	}

	@Test
	void maximizeActsOnItsOwnSashAfterAnotherSashCloses() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			IViewPart view = page.showView("com.ibm.rational.test.mt.KeywordView");
			try {
				library("tools");
				KeywordComposite panel = (KeywordComposite) KeywordLibraryView.libSash.getChildren()[0];
				// A throwaway sash in a separate shell is disposed at once, the case where a sash
				// other than libSash closes; the panel's maximize button must still act on
				// libSash.
				Shell window = new Shell();
				new KeywordSash(window, SWT.VERTICAL).dispose();
				window.dispose();
				// The first button among the panel's children is the one pressed.
				for (Control control : panel.getChildren())
					if (control instanceof Button) {
						control.notifyListeners(SWT.Selection, new Event());
						break;
					}
				assertEquals(panel, KeywordLibraryView.libSash.getMaximizedControl());
			} finally {
				page.hideView(view);
			}
		});
	}

	@Test
	void openLibraryShowsTheClosedViewWithTheLibrary() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			// The view is hidden first, so openLibrary has to open it again.
			IViewPart open = page.findView("com.ibm.rational.test.mt.KeywordView");
			if (open != null)
				page.hideView(open);
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("keywords");
			if (!project.exists())
				project.create(null);
			project.open(null);
			// The library is written straight to disk under the project location and then opened
			// by its file path.
			String path = project.getLocation().append("Libraries/checkout.kwl").toOSString();
			new java.io.File(path).getParentFile().mkdirs();
			IModelDocument library = new MTModel().newDocument(path);
			library.setLibraryDisplayName("Checkout keywords");
			library.save();

			KeywordUtils.openLibrary(new java.io.File(path));
			// The view is looked up again because openLibrary is expected to open a new instance.
			IViewPart view = page.findView("com.ibm.rational.test.mt.KeywordView");
			try {
				List<String> libraries = new ArrayList<String>();
				// Panels holding no library, such as the empty-state panel, are skipped.
				for (Control control : KeywordLibraryView.libSash.getChildren())
					if (control instanceof KeywordComposite && ((KeywordComposite) control).getLib() != null)
						libraries.add(((KeywordComposite) control).getLib().getName());
				assertTrue(libraries.contains(path), libraries.toString());
			} finally {
				page.hideView(view);
			}
		});
	}

	@Test
	void aProjectAddedToTheWorkspaceShowsTheLibrariesInItsFolder() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			IViewPart view = page.showView("com.ibm.rational.test.mt.KeywordView");
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("orders");
			try {
				// The library file is written before the project exists; creating the project
				// afterwards must make the view pick up the library from its Libraries folder.
				String path = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("orders/Libraries/orders.kwl").toOSString();
				new java.io.File(path).getParentFile().mkdirs();
				new MTModel().newDocument(path).save();
				project.create(null);
				// No display call is made here, so the library can only reach index 0 through the
				// view's reaction to the new project.
				assertEquals(path, ((KeywordComposite) KeywordLibraryView.libSash.getChildren()[0]).getLib().getName());
			} finally {
				// The project is deleted with its content, so the next run creates it from
				// scratch.
				project.delete(true, null);
				page.hideView(view);
			}
		});
	}

	/** Shows a new library of the project "keywords" in the view; @return its path */
	private static String library(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("keywords");
		// The keywords project is shared by every test and reused if it already exists; create
		// leaves it closed, hence the open.
		if (!project.exists())
			project.create(null);
		project.open(null);
		String path = project.getLocation().append("Libraries/" + name + ".kwl").toOSString();
		new java.io.File(path).getParentFile().mkdirs();
		IModelDocument library = new MTModel().newDocument(path);
		// Every library made here gets the display name Login keywords, whatever its file name;
		// the first test checks that label.
		library.setLibraryDisplayName("Login keywords");
		library.save();
		// The panel for this library is then read by the tests from index 0 of libSash.
		KeywordLibraryView.displayLibrary(project, path);
		return path;
	}
}

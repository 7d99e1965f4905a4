/*
 * Drives the application editor and its wizards against a MoeskBackend built with port 0 and asked
 * for the port it actually uses. That port is published in the moeskBackendPort system property
 * before any application is added, and tests that start a back end stop it and clear the property
 * in finally. Applications are seeded through ApplicationServiceUtils and read back through
 * ApplicationManager. Widgets are found with find over a shell's tree and driven by firing
 * SWT.Selection events inside syncExec. Presses that open a modal dialog are posted with
 * asyncExec, and waitFor polls from the test thread until the UI or the back end has caught up.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.UMSG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AddWebUIApplicationWizard;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AddWindowsAppWizard;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AddWindowsApplicationWizardPage;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.ApplicationLocationWizardPage;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.ChooseApplicationWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The application editor lists the applications of the back end, shows the one selected, and
 * deletes one from the back end with its toolbar's delete button once confirmed; its Web UI button
 * adds one through its wizard. The choose-application wizard offers the back end's applications.
 */
@Tag("eclipse")
class MoebApplicationEditorTest {

	/**
	 * Polls the condition every 50 ms for up to 10 seconds and fails the test with the given
	 * description on timeout. It sleeps on the calling thread, so callers wrap UI reads in
	 * syncExec; calling it on the UI thread would hold up the very events the condition waits on.
	 */
	private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out: " + what); //$NON-NLS-1$
			Thread.sleep(50);
		}
	}

	/**
	 * Adds to found, in depth-first order starting with c, every control of the given type that
	 * passes the predicate. It returns that same list, so callers can pass a new list inline or
	 * keep one to index later, as the Web UI test does with its fields. Children of a composite
	 * are searched whether or not the composite itself matched.
	 */
	private static <T> List<T> find(Control c, Class<T> type, Predicate<T> which, List<T> found) {
		if (type.isInstance(c) && which.test(type.cast(c)))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				find(child, type, which, found);
		return found;
	}

	/**
	 * Builds an in-memory model application with the given uid and name, marked Android; a test
	 * changes the OS where it needs another kind.
	 */
	private static Application application(String uid, String name) {
		Application app = ApplicationFactory.eINSTANCE.createApplication();
		app.setUid(uid);
		app.setName(name);
		app.setOperatingSystem(ApplicationOS.ANDROID);
		return app;
	}

	@Test
	void theEditorShowsTheApplicationsAndDeletesOne() throws Exception {
		// The actual port is read back from the back end and set as the system property before the
		// first addApplication call.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		Display display = PlatformUI.getWorkbench().getDisplay();
		ApplicationEditor[] editor = new ApplicationEditor[1];
		try {
			ApplicationServiceUtils.addApplication(application("app-shop", "Shop")); //$NON-NLS-1$ //$NON-NLS-2$
			ApplicationServiceUtils.addApplication(application("app-old", "Old shop")); //$NON-NLS-1$ //$NON-NLS-2$
			display.syncExec(() -> {
				new OpenApplicationEditorAction().run();
				editor[0] = (ApplicationEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			});
			// The whole workbench shell is searched, so matches can come from any part of it; the
			// visibility filters below narrow them.
			Composite area = (Composite) editor[0].getSite().getShell();
			String[] rows = new String[1];
			display.syncExec(() -> {
				List<String> names = new ArrayList<>();
				for (Table t : find(area, Table.class, t -> t.isVisible(), new ArrayList<>()))
					for (TableItem item : t.getItems())
						if (item.getData() instanceof Application)
							names.add(((Application) item.getData()).getName());
				rows[0] = names.toString();
			});
			// The expected order is by name, ascending, although Shop was added first.
			assertEquals("[Old shop, Shop]", rows[0], "the applications by name"); //$NON-NLS-1$

			Application old = ApplicationManager.getApplication("app-old"); //$NON-NLS-1$
			display.syncExec(() -> editor[0].setSelection(new StructuredSelection(old)));
			waitFor(() -> {
				boolean[] shown = new boolean[1];
				// A visible label reading the name shows that the properties pane has updated;
				// this may happen after setSelection returns, hence the polling.
				display.syncExec(() -> shown[0] = !find(area, Label.class, l -> l.isVisible() && "Old shop".equals(l.getText()), new ArrayList<>()).isEmpty()); //$NON-NLS-1$
				return shown[0];
			}, "the selected application's properties"); //$NON-NLS-1$

			// the toolbar's delete button asks for a confirmation, answered OK here
			display.syncExec(() -> {
				// This is posted before the delete item is fired. The confirmation dialog runs its
				// own event loop inside the delete handler, and the queued runnable then executes
				// within that loop and presses OK in every shell other than the workbench's.
				display.asyncExec(() -> {
					for (Shell s : display.getShells())
						for (Button b : find(s, Button.class, b -> UMSG.OK_button.equals(b.getText()), new ArrayList<>()))
							if (s != area)
								b.notifyListeners(SWT.Selection, null);
				});
				// Only an enabled item with the delete tooltip is fired, which depends on the
				// selection made above.
				for (ToolBar tb : find(area, ToolBar.class, t -> t.isVisible(), new ArrayList<>()))
					for (ToolItem ti : tb.getItems())
						if (com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.MSG.APMB_Delete_tooltip.equals(ti.getToolTipText()) && ti.isEnabled())
							ti.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
			});
			// The deletion is polled for a count of one before the remaining uid is checked.
			waitFor(() -> ApplicationManager.getApplications().length == 1, "the application deleted from the back end"); //$NON-NLS-1$
			assertEquals(Arrays.asList("app-shop"), Arrays.stream(ApplicationManager.getApplications()).map(Application::getUid).toList()); //$NON-NLS-1$
		} finally {
			// The editor is closed without saving so that no save prompt stops the UI thread; the
			// null check covers a failure before the editor opened.
			display.syncExec(() -> {
				if (editor[0] != null)
					editor[0].getSite().getPage().closeEditor(editor[0], false);
			});
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** Several applications selected: the page for them lists them by name, ascending at first. */
	@Test
	void severalSelectedApplicationsAreListedByNameAscending() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		Display display = PlatformUI.getWorkbench().getDisplay();
		ApplicationEditor[] editor = new ApplicationEditor[1];
		List<String> names = new ArrayList<>();
		try {
			ApplicationServiceUtils.addApplication(application("app-b", "Shop")); //$NON-NLS-1$ //$NON-NLS-2$
			ApplicationServiceUtils.addApplication(application("app-a", "Old shop")); //$NON-NLS-1$ //$NON-NLS-2$
			display.syncExec(() -> {
				new OpenApplicationEditorAction().run();
				editor[0] = (ApplicationEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				// Selecting both applications brings up the editor's page for several
				// applications; the table for it is told apart below by its six columns.
				editor[0].setSelection(new StructuredSelection(ApplicationManager.getApplications()));
			});
			display.syncExec(() -> {
				// Items are read in table order, which the ascending check relies on; the cast
				// expects every row to hold an Application.
				for (Table t : find(editor[0].getSite().getShell(), Table.class, t -> t.isVisible() && t.getColumnCount() == 6, new ArrayList<>()))
					for (TableItem item : t.getItems())
						names.add(((Application) item.getData()).getName());
			});
			assertEquals(List.of("Old shop", "Shop"), names); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			display.syncExec(() -> {
				if (editor[0] != null)
					editor[0].getSite().getPage().closeEditor(editor[0], false);
			});
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** The choose-application wizard that keeps the available applications (a test's context asks it so) offers one of the back end. */
	@Test
	void theChooseApplicationWizardOffersAnApplicationOfTheBackEnd() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		Display display = PlatformUI.getWorkbench().getDisplay();
		List<String> offered = new ArrayList<>();
		try {
			Application web = application("app-web", "Web shop"); //$NON-NLS-1$ //$NON-NLS-2$
			web.setOperatingSystem(ApplicationOS.WEBUI);
			ApplicationServiceUtils.addApplication(web);
			display.syncExec(() -> {
				ChooseApplicationWizard wizard = new ChooseApplicationWizard(null);
				// Restricts the list to available applications; the one web application seeded is
				// expected to appear.
				wizard.setAvailableApplicationsOnly(true);
				WizardDialog dialog = new WizardDialog(display.getActiveShell(), wizard);
				// create builds the shell and pages without opening or blocking, so the table can
				// be read at once and the dialog closed in the same runnable.
				dialog.create();
				for (Table t : find(dialog.getShell(), Table.class, t -> true, new ArrayList<>()))
					for (TableItem item : t.getItems())
						if (item.getData() instanceof Application)
							offered.add(((Application) item.getData()).getName());
				dialog.close();
			});
			assertEquals(List.of("Web shop"), offered); //$NON-NLS-1$
		} finally {
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** The choose-application wizard leaves out the application to replace, also when it does not group the others first. */
	@Test
	void theChooseApplicationWizardLeavesOutTheApplicationToReplace() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		Display display = PlatformUI.getWorkbench().getDisplay();
		List<String> offered = new ArrayList<>();
		try {
			ApplicationServiceUtils.addApplication(application("app-shop", "Shop")); //$NON-NLS-1$ //$NON-NLS-2$
			ApplicationServiceUtils.addApplication(application("app-old", "Old shop")); //$NON-NLS-1$ //$NON-NLS-2$
			Application old = ApplicationManager.getApplication("app-old"); //$NON-NLS-1$
			display.syncExec(() -> {
				ChooseApplicationWizard wizard = new ChooseApplicationWizard(null);
				// Leaves out the given application, with false for the case where the others are
				// not grouped first.
				wizard.setChooseApplicationsExcept(old, false);
				WizardDialog dialog = new WizardDialog(display.getActiveShell(), wizard);
				dialog.create();
				for (Table t : find(dialog.getShell(), Table.class, t -> true, new ArrayList<>()))
					for (TableItem item : t.getItems())
						if (item.getData() instanceof Application)
							offered.add(((Application) item.getData()).getName());
				dialog.close();
			});
			// Only the other application remains, by name.
			assertEquals(List.of("Shop"), offered); //$NON-NLS-1$
		} finally {
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/**
	 * The Windows application wizard names the application after the executable's file, counts only
	 * the field of the chosen kind, and goes on with Next to its location page.
	 */
	@Test
	void theWindowsApplicationWizardGoesOnToItsLocationPage() throws Exception {
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(() -> {
			WizardDialog dialog = new WizardDialog(display.getActiveShell(), new AddWindowsAppWizard());
			dialog.create();
			try {
				AddWindowsApplicationWizardPage page = (AddWindowsApplicationWizardPage) dialog.getCurrentPage();
				Shell shell = dialog.getShell();
				Button exe = find(shell, Button.class, b -> com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.ADWAAP_windowsExecutableType.equals(b.getText()), new ArrayList<>()).get(0);
				Button classId = find(shell, Button.class, b -> com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.ADWAAP_classIDType.equals(b.getText()), new ArrayList<>()).get(0);
				// a class ID typed, then the executable chosen with no path
				classId.setSelection(true);
				exe.setSelection(false);
				// setSelection alone sends no event in SWT, so the selection event is fired by
				// hand to let the page react to the change of kind.
				classId.notifyListeners(SWT.Selection, new Event());
				page.txt_clID.setText("Shop.Application"); //$NON-NLS-1$
				classId.setSelection(false);
				exe.setSelection(true);
				exe.notifyListeners(SWT.Selection, new Event());
				// With the executable kind chosen, the filled class ID must not count, so the
				// empty path leaves the page incomplete.
				assertFalse(page.isPageComplete(), "complete with no executable path"); //$NON-NLS-1$
				page.txt_exePath.setText("C:\\my.apps\\shop"); //$NON-NLS-1$
				// The name comes from the file part of the path: C:\my.apps\shop gives shop, so
				// the dot in the folder name is not read as an extension.
				assertEquals("shop", page.txt_name.getText()); //$NON-NLS-1$
				// Only an enabled Next button is taken, so null here means the page did not move
				// on to a complete state.
				Button next = find(shell, Button.class, b -> IDialogConstants.NEXT_LABEL.equals(b.getText()) && b.isEnabled(), new ArrayList<>()).stream().findFirst().orElse(null);
				assertTrue(next != null, "the Next button"); //$NON-NLS-1$
				next.notifyListeners(SWT.Selection, new Event());
				assertTrue(dialog.getCurrentPage() instanceof ApplicationLocationWizardPage, "the location page"); //$NON-NLS-1$
			} finally {
				dialog.close();
			}
		});
	}

	/** The toolbar's Web UI button adds, through its wizard, an application that the back end then holds. */
	@Test
	void theEditorAddsAWebUIApplicationThatTheBackEndHolds() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		Display display = PlatformUI.getWorkbench().getDisplay();
		ApplicationEditor[] editor = new ApplicationEditor[1];
		try {
			// The Web UI press is queued with asyncExec because the wizard it opens is modal and
			// would otherwise keep this syncExec from returning.
			display.syncExec(() -> {
				new OpenApplicationEditorAction().run();
				editor[0] = (ApplicationEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				// the button stands both on the editor's toolbar and on its page for no selection: one is pressed
				find(editor[0].getSite().getShell(), ToolBar.class, t -> t.isVisible(), new ArrayList<>()).stream()
						.flatMap(tb -> Arrays.stream(tb.getItems()))
						.filter(ti -> com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.MSG.APMB_AddWebUIApp_tooltip.equals(ti.getToolTipText()))
						.findFirst().ifPresent(ti -> display.asyncExec(() -> ti.notifyListeners(SWT.Selection, new Event())));
			});
			Shell[] wizard = new Shell[1];
			waitFor(() -> {
				// The wizard is recognised as the active shell whose data is a WizardDialog, since
				// JFace windows store themselves as their shell's data.
				display.syncExec(() -> wizard[0] = display.getActiveShell() != null && display.getActiveShell().getData() instanceof WizardDialog ? display.getActiveShell() : null);
				return wizard[0] != null;
			}, "the Web UI application wizard"); //$NON-NLS-1$
			// the address, then (once the page has named the application after it) the name: the
			// fields of the page in their order are the address, its context and the name
			List<Text> fields = new ArrayList<>();
			// Fills the first editable field, the address; fields keeps the list, so index 2 later
			// gives the name field.
			display.syncExec(() -> find(wizard[0], Text.class, t -> t.isVisible() && t.isEnabled() && t.getEditable(), fields).get(0).setText("shop.test")); //$NON-NLS-1$
			Button[] finish = new Button[1];
			waitFor(() -> {
				// Polled because Finish becomes enabled only after the page reacts to the address.
				display.syncExec(() -> finish[0] = find(wizard[0], Button.class, b -> IDialogConstants.FINISH_LABEL.equals(b.getText()) && b.isEnabled(), new ArrayList<>()).stream().findFirst().orElse(null));
				return finish[0] != null;
			}, "the wizard can finish"); //$NON-NLS-1$
			// Overrides the name that the page derived from the address.
			display.syncExec(() -> fields.get(2).setText("Web shop")); //$NON-NLS-1$
			Thread.sleep(1000); // the page reads a field a moment after it changes
			display.syncExec(() -> finish[0].notifyListeners(SWT.Selection, new Event()));
			// The application is matched by the address typed above.
			waitFor(() -> Arrays.stream(ApplicationManager.getApplications()).anyMatch(a -> "shop.test".equals(a.getWebuiAddress())), "the application added to the back end"); //$NON-NLS-1$
			waitFor(() -> {
				boolean[] closed = new boolean[1];
				// Waits until the wizard's shell is disposed and no other wizard shell is active,
				// so that the editor can be driven again.
				display.syncExec(() -> closed[0] = wizard[0].isDisposed() && !(display.getActiveShell() != null && display.getActiveShell().getData() instanceof WizardDialog));
				return closed[0];
			}, "the wizard closed"); //$NON-NLS-1$
			Application added = Arrays.stream(ApplicationManager.getApplications()).filter(a -> "shop.test".equals(a.getWebuiAddress())).findFirst().orElseThrow(); //$NON-NLS-1$
			assertEquals(ApplicationOS.WEBUI, added.getOperatingSystem());
			assertEquals("Web shop", added.getName()); //$NON-NLS-1$
			// the editor shows it, though no test's context gives its address a field
			Composite area = editor[0].getSite().getShell();
			display.syncExec(() -> editor[0].setSelection(new StructuredSelection(added)));
			waitFor(() -> {
				boolean[] shown = new boolean[1];
				display.syncExec(() -> shown[0] = !find(area, Label.class, l -> l.isVisible() && "Web shop".equals(l.getText()), new ArrayList<>()).isEmpty()); //$NON-NLS-1$
				return shown[0];
			}, "the added application's properties"); //$NON-NLS-1$
		} finally {
			display.syncExec(() -> {
				if (editor[0] != null)
					editor[0].getSite().getPage().closeEditor(editor[0], false);
			});
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** Finished on its location page, the Web UI application wizard has the application built into the model file chosen there. */
	@Test
	void theWebUIApplicationWizardBuildsTheApplicationIntoTheChosenFile() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		Display display = PlatformUI.getWorkbench().getDisplay();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("webUiApps"); //$NON-NLS-1$
		WizardDialog[] dialog = new WizardDialog[1];
		try {
			// The project is reused if it already exists and is opened either way, so that the
			// file can be created in it.
			if (!project.exists())
				project.create(null);
			project.open(null);
			display.syncExec(() -> {
				dialog[0] = new WizardDialog(display.getActiveShell(), new AddWebUIApplicationWizard());
				dialog[0].setBlockOnOpen(false);
				dialog[0].open();
				// Only the address is set, and the page is left to name the application.
				find(dialog[0].getShell(), Text.class, t -> t.isVisible() && t.isEnabled() && t.getEditable(), new ArrayList<>()).get(0).setText("shop.test"); //$NON-NLS-1$
			});
			Button[] next = new Button[1];
			waitFor(() -> {
				display.syncExec(() -> next[0] = find(dialog[0].getShell(), Button.class, b -> IDialogConstants.NEXT_LABEL.equals(b.getText()) && b.isEnabled(), new ArrayList<>()).stream().findFirst().orElse(null));
				return next[0] != null;
			}, "the wizard can go on"); //$NON-NLS-1$
			display.syncExec(() -> {
				// Next moves to the location page, whose file is set directly to shop.ma in the
				// project before Finish is fired in the same UI runnable.
				next[0].notifyListeners(SWT.Selection, new Event());
				((ApplicationLocationWizardPage) dialog[0].getCurrentPage()).setFile(project.getFile("shop.ma")); //$NON-NLS-1$
				find(dialog[0].getShell(), Button.class, b -> IDialogConstants.FINISH_LABEL.equals(b.getText()) && b.isEnabled(), new ArrayList<>()).get(0).notifyListeners(SWT.Selection, new Event());
			});
			// The workspace path joins the project and the file: /webUiApps/shop.ma.
			waitFor(() -> Arrays.stream(ApplicationManager.getApplications()).anyMatch(a -> "/webUiApps/shop.ma".equals(a.getWorkspaceResourcePath())), "the application built into the file"); //$NON-NLS-1$
			assertTrue(project.getFile("shop.ma").exists()); //$NON-NLS-1$
		} finally {
			display.syncExec(() -> {
				if (dialog[0] != null && dialog[0].getShell() != null)
					dialog[0].close();
				// Closes every editor without saving, in case finishing opened one on the new
				// file.
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			});
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}
}

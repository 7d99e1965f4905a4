/*
 * Drives the Connect wizard from start to finish on the UI thread. integrationProject writes a
 * project folder on disk, and open seeds the page's dialog settings so the wizard page starts with
 * that folder and choice. The first test finishes the wizard, then waits for the compound test
 * wizard that finishing opens; compoundTestWizard finds it among the visible shells and find
 * locates its test tree. The test then picks the test, sets a location, finishes, and checks the
 * editor, the workspace project and the test workspace entry. Both tests undo their workspace
 * changes in finally blocks so later tests start without the Teller or vault project.
 */
package com.ibm.rational.test.rit.editor.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.rit.core.nature.RITMetadata;
import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.editor.RITActivator;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.internal.editors.ScenarioEditor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > New > Connect to Integration Test Project: the folder of a project of the integration
 * tester becomes a connected workspace project, then the compound test wizard chosen on the page
 * opens on its tests and makes a compound test invoking the one picked.
 */
@Tag("eclipse")
class ConnectToRITProjectWizardTest {

	@Test
	void connectsTheProjectThenMakesACompoundTestOfItsTests(@TempDir Path home) throws Exception {
		// The folder takes the same name as the project handle below, so that handle points at the
		// project the wizard connects.
		Path folder = integrationProject(home, "Teller");
		// The operation folder Cash with its .opr, and next its .tsq test; the tree row expected
		// later is built from this test's name, its operation and its folder path.
		Files.writeString(Files.createDirectories(folder.resolve("Cash")).resolve("Cash.opr"), "<editableResource id=\"cash\"/>");
		Files.writeString(folder.resolve("Cash/Count.tsq"), "<editableResource id=\"count\"/>");
		// getProject only gives a handle; the project exists once finishing the wizard has
		// connected the folder.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Teller");
		try {
			UiThread.run(() -> {
				// With CreateCompoundTest stored as the page's choice, finishing connects the
				// project and then goes on to the compound test wizard.
				UiThread.Wizard dialog = open(folder, ConnectToRITProjectWizardPage.Choice.CreateCompoundTest);
				// canFinish being true shows that the page accepted the folder it read back from
				// the settings.
				assertTrue(dialog.getCurrentPage().getWizard().canFinish());
				dialog.finish();
			});
			// once connected, the compound test wizard opens on the project's tests
			UiThread.await("the compound test wizard", () -> compoundTestWizard() != null);
			// All widget work runs inside UiThread.call; the editor is handed back so the checks
			// after it can read it.
			ScenarioEditor editor = UiThread.call(() -> {
				WizardDialog dialog = compoundTestWizard();
				ChooseRITTestsWizardPage tests = (ChooseRITTestsWizardPage) dialog.getCurrentPage();
				Tree tree = find(tests.getControl());
				// The row reads test name, operation and folder path, separated by two spaces
				// each.
				assertEquals("Count  Cash  /Teller/Cash", tree.getItem(0).getText());
				// setSelection alone sends no SWT.Selection event, so the event is sent by hand
				// with item set to the row, as a click would carry it.
				tree.setSelection(tree.getItem(0));
				Event picked = new Event();
				picked.item = tree.getItem(0);
				tree.notifyListeners(SWT.Selection, picked);
				assertTrue(tests.isPageComplete());
				// Moves straight to the following page instead of pressing Next.
				dialog.showPage(tests.getNextPage());
				FileLocationSelectionWizardPage location = (FileLocationSelectionWizardPage) dialog.getCurrentPage();
				// Container Teller and file name teller give the path /Teller/teller.testsuite
				// that is checked below.
				location.setContainer(project);
				location.setFileName("teller", true);
				// performFinish does not close the dialog, so it is closed by hand afterwards.
				assertTrue(dialog.getCurrentPage().getWizard().performFinish());
				dialog.close();
				// The compound test just made is expected in the active editor.
				return (ScenarioEditor) UiThread.window().getActivePage().getActiveEditor();
			});
			assertTrue(project.isOpen());
			assertTrue(RITMetadata.isConnectedProject(project));
			assertEquals("/Teller/teller.testsuite", UiThread.call(() -> editor.getEditorInput().getAdapter(org.eclipse.core.resources.IFile.class).getFullPath().toString()));
			// The scenario's first element must be an invocation of the test that was picked, with
			// its workspace path.
			RITTestInvocation invocation = assertInstanceOf(RITTestInvocation.class, ((ScenarioTestsuite) editor.getTest()).getScenario().getElements().get(0));
			assertEquals("/Teller/Cash/Count.tsq", invocation.getTestPath());
			// the compound test's file is a compound test to the test workspace
			UiThread.await("the compound test in the test workspace", () -> {
				// The Eclipse Path is spelled out in full because java.nio.file.Path is the
				// imported Path.
				ITestFile file = LtWorkspace.INSTANCE.getRoot().findFile(new org.eclipse.core.runtime.Path("/Teller/teller.testsuite"));
				return file != null && "com.ibm.rational.test.lt.scenario".equals(file.getResourceType());
			});
		} finally {
			// closeAllEditors(false) closes the editors without asking to save.
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
			// The connection record is removed too, and delete(true, true, null) deletes the
			// project together with its files.
			RITMetadata.removeConnectedProject(project);
			project.delete(true, true, null);
		}
	}

	@Test
	void aFolderWhoseProjectIsInTheWorkspaceAlreadyIsNotConnected(@TempDir Path home) throws Exception {
		// The folder and its description say Vault, while the workspace project made below is
		// vault, so the test expects names that differ only in case to count as the same project.
		Path folder = integrationProject(home, "Vault");
		IProject existing = ResourcesPlugin.getWorkspace().getRoot().getProject("vault");
		existing.create(null);
		try {
			UiThread.run(() -> {
				// DoNothing is stored so that nothing further would open even if the wizard could
				// finish.
				UiThread.Wizard dialog = open(folder, ConnectToRITProjectWizardPage.Choice.DoNothing);
				try {
					// The dialog is never finished, so it is closed in finally even when the
					// assertion fails.
					assertFalse(dialog.getCurrentPage().getWizard().canFinish());
				} finally {
					dialog.close();
				}
			});
		} finally {
			// Only the workspace project needs removing; JUnit deletes the temp folder.
			existing.delete(true, null);
		}
	}

	/** @return the folder of a project of the integration tester: its description (with its nature) and its .ghp */
	private static Path integrationProject(Path home, String name) throws Exception {
		// Writes a .project that carries the integration project nature, and a .ghp file named
		// after the project, in a new folder under home.
		Path folder = Files.createDirectories(home.resolve(name));
		Files.writeString(folder.resolve(".project"), "<projectDescription><name>" + name + "</name><natures><nature>"
				+ RITProjectNature.ID + "</nature></natures></projectDescription>", StandardCharsets.UTF_8);
		// The .ghp uses the project name as both its uuid and its name.
		Files.writeString(folder.resolve(name + ".ghp"), "<_c uuid=\"" + name + "\" name=\"" + name + "\" comments=\"\" owner=\"\" creationVersion=\"9\"/>");
		return folder;
	}

	/** Opens File > New > Connect to Integration Test Project on the folder and the choice, as its page keeps them from the last time. */
	private static UiThread.Wizard open(Path folder, ConnectToRITProjectWizardPage.Choice choice) throws Exception {
		// The page restores its location and choice from its section under the wizard's section,
		// so writing them there decides what the page shows first.
		IDialogSettings settings = RITActivator.getDefault().getDialogSettings();
		IDialogSettings wizardSettings = settings.getSection(ConnectToRITProjectWizard.class.getName());
		if (wizardSettings == null)
			wizardSettings = settings.addNewSection(ConnectToRITProjectWizard.class.getName());
		IDialogSettings pageSettings = wizardSettings.addNewSection("Cnc2RITPrjWPage");
		pageSettings.put("location", folder.toString());
		pageSettings.put("createChoice", choice.name());
		// The wizard is created from the new-wizard registry by its ID, as File > New would create
		// it, and is given an empty selection.
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.ibm.rational.test.rit.editor.wizards.ConnectToRITProjectWizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		return new UiThread.Wizard(wizard);
	}

	/**
	 * Looks through every shell of the display for a visible one whose data, the JFace dialog,
	 * shows a page of a CreateCompoundTestWizard; answers null if there is none.
	 */
	private static WizardDialog compoundTestWizard() {
		for (Shell shell : Display.getDefault().getShells())
			if (shell.getData() instanceof WizardDialog && shell.isVisible()
					&& ((WizardDialog) shell.getData()).getCurrentPage().getWizard() instanceof CreateCompoundTestWizard)
				return (WizardDialog) shell.getData();
		return null;
	}

	/**
	 * Searches the control and its descendants depth-first and answers the first Tree, or null if
	 * none is found.
	 */
	private static Tree find(Control control) {
		if (control instanceof Tree)
			return (Tree) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Tree found = find(child);
				if (found != null)
					return found;
			}
		return null;
	}
}

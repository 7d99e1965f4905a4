/*
 * Drives the embedded test wizards and editors inside a running workbench. Every widget call goes
 * through ui(), which runs code on the display thread with syncExec and rethrows anything it threw
 * as an AssertionError on the test thread. setUp installs the tool, creates a project with a C
 * file, switches to the Test perspective and creates a Shell to parent the wizard dialogs. Each
 * test opens a dialog, drives its pages by setting widgets and sending the events they would fire,
 * finishes or closes it, and then often reloads the saved file outside ui(). tearDown closes
 * editors and the shell, and in a finally block deletes the project and resets the installation.
 */
package com.ibm.rational.testrealtime.test.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrealtime.test.TestRTInstall;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTCampaign;
import com.ibm.rational.testrealtime.test.models.TestRTFactory;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.ui.editor.CampaignEditorExtension;
import com.ibm.rational.testrealtime.test.ui.editor.TestSuiteEditorExtension;
import com.ibm.rational.testrealtime.test.ui.widget.BasicFilesContainer;
import com.ibm.rational.testrealtime.test.ui.widget.TreeFiles;
import com.ibm.rational.testrealtime.test.ui.wizard.TestCampaignNewWizard;
import com.ibm.rational.testrealtime.test.ui.wizard.TestSuiteNewWizard;
import com.ibm.rational.testrealtime.test.ui.wizard.TestSuiteSelectFilesPage;
import com.ibm.rational.testrealtime.test.ui.wizard.TestSuiteTestConfigPage;
import com.ibm.rational.testrt.configuration.QAConfiguration;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.wizard.TestSuiteNewWizard2;
import org.eclipse.hyades.ui.editor.IHyadesEditorPart;
import org.eclipse.hyades.ui.internal.perspective.TestPerspective;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The embedded test wizards and editors on a C project, with a test tool installation that has a
 * target package for C: the new test suite wizard makes an empty suite, which its editor opens and
 * saves with the C file to test, and lists in its tested files (where a click in the build column
 * leaves it out of the build); for a C test it offers the C package and the C file, and configures a
 * test of it; the new campaign wizard makes a campaign, whose editor saves a call of the suite.
 */
@Tag("eclipse")
class EmbeddedTestWizardsTest {

	/**
	 * Root of the tool installation with the HostGcc target package; it is new for each test.
	 */
	@TempDir
	Path install;

	private IProject project;

	/**
	 * Created on the display thread in setUp and disposed in tearDown; it parents every
	 * WizardDialog.
	 */
	private Shell shell;

	/**
	 * Like Runnable, but it may throw checked exceptions, so test code and assertions can run
	 * inside syncExec without wrapping them.
	 */
	private interface UiCode {
		void run() throws Exception;
	}

	/**
	 * The runnable catches any Throwable and keeps it in an AtomicReference, because the lambda
	 * can only write into an effectively final holder. Once syncExec returns, the original failure
	 * is rethrown as the cause of an AssertionError on the calling thread, so a failed assertion
	 * inside the block fails the test.
	 */
	private static void ui(UiCode code) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				code.run();
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Used only inside ui() blocks, where the active workbench window is available.
	 */
	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@BeforeEach
	void setUp() throws Exception {
		// The installation comes first, so the wizard's package list finds HostGcc.
		TestRTInstall.install(install);
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("EmbeddedC");
		project.create(null);
		project.open(null);
		project.getFile("calc.c").create(new ByteArrayInputStream("int add(int a, int b) { return a + b; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
		ui(() -> {
			// the wizards offer to switch to the test perspective when another one is active
			page().setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(TestPerspective.ID));
			// Widgets may only be created on the display thread, hence inside ui().
			shell = new Shell(Display.getDefault());
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		try {
			ui(() -> {
				// Passing false closes editors without saving or prompting, which also discards
				// any unsaved edits a test left behind.
				page().closeAllEditors(false);
				if (shell != null)
					shell.dispose();
			});
		} finally {
			project.delete(true, true, null);
			TestRTInstall.uninstall();
		}
	}

	/**
	 * A depth-first walk in child order that collects radio buttons. The order it returns fixes
	 * the indexes that choose uses: 0 for an empty suite, 1 for a C test.
	 */
	private static List<Button> radios(Composite parent, List<Button> found) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
				found.add((Button) c);
			else if (c instanceof Composite)
				radios((Composite) c, found);
		}
		return found;
	}

	/**
	 * Returns the first control of the given class, depth-first in child order, checking each
	 * child before descending into it; gives null if none matches.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				return type.cast(c);
			T t = c instanceof Composite ? find((Composite) c, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/** Chooses the kind of suite on the wizard's first page: 0 an empty suite, 1 a C test. */
	private static void choose(TestSuiteNewWizard wizard, int kind) {
		Button radio = radios((Composite) wizard.getStartingPage().getControl(), new ArrayList<Button>()).get(kind);
		radio.setSelection(true);
		// setSelection alone sends no event, so the Selection event is sent by hand for the wizard
		// to react to the new choice.
		radio.notifyListeners(SWT.Selection, new Event());
	}

	private static void locate(TestSuiteNewWizard2 wizard, IProject project, String name) {
		wizard.getLocationPage().setContainerFullPath(project.getFullPath());
		wizard.getLocationPage().setFileName(name);
	}

	@Test
	void anEmptySuiteIsMadeAndItsEditorSavesTheCFileThatItTests() throws Exception {
		IFile file = project.getFile("calc.testsuite");
		ui(() -> {
			TestSuiteNewWizard wizard = new TestSuiteNewWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			choose(wizard, 0);
			// For an empty suite, the location page comes right after the first page.
			assertSame(wizard.getLocationPage(), wizard.getNextPage(wizard.getStartingPage()));
			locate(wizard, project, "calc");
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			dialog.close();

			IEditorPart editor = page().getActiveEditor();
			assertTrue(editor instanceof IHyadesEditorPart, String.valueOf(editor));
			TestSuiteEditorExtension extension = (TestSuiteEditorExtension) ((IHyadesEditorPart) editor).getEditorExtension();
			assertNotNull(((FormEditor) editor).findPage(TestSuiteEditorExtension.OVERVIEW_PAGE_ID));
			assertNotNull(((FormEditor) editor).findPage(TestSuiteEditorExtension.SETTINGS_PAGE_ID));
			// A new suite gets the overview and settings pages but no compare page.
			assertNull(((FormEditor) editor).findPage(TestSuiteEditorExtension.COMPARE_PAGE_ID));
			assertEquals("calc", editor.getTitle());
			extension.getTestRTTestSuite().addTestedFile(project.getFile("calc.c").getFullPath().toString());
			// The model change alone is not asserted to dirty the editor; markDirty flags it so
			// that doSave writes the added tested file.
			extension.markDirty();
			assertTrue(editor.isDirty());
			editor.doSave(new NullProgressMonitor());
			assertFalse(editor.isDirty());
			page().closeAllEditors(false);

			// opened again, the tested files' branch of the overview lists the C file
			editor = IDE.openEditor(page(), file, TestSuiteNewWizard2.EDITOR_ID);
			Tree tree = find(((FormPage) ((FormEditor) editor).findPage(TestSuiteEditorExtension.OVERVIEW_PAGE_ID)).getManagedForm().getForm().getBody(), Tree.class);
			List<String> tested = new ArrayList<String>();
			// Top-level items are the file categories and their children are the files; only the
			// tested-files branch has a row, so exactly one entry is expected.
			for (TreeItem branch : tree.getItems())
				for (TreeItem item : branch.getItems())
					tested.add(branch.getText() + ": " + item.getText(0));
			assertEquals(List.of("Tested files: calc.c"), tested);

			// a click in the build column of the tested file's row leaves it out of the build
			TreeItem row = tree.getItem(1).getItem(0);
			// The row is selected first because handleClick acts on the container's current
			// selection.
			tree.setSelection(row);
			BasicFilesContainer testedFiles = (BasicFilesContainer) tree.getItem(1).getData();
			testedFiles.handleClick(testedFiles.getSelection(), TreeFiles.BUILD_COLUMN_INDEX, tree.getShell());
			assertFalse(((FileReference) row.getData()).isBuild());
			// The cleared build flag is never saved: the editor stays dirty and tearDown closes it
			// without saving.
			assertTrue(editor.isDirty());
		});
		// Runs on the test thread after the UI block and reads back what was saved: the suite's
		// type, the tested file's path, and the compare settings that were saved with the suite,
		// with "comparaison" set to true.
		TestRTTestSuite suite = new TestRTTestSuite(HyadesFactory.INSTANCE.loadTestSuite(URI.createPlatformResourceURI(file.getFullPath().toString(), true)));
		assertEquals(TestRTTestSuite.TYPE, suite.getTestSuite().getType());
		assertEquals("/EmbeddedC/calc.c", suite.getTestedFiles().get(0).getPath());
		QAConfiguration compare = new QAConfiguration();
		suite.loadConfiguration(compare, "compare.settings");
		assertEquals(Boolean.TRUE, compare.property("comparaison"));
	}

	@Test
	void anEmptySuiteCannotFinishWithoutAFolder() throws Exception {
		ui(() -> {
			TestSuiteNewWizard wizard = new TestSuiteNewWizard();
			// An empty selection gives the location page no folder, so a file name alone cannot
			// finish.
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			choose(wizard, 0);
			wizard.getLocationPage().setFileName("calc");
			assertFalse(wizard.canFinish());
			dialog.close();
		});
	}

	@Test
	void aCTestOffersTheCPackageAndTheCFileAndConfiguresItsTest() throws Exception {
		ui(() -> {
			TestSuiteNewWizard wizard = new TestSuiteNewWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			// the file list that the wizard kept from an earlier use
			IDialogSettings kept = wizard.getDialogSettings().addNewSection("com.ibm.rational.testrealtime.TestedFilesList");
			kept.put("com.ibm.rational.testrealtime.FilePath0", "/EmbeddedC/calc.c");
			kept.put("com.ibm.rational.testrealtime.FilesCount", 1);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			choose(wizard, 1);
			// The first Combo on the first page lists the target packages, and the installation
			// provides only HostGcc.
			Combo packages = find((Composite) wizard.getStartingPage().getControl(), Combo.class);
			assertEquals(List.of("HostGcc"), List.of(packages.getItems()));
			assertFalse(wizard.getStartingPage().isPageComplete());
			packages.select(0);
			// The page stays incomplete until a package is chosen; select sends no event, so
			// Modify is sent by hand.
			packages.notifyListeners(SWT.Modify, new Event());
			assertTrue(wizard.getStartingPage().isPageComplete());

			TestSuiteSelectFilesPage files = (TestSuiteSelectFilesPage) wizard.getNextPage(wizard.getStartingPage());
			dialog.showPage(files);
			assertEquals(1, files.getTable().getTable().getItemCount());
			assertEquals("calc.c", files.getTable().getTable().getItem(0).getText(1));
			// Listing the file is not enough: the page completes only once its row is checked.
			assertFalse(files.isPageComplete());
			Object calc = files.getTable().getTable().getItem(0).getData();
			files.getTable().setSelection(new StructuredSelection(calc));
			// the user checks the row, then selects it again
			files.getTable().editElement(calc, 0);
			assertTrue(files.isPageComplete());
			files.getTable().setSelection(new StructuredSelection(calc));
			assertTrue(files.isPageComplete());

			IWizardPage config = wizard.getNextPage(files);
			assertTrue(config instanceof TestSuiteTestConfigPage);
			assertEquals(1, ((TestSuiteTestConfigPage) config).getTestCount());
			// The configured test holds the checked file's full workspace path.
			assertEquals("/EmbeddedC/calc.c", ((TestSuiteTestConfigPage) config).getProperty(0, "testedFile"));
			dialog.close();
		});
	}

	@Test
	void aCampaignIsMadeAndItsEditorSavesACallOfASuite() throws Exception {
		IFile suiteFile = project.getFile("calc.testsuite");
		// The suite to call is made and saved directly in the project, before the wizard runs.
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(new org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl()
				.createResource(URI.createPlatformResourceURI(suiteFile.getFullPath().toString(), true)));
		suite.setName("calc");
		suite.setType(TestRTTestSuite.TYPE);
		HyadesFactory.INSTANCE.createImplementor(suite, false);
		EMFUtil.save(((EObject) suite).eResource());
		IFile file = project.getFile("nightly.testsuite");
		ui(() -> {
			TestCampaignNewWizard wizard = new TestCampaignNewWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			locate(wizard, project, "nightly");
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			dialog.close();
			IEditorPart editor = page().getActiveEditor();
			assertTrue(editor instanceof IHyadesEditorPart, String.valueOf(editor));
			CampaignEditorExtension extension = (CampaignEditorExtension) ((IHyadesEditorPart) editor).getEditorExtension();
			ITestSuite campaign = (ITestSuite) ((IHyadesEditorPart) editor).getEditorObject();
			// The called suite is loaded into the campaign's own resource set, so the invocation
			// refers to an object in the same set as the campaign.
			ITestSuite called = (ITestSuite) EMFUtil.load(((EObject) campaign).eResource().getResourceSet(), suiteFile)[0];
			new TestRTCampaign(campaign).add(TestRTFactory.createInvoke(HyadesFactory.INSTANCE.createTestInvocation(called)));
			extension.markDirty();
			editor.doSave(new NullProgressMonitor());
			assertFalse(editor.isDirty());
		});
		// Reloads the saved campaign outside the UI block: its type is the campaign type, and its
		// single call is named after the suite "calc".
		TestRTCampaign campaign = new TestRTCampaign(HyadesFactory.INSTANCE.loadTestSuite(URI.createPlatformResourceURI(file.getFullPath().toString(), true)));
		assertEquals(TestRTCampaign.TYPE, campaign.getTestSuite().getType());
		Object[] calls = campaign.getAllTestSuiteInvocations();
		assertEquals(1, calls.length);
		assertEquals("calc", ((com.ibm.rational.testrealtime.test.models.TestSuiteInvoke) calls[0]).getName());
	}
}

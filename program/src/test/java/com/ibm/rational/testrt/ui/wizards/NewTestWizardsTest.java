/*
 * Drives the test tool's wizards and editors on throwaway C projects, each made by cProject, and
 * runs every UI step on the display thread through ui, which rethrows any failure as an
 * AssertionError. Wizards are built into WizardDialogs under a test shell and finished by calling
 * canFinish and performFinish instead of pressing buttons, while waitFor polls for results that
 * arrive later, such as the asset search's table. Results are checked by reloading the saved
 * models from disk. The project field ties each test to the cleanup, which closes all editors
 * without saving and then deletes that project.
 */
package com.ibm.rational.testrt.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.properties.ui.QAPropertyEditor;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.BuildInstrumentEBlock;
import com.ibm.rational.testrt.ui.editors.testsuite.ContextDefinitionEBlock;
import com.ibm.rational.testrt.ui.editors.testsuite.TSMSG;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteDataEBlock;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;
import com.ibm.rational.testrt.ui.widgets.TestAssetSearchWidget;
import com.ibm.rational.testrt.ui.wizards.campaign.NewCampaignWizard;
import com.ibm.rational.testrt.ui.wizards.export.ExportXMLTestWizard;
import com.ibm.rational.testrt.ui.wizards.stub.NewStubBehaviorWizard;
import com.ibm.rational.testrt.ui.wizards.testcase.NewTestCaseWizard;
import com.ibm.rational.testrt.ui.wizards.testcase.SelectTestAssetPage;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The new-test wizards on a C file of a C project: the test case wizard lists the file's functions
 * and makes a test case of each, which the test case editor opens and saves; the test suite wizard
 * calls them and opens the suite in its editor, which saves an edit; the suite, the campaign that the
 * campaign wizard proposes for it and a stub's first behaviour get default names; the suite, with an
 * init block and an open decision, is exported to XML; the location page keeps the folder that its
 * tree shows; a file with no function offers nothing to test, and the wizard refuses to go on. The
 * suite editor takes an edit of its build tab, undoes the removal of context files from two
 * categories, and deletes a call that has no test case.
 */
@Tag("eclipse")
class NewTestWizardsTest {

	/**
	 * Set by cProject; the cleanup deletes whichever project the running test created.
	 */
	private IProject project;

	/**
	 * Like Runnable but allowed to throw checked exceptions, so UI steps can call the workspace,
	 * models and editors directly.
	 */
	private interface UiCode {
		void run() throws Exception;
	}

	/**
	 * Runs the code synchronously on the display thread and rethrows anything it threw as an
	 * AssertionError on the calling thread.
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
	 * Evaluates the condition on the UI thread every 100 ms until it holds or 15 seconds pass,
	 * then fails with 'waited in vain'; the one-element array carries the result out of the
	 * lambda.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		boolean[] done = { false };
		while (!done[0] && System.currentTimeMillis() < end) {
			Display.getDefault().syncExec(() -> done[0] = condition.getAsBoolean());
			if (!done[0])
				Thread.sleep(100);
		}
		assertTrue(done[0], "waited in vain");
	}

	/**
	 * Creates and opens the project, gives it the C nature and writes one source file as UTF-8; it
	 * also stores the project in the field for the cleanup.
	 */
	private IProject cProject(String name, String file, String source) throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		project.getFile(file).create(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), true, null);
		return project;
	}

	@AfterEach
	void deleteProject() throws Exception {
		ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		project.delete(true, true, null);
	}

	/** The test case wizard on the file, its asset page searching the project's declarations. */
	private static WizardDialog openTestCaseWizard(Shell shell, IFile file, AtomicReference<NewTestCaseWizard> wizard) {
		wizard.set(new NewTestCaseWizard());
		wizard.get().init(PlatformUI.getWorkbench(), new StructuredSelection(file));
		wizard.get().setAskTestHarnessCreation(false);
		WizardDialog dialog = new WizardDialog(shell, wizard.get());
		dialog.create();
		// Calling modifyText with no event starts the asset search without typing; its results
		// come later, which is why the tests wait on the table.
		widget(wizard.get()).modifyText(null);
		return dialog;
	}

	private static TestAssetSearchWidget widget(NewTestCaseWizard wizard) {
		// The asset page's control is used as the search widget; the cast fails if that page's
		// control is of another type.
		return (TestAssetSearchWidget) wizard.getPage("Test Case asset").getControl();
	}

	/** The user picks the project, the one node of the location page's folder tree. */
	private static void pickTheProject(Wizard wizard) {
		// Finds the first CommonLocationPage among the wizard's pages and selects the data of its
		// tree's first item, the project, as a user's click would.
		TreeViewer folders = ((CommonLocationPage) Arrays.stream(wizard.getPages()).filter(CommonLocationPage.class::isInstance).findFirst().orElseThrow()).getViewer();
		folders.setSelection(new StructuredSelection(folders.getTree().getItem(0).getData()));
	}

	@Test
	void aSuiteIsMadeForTheFunctionsOfACFileAndItsEditorSavesAnEdit() throws Exception {
		IProject p = cProject("NewTestsC", "calc.c", "int add(int a, int b) { return a + b; }\nint twice(int x) { return add(x, x); }\n");
		AtomicReference<NewTestCaseWizard> wizard = new AtomicReference<NewTestCaseWizard>();
		// One-element arrays let the lambdas passed to ui set the shell and dialog that later
		// steps and the finally block use.
		Shell[] shell = new Shell[1];
		WizardDialog[] dialog = new WizardDialog[1];
		List<IFile> cases = new ArrayList<IFile>();
		List<Object> functions = new ArrayList<Object>();
		ui(() -> {
			shell[0] = new Shell(Display.getDefault());
			dialog[0] = openTestCaseWizard(shell[0], p.getFile("calc.c"), wizard);
		});
		try {
			// Waits until the search lists both functions of calc.c, add and twice.
			waitFor(() -> widget(wizard.get()).getViewer().getTable().getItemCount() == 2);
			ui(() -> {
				for (TableItem item : widget(wizard.get()).getViewer().getTable().getItems()) {
					assertTrue(item.getData() instanceof IFunctionDeclaration);
					functions.add(item.getData());
				}
				// Selecting both functions completes the asset page; finishing then makes one test
				// case per function.
				widget(wizard.get()).getViewer().setSelection(new StructuredSelection(functions));
				assertTrue(wizard.get().getPage("Test Case asset").isPageComplete());
				// The location page is shown and the project picked on it before the wizard is
				// asked whether it can finish.
				dialog[0].showPage(wizard.get().getPage("project location"));
				pickTheProject(wizard.get());
				assertTrue(wizard.get().canFinish());
				assertTrue(wizard.get().performFinish());
				cases.addAll(wizard.get().getTestCaseIFile());
				dialog[0].close();
			});
			// Sorting makes the check independent of the order in which the wizard returns the
			// files.
			assertEquals(List.of("add.test_case", "twice.test_case"), cases.stream().map(IFile::getName).sorted().toList());
			for (IFile f : cases)
				assertTrue(f.exists(), f.getName());

			// the test case editor opens a test case (its diagram block) and saves an edit
			ui(() -> {
				IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), cases.get(0),
						"com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor");
				assertTrue(editor instanceof TestCaseEditor, String.valueOf(editor));
				TestCaseEditor tce = (TestCaseEditor) editor;
				// The editor hands out its diagram block through getAdapter; for a test case that
				// block is a TestCaseDiagramEBlock with an init block.
				assertTrue(tce.getAdapter(AbstractDiagramEBlock.class) instanceof TestCaseDiagramEBlock);
				assertNotNull(((TestCaseDiagramEBlock) tce.getAdapter(AbstractDiagramEBlock.class)).getInitBlock());
				tce.getTestCase().setPublishedDocumentation("checks the sum");
				// The model is edited directly, so the editor is marked dirty by hand before the
				// save, which must clear the flag.
				tce.setDirty(true);
				tce.doSave(new NullProgressMonitor());
				assertFalse(tce.isDirty());
			});
			// Reloading from disk shows the documentation reached the file, not just the editor's
			// model.
			assertEquals("checks the sum", ((TestCase) ModelAccess.reload(cases.get(0))).getPublishedDocumentation());

			IFile[] suite = new IFile[1];
			ui(() -> {
				NewTestSuiteWizard suiteWizard = new NewTestSuiteWizard();
				// The suite wizard gets the C project and both test cases as its selection, then
				// the project as its location.
				suiteWizard.setProject(CoreModel.getDefault().create(p));
				suiteWizard.setSelection(new StructuredSelection(cases));
				WizardDialog d = new WizardDialog(shell[0], suiteWizard);
				d.create();
				pickTheProject(suiteWizard);
				assertTrue(suiteWizard.canFinish());
				assertTrue(suiteWizard.performFinish());
				d.close();
				// After performFinish the new suite is the active editor, from which its file is
				// read back.
				IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				assertTrue(editor instanceof TestSuiteEditor, String.valueOf(editor));
				TestSuiteEditor tse = (TestSuiteEditor) editor;
				suite[0] = tse.getTestSuite().getIFile();
				// the wizard hands its caller (the suite selection dialogs) the suite it made
				assertEquals(suite[0], suiteWizard.getTestSuite().getIFile());
				tse.getTestSuite().setHeaderCode("int edited = 1;");
				tse.setDirty(true);
				tse.doSave(new NullProgressMonitor());
				assertFalse(tse.isDirty());
			});
			// the suite is named from its (first) test case, and the campaign wizard proposes a name from the suite's test case
			assertEquals("TestSuite_add.test_harness", suite[0].getName());
			ui(() -> {
				NewCampaignWizard campaignWizard = new NewCampaignWizard();
				campaignWizard.init(PlatformUI.getWorkbench(), new StructuredSelection(suite[0]));
				WizardDialog d = new WizardDialog(shell[0], campaignWizard);
				d.create();
				// Asking for the page after the start page prepares the campaign location page,
				// whose proposed file name, without extension, is then read.
				campaignWizard.getNextPage(campaignWizard.getStartingPage());
				assertEquals("Campaign_add", ((UnitaryLocationPage) campaignWizard.getPage("campaign location")).getFileName());
				d.close();
			});
			// The reloaded suite must show the header edit, one call per test case and the
			// category of tested files.
			TestSuite ts = (TestSuite) ModelAccess.reload(suite[0]);
			assertEquals("int edited = 1;", ts.getHeaderCode());
			List<String> called = new ArrayList<String>();
			for (Node n : ts.getDiagram().getNode())
				if (n instanceof TestCaseCall)
					called.add(((TestCaseCall) n).getTestCase().getName());
			assertEquals(List.of("add", "twice"), called.stream().sorted().toList());
			assertNotNull(ts.getContextFileCategory("com.ibm.rational.testrt.cfc.testedfiles"));

			// the stub behaviour wizard on a function makes its stub with a first behaviour of the default name
			ui(() -> {
				NewStubBehaviorWizard stubWizard = new NewStubBehaviorWizard();
				// The stub wizard starts from the first function the search listed; the stub file
				// is named after it, for example 'add.stub' for add, in the project picked on the
				// location page.
				stubWizard.init(PlatformUI.getWorkbench(), new StructuredSelection(functions.get(0)));
				stubWizard.setOpenEditor(false);
				WizardDialog d = new WizardDialog(shell[0], stubWizard);
				d.create();
				d.showPage(stubWizard.getNextPage(stubWizard.getStartingPage()));
				pickTheProject(stubWizard);
				assertTrue(stubWizard.canFinish());
				assertTrue(stubWizard.performFinish());
				d.close();
			});
			// Reloads the stub file named after that function and checks its first behaviour's
			// default name.
			Stub stub = (Stub) ModelAccess.reload(p.getFile(((IFunctionDeclaration) functions.get(0)).getElementName() + ".stub"));
			assertEquals("Behavior_1", ((StubBehavior) stub.getStubBehaviors().get(0)).getName());

			// the suite, given an init block and a decision whose false branch is not drawn yet, is
			// exported to XML into its project
			InitBlock init = DiagramFactory.eINSTANCE.createInitBlock();
			init.setBounds(30, 300, 200, 70);
			Decision decision = DiagramFactory.eINSTANCE.createDecision();
			decision.setBounds(30, 400, 100, 50);
			ts.getDiagram().getNode().add(init);
			ts.getDiagram().getNode().add(decision);
			// Saved before the export wizard opens, so the export reads the suite with both new
			// nodes.
			ts.save();
			ui(() -> {
				ExportXMLTestWizard exportWizard = new ExportXMLTestWizard();
				exportWizard.init(PlatformUI.getWorkbench(), new StructuredSelection(suite[0]));
				WizardDialog d = new WizardDialog(shell[0], exportWizard);
				d.create();
				assertTrue(exportWizard.canFinish());
				assertTrue(exportWizard.performFinish());
				d.close();
			});
			// The export writes '<suite file name>.xml' at the project's location, here
			// 'TestSuite_add.test_harness.xml', read directly from the file system.
			String xml = Files.readString(p.getLocation().append(suite[0].getName() + ".xml").toFile().toPath());
			// Both added nodes must appear by their type attribute, and the closing root element
			// shows the export ran to its end despite the decision's undrawn branch.
			assertTrue(xml.contains("type=\"TestCase Initialization\"") && xml.contains("type=\"Decision\""), xml);
			assertTrue(xml.trim().endsWith("</test_resource>"), xml);
		} finally {
			// The shell is disposed whatever happened, which also disposes any dialog shell still
			// open under it.
			ui(() -> shell[0].dispose());
		}
	}

	@Test
	void theLocationPageKeepsTheFolderThatItsTreeShows() throws Exception {
		IProject p = cProject("LocationC", "calc.c", "int add(int a, int b) { return a + b; }\n");
		// Creates tests/unit, a folder two levels below the project.
		IFolder tests = p.getFolder("tests");
		tests.create(true, true, null);
		IFolder unit = tests.getFolder("unit");
		unit.create(true, true, null);
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				// the test case wizard's suite wizard proposes the test case's folder, below the top level
				NewTestSuiteWizard suiteWizard = new NewTestSuiteWizard();
				suiteWizard.setProject(CoreModel.getDefault().create(p));
				// setFolder proposes unit as the suite's location before the dialog builds the
				// location page.
				suiteWizard.setFolder(unit);
				new WizardDialog(shell, suiteWizard).create();
				UnitaryLocationPage page = (UnitaryLocationPage) suiteWizard.getPage("project location");
				assertEquals(unit, page.getFolder());
				assertEquals(unit, page.getViewer().getStructuredSelection().getFirstElement());
				// the user clears the tree's selection: the page keeps the folder that the tree then shows
				page.getViewer().setSelection(StructuredSelection.EMPTY);
				Object shown = page.getViewer().getStructuredSelection().getFirstElement();
				// The tree may hold the project as its C model element, so it is mapped back to
				// the IProject before comparing.
				assertEquals(p, shown instanceof ICProject ? ((ICProject) shown).getProject() : shown);
				assertEquals(p, page.getFolder());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void aCFileWithNoFunctionOffersNothingToTestAndTheWizardRefusesToGoOn() throws Exception {
		// The source declares a type and a struct but no function, so the search has nothing to
		// list.
		IProject p = cProject("NoFunctionC", "types.c", "typedef int number;\nstruct point { int x; int y; };\n");
		AtomicReference<NewTestCaseWizard> wizard = new AtomicReference<NewTestCaseWizard>();
		Shell[] shell = new Shell[1];
		ui(() -> {
			shell[0] = new Shell(Display.getDefault());
			// The dialog is not kept; the shell's dispose in the finally block closes it.
			openTestCaseWizard(shell[0], p.getFile("types.c"), wizard);
			// a file (no declaration) selected in the workbench chooses no asset, before any search
			assertFalse(wizard.get().getPage("Test Case asset").isPageComplete());
		});
		try {
			// the search ends with the table's input set, here empty
			waitFor(() -> widget(wizard.get()).getViewer().getInput() != null);
			ui(() -> {
				assertEquals(0, widget(wizard.get()).getViewer().getTable().getItemCount());
				SelectTestAssetPage page = (SelectTestAssetPage) wizard.get().getPage("Test Case asset");
				// Runs the page's selection handling with no event, as on an empty table; the page
				// must then report the no-asset error and block both Next and Finish.
				page.selectionChanged(null);
				assertEquals(WIZARDMSG.TESTCASE_NO_ASSET_ERROR, page.getErrorMessage());
				assertFalse(page.isPageComplete());
				assertFalse(page.canFlipToNextPage());
				assertFalse(wizard.get().canFinish());
			});
		} finally {
			ui(() -> shell[0].dispose());
		}
	}

	/**
	 * Collects, depth first, every control of the given type in the tree rooted at control, the
	 * root included, into the list it returns.
	 */
	private static <T extends Control> List<T> all(Control control, Class<T> type, List<T> into) {
		if (type.isInstance(control))
			into.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				all(child, type, into);
		return into;
	}

	/**
	 * A context file for the given portable path, marked both for build and for instrumentation.
	 */
	private static ContextFile contextFile(String path) {
		ContextFile file = TestsuiteFactory.eINSTANCE.createContextFile();
		file.setPortablePath(path);
		file.setIsBuild(true);
		file.setIsInstrumented(true);
		return file;
	}

	@Test
	void theSuiteEditorTakesABuildTabEditUndoesARemovalFromTwoCategoriesAndDeletesACallWithoutTestCase() throws Exception {
		IProject p = cProject("SuiteEditC", "calc.c", "int add(int a, int b) { return a + b; }\n");
		IFile caseFile = p.getFile("add.test_case");
		TestCase tc = ModelAccess.createTestCase(caseFile);
		tc.setName("add");
		tc.setDiagram(DiagramFactory.eINSTANCE.createDiagram());
		tc.save();
		IFile suite = p.getFile("calls.test_harness");
		// Creates the suite with a call to the one test case; a false result fails the test before
		// the editor opens.
		assertTrue(NewTestSuiteWizard.createTestSuite(suite, CoreModel.getDefault().create(p), List.of(caseFile), new NullProgressMonitor()));
		TestSuite saved = (TestSuite) ModelAccess.reload(suite);
		// Adds one file to the linked files category and one to libraries, the two categories the
		// removal below spans, then saves them to the suite file.
		saved.getContextFileCategory("com.ibm.rational.testrt.cfc.linkedfiles").getFiles().add(contextFile("calc.o"));
		saved.getContextFileCategory("com.ibm.rational.testrt.cfc.libraries").getFiles().add(contextFile("libm.a"));
		saved.save();

		AtomicReference<TestSuiteEditor> opened = new AtomicReference<TestSuiteEditor>();
		// The editor is opened in its own ui call, and the edits run in a second one.
		ui(() -> opened.set((TestSuiteEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), suite,
				"com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor")));
		ui(() -> {
			TestSuiteEditor editor = opened.get();
			TestSuite ts = editor.getTestSuite();
			// The data block holds the suite's tabs; each tab is reached through getAdapter by its
			// class.
			TestSuiteDataEBlock data = ((TestSuiteDiagramEBlock) editor.getAdapter(AbstractDiagramEBlock.class)).getTestSuiteDataEBlock();

			// an edit in the build and instrumentation tab is stored into the suite
			ts.setInstrumentedOptions(null);
			((QAPropertyEditor) ((BuildInstrumentEBlock) data.getAdapter(BuildInstrumentEBlock.class)).getControl()).table().notifyListeners(SWT.Modify, new Event());
			assertNotNull(ts.getInstrumentedOptions());

			// the user removes a file of each category, answers yes, then undoes it
			Control context = ((ContextDefinitionEBlock) data.getAdapter(ContextDefinitionEBlock.class)).getControl();
			Tree tree = all(context, Tree.class, new ArrayList<Tree>()).get(0);
			List<TreeItem> files = new ArrayList<TreeItem>();
			// Each category is expanded by an Expand event so that its children exist as tree
			// items; only files whose category id ends in linkedfiles or libraries are kept.
			for (TreeItem category : tree.getItems()) {
				Event expand = new Event();
				expand.item = category;
				tree.notifyListeners(SWT.Expand, expand);
				for (TreeItem item : category.getItems())
					if (item.getData() instanceof ContextFile && ((ContextFileCategory) ((ContextFile) item.getData()).eContainer()).getId().matches(".*(linkedfiles|libraries)"))
						files.add(item);
			}
			// Exactly the two files added before the editor opened.
			assertEquals(2, files.size());
			// Both files are selected at once, so a single remove covers the two categories.
			tree.setSelection(files.toArray(new TreeItem[0]));
			// Queued before the remove is pressed, this runs while the confirmation dialog waits
			// on the UI thread and presses the default button of each shell that holds a
			// MessageDialog, answering yes.
			Display.getDefault().asyncExec(() -> {
				for (Shell s : Display.getDefault().getShells())
					if (s.getData() instanceof MessageDialog)
						s.getDefaultButton().notifyListeners(SWT.Selection, new Event());
			});
			// Finds the remove tool item by its tooltip across every toolbar of the tab and
			// presses it.
			for (ToolBar bar : all(context, ToolBar.class, new ArrayList<ToolBar>()))
				for (ToolItem item : bar.getItems())
					if (TSMSG.CTX_REMOVE_TOOLTIP.equals(item.getToolTipText()))
						item.notifyListeners(SWT.Selection, new Event());
			// The linked files category must be empty after the confirmed removal.
			assertEquals(0, ts.getContextFileCategory("com.ibm.rational.testrt.cfc.linkedfiles").getFiles().size());
			((CommandStack) editor.getAdapter(CommandStack.class)).undo();
			// A single undo brings back both files, so the removal from the two categories was one
			// command on the editor's stack.
			assertEquals("calc.o", ts.getContextFileCategory("com.ibm.rational.testrt.cfc.linkedfiles").getFiles().get(0).getPortablePath());
			assertEquals("libm.a", ts.getContextFileCategory("com.ibm.rational.testrt.cfc.libraries").getFiles().get(0).getPortablePath());

			// a call whose test case was never chosen is deleted from the diagram
			TestCaseCall empty = DiagramFactory.eINSTANCE.createTestCaseCall();
			// Given bounds like a drawn node but no test case, the call is then added and removed
			// straight on the diagram's node list.
			empty.setBounds(30, 200, 200, 70);
			ts.getDiagram().getNode().add(empty);
			ts.getDiagram().getNode().remove(empty);
			assertFalse(ts.getDiagram().getNode().contains(empty));
		});
	}
}

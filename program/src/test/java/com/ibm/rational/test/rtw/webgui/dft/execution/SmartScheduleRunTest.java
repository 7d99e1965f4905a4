/*
 * Exercises the web UI suite runner and its helpers on throwaway projects. Helpers open or create
 * projects, save empty functional test suites as EMF resources, write suite XML files that share
 * one fixed id, and read a user group's variable values. The tests cover the schedule that a
 * DFTRunner writes and its name on a rerun, typing and copying of suite files, a basic schedule,
 * remote hosts from location files, an unknown agent, expansion of a project into tests, and two
 * wizard pages driven on the display thread. Several tests share the project "dftSuite" and its
 * files, so the helpers create or overwrite only as needed.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.participants.CopyArguments;
import org.eclipse.ltk.core.refactoring.participants.CopyRefactoring;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionDialog;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.ExternalTestInvocation;
import com.ibm.rational.test.common.schedule.RampStage;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.util.MachineUtil;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;
import com.ibm.rational.test.lt.navigator.internal.action.copy.LtCopyProcessor;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;
import com.ibm.rational.test.rtw.webgui.dft.ui.AddFilesPage;
import com.ibm.rational.test.rtw.webgui.dft.ui.BrowserSelectionPage;
import com.ibm.rational.test.rtw.webgui.dft.ui.SmartScheduleWizard;
import com.ibm.rational.test.rtw.webgui.experimental.ExperimentalPlugin;

/**
 * A smart-schedule run of a saved web UI test suite file (its tests, on a browser, at the local
 * agent), as the runner makes it: a schedule saved beside the suite with a user group of one user
 * for each channel, each running its tests in a browser chosen by its variables; and the smart
 * schedule wizard on a run's data.
 */
@Tag("eclipse")
class SmartScheduleRunTest {

	private static final String FT_TEST = "com.ibm.rational.test.ft.javaTestSuite"; //$NON-NLS-1$

	/**
	 * Creates the project with the given natures only when it does not exist; an existing project
	 * keeps the natures it already has, because the description is used only by create. Opening
	 * runs every time.
	 */
	private static IProject project(String name, String... natures) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setNatureIds(natures);
		if (!project.exists())
			project.create(description, null);
		project.open(null);
		return project;
	}

	private static void test(IProject project, String name) throws Exception {
		TPFTestSuite suite = Common_TestprofileFactory.eINSTANCE.createTPFTestSuite();
		suite.setName(name);
		suite.setType(FT_TEST);
		// The URI gives the file /project/name.testsuite, the path that suite XML test elements
		// and schedule invocations point to; saving again under the same name overwrites the file.
		Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI("/" + project.getName() + "/" + name + ".testsuite", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		resource.getContents().add(suite);
		resource.save(null);
	}

	/**
	 * Wraps the group text in an inits element carrying id "suite-42", and replaces the contents
	 * if the file exists. Every suite file gets that same id, which lets the copy test tell the
	 * original from its copy. An empty group string gives a file with no group.
	 */
	private static IFile suiteFile(IProject project, String name, String group) throws Exception {
		IFile file = project.getFile(name + ".xml"); //$NON-NLS-1$
		String xml = "<inits id=\"suite-42\" type=\"com.ibm.rational.test.ft.aftsuite\">" + group + "</inits>"; //$NON-NLS-1$ //$NON-NLS-2$
		if (file.exists())
			file.setContents(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, false, null);
		else
			file.create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	/**
	 * Collects each variable initialization of the group's workload into the map; every value is
	 * cast to CBValueString, so a value of another kind throws ClassCastException.
	 */
	private static Map<String, String> variables(UserGroup group) {
		Map<String, String> values = new HashMap<>();
		VariableInitialization init = ScheduleUtil.getVariableInitialization(group.getWorkloadSupport());
		for (CBVarInit var : init.getCBVarInits())
			values.put(var.getName(), ((CBValueString) var.getValue()).getValue());
		return values;
	}

	@Test
	void aSmartScheduleRunMakesAUserGroupForEachChannelOfTheSuite() throws Exception {
		IProject project = project("dftSuite"); //$NON-NLS-1$
		test(project, "login"); //$NON-NLS-1$
		test(project, "checkout"); //$NON-NLS-1$
		IFile suite = suiteFile(project, "nightly", "<group><tests><test path=\"/dftSuite/login.testsuite\"/><test path=\"/dftSuite/checkout.testsuite\"/></tests>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<browsers><browser name=\"chrome\" headless=\"true\"/></browsers><locations><location host=\"127.0.0.1\"/></locations></group>"); //$NON-NLS-1$

		// createSchedule writes the schedule into a dft folder of the suite's project, named after
		// the suite file: nightly.xml gives dft/nightly.testsuite.
		DFTRunner runner = new DFTRunner(suite, true, false, false);
		DFTExecutionControl control = runner.createSchedule(false);
		assertNotNull(control);
		assertEquals("dftSuite/dft/nightly.testsuite", control.getSchedulePath().toString()); //$NON-NLS-1$

		Schedule schedule = ScheduleFactory.eINSTANCE.loadSchedule("/dftSuite/dft/nightly.testsuite"); //$NON-NLS-1$
		assertNotNull(schedule);
		// The control's suite is read from the XML, so its id is the one that suiteFile writes.
		assertEquals("suite-42", control.getTestSuite().getId()); //$NON-NLS-1$
		ScheduleOptions2 options = (ScheduleOptions2) schedule.getOptions(ScheduleOptions2.class.getName());
		// Two users in total, one for each channel, and the first ramp stage starts both of them.
		assertEquals(2, options.getNumUsers());
		// The description records the workspace path of the suite file the schedule came from.
		assertEquals("/dftSuite/nightly.xml", options.getDescription()); //$NON-NLS-1$
		assertEquals(2, ((RampStage) schedule.getRampProfile().getRampStages().get(0)).getNumUsers());
		assertEquals(100, options.getTestLogAllLevel());

		// two tests on one browser of the local agent: two channels, a user group of one user each
		assertEquals(2, schedule.getGroups().size());
		Set<String> tests = new HashSet<>();
		for (int i = 0; i < 2; i++) {
			UserGroup group = schedule.getGroups().get(i);
			// The expected names join the browser's name and headless value from the XML with a
			// channel number counting from 1: "chrome_true__ 1", then "chrome_true__ 2".
			assertEquals("chrome_true__ " + (i + 1), group.getName()); //$NON-NLS-1$
			assertEquals(AmountType.ABSOLUTE, group.getSizeType());
			assertEquals(1, group.getGroupSize());
			assertFalse(group.isUseRemoteHosts());
			assertTrue(group.getDefaultScenario().isDefault());
			ExternalTestInvocation invocation = assertInstanceOf(ExternalTestInvocation.class, group.getDefaultScenario().getElements().get(0));
			assertEquals(ActionElementType.RTWRFTTESTTYPE.getValue(), invocation.getType());
			assertEquals("dftSuite", invocation.getStringProperty("PROJECT_NAME")); //$NON-NLS-1$ //$NON-NLS-2$
			// Paths are gathered in a set because the test does not fix which channel gets which
			// test; the set must hold both.
			tests.add(invocation.getTestPath());
			Map<String, String> variables = variables(group);
			assertEquals("chrome", variables.get("RTW_WebUI_Browser_Selection")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("true", variables.get("webui.chrome.headlessmode.selected")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		assertEquals(Set.of("/dftSuite/login.testsuite", "/dftSuite/checkout.testsuite"), tests); //$NON-NLS-1$ //$NON-NLS-2$
		// The loaded schedule is unloaded before the second run deletes and replaces the file.
		schedule.unload();

		// a second run deletes the schedule that the first made and writes its own under the next name
		assertEquals("dftSuite/dft/nightly(2).testsuite", new DFTRunner(suite, true, false, false).createSchedule(false).getSchedulePath().toString()); //$NON-NLS-1$
		assertFalse(project.getFile("dft/nightly.testsuite").exists()); //$NON-NLS-1$
	}

	@Test
	void aSuiteFileIsATestResourceOfTheWorkspaceAndItsCopyGetsANewId() throws Exception {
		// The project gets the nature named here so that the workspace types its files; the other
		// tests use projects without it.
		IProject project = project("dftCopy", "com.ibm.rational.test.lt.core.RPTNature"); //$NON-NLS-1$ //$NON-NLS-2$
		test(project, "login"); //$NON-NLS-1$
		IFile suite = suiteFile(project, "copied", "<group><tests><test path=\"/dftCopy/login.testsuite\"/></tests></group>"); //$NON-NLS-1$ //$NON-NLS-2$
		// Polls up to 600 times at 50 ms, about 30 seconds, until the file is typed as a suite;
		// the assertion after the loop reports a timeout.
		for (int i = 0; i < 600 && !isSuite(LtWorkspace.INSTANCE.getRoot().findFile(suite.getFullPath())); i++)
			Thread.sleep(50);
		ITestFile typed = LtWorkspace.INSTANCE.getRoot().findFile(suite.getFullPath());
		assertTrue(isSuite(typed));
		// The first dependency of kind "aftsuite" points at login.testsuite, the test that the
		// suite XML lists.
		assertEquals(project.getFile("login.testsuite").getFullPath(), typed.getDependencies("aftsuite", 1).get(0).getTargetPath()); //$NON-NLS-1$ //$NON-NLS-2$

		IFolder copies = project.getFolder("copies"); //$NON-NLS-1$
		if (!copies.exists())
			copies.create(true, true, null);
		// copied as the navigator copies, on the display's thread (with the workbench's context class loader)
		LtCopyProcessor processor = new LtCopyProcessor(new CopyArguments(copies, new ReorgExecutionLog()), List.of(suite), null);
		PerformRefactoringOperation copy = new PerformRefactoringOperation(new CopyRefactoring(processor), CheckConditionsOperation.ALL_CONDITIONS);
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// The workspace operation runs on the display thread; any throwable is kept in failure and
		// checked after syncExec returns, so the test thread reports it.
		Display.getDefault().syncExec(() -> {
			try {
				ResourcesPlugin.getWorkspace().run(copy, null);
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		assertNull(failure.get());
		// Only an error status fails here; warnings from the condition checks are allowed.
		assertFalse(copy.getConditionStatus().hasError());
		AFTSuite copied = WebUITestUtils.getAFTSuite(copies.getFile("copied.xml"), true); //$NON-NLS-1$
		// The copy gets a new id but keeps its test paths, and the next assertion shows that the
		// original still has "suite-42".
		assertNotEquals("suite-42", copied.getId()); //$NON-NLS-1$
		assertEquals("/dftCopy/login.testsuite", copied.getGroup().get(0).getTests().getTest().get(0).getPath()); //$NON-NLS-1$
		assertEquals("suite-42", WebUITestUtils.getAFTSuite(suite, true).getId()); //$NON-NLS-1$
		// a file that breaks the schema is no suite file
		assertNull(WebUITestUtils.getAFTSuite(suiteFile(project, "broken", "<group/>"), true)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * True only for a file the workspace has found and typed as a suite; a null from findFile
	 * gives false, which keeps the polling loop going.
	 */
	private static boolean isSuite(ITestFile file) {
		return file != null && "com.ibm.rational.test.ft.aftsuite".equals(file.getResourceType()); //$NON-NLS-1$
	}

	@Test
	void aBasicScheduleOfGeneratedTestsRunsThemInOrderInOneUserGroup() throws Exception {
		IProject project = project("dftSuite"); //$NON-NLS-1$
		test(project, "login"); //$NON-NLS-1$
		test(project, "checkout"); //$NON-NLS-1$
		// The basic schedule keeps the given order: login first, checkout second.
		ScheduleUtil.createBasicSchedule("/dftSuite/split_Sched.testsuite", //$NON-NLS-1$
				List.of(project.getFile("login.testsuite"), project.getFile("checkout.testsuite"))); //$NON-NLS-1$ //$NON-NLS-2$
		Schedule read = ScheduleFactory.eINSTANCE.loadSchedule("/dftSuite/split_Sched.testsuite"); //$NON-NLS-1$
		assertEquals(Schedule.class.getName(), read.getType());
		UserGroup group = read.getGroups().get(0);
		assertEquals(1, read.getGroups().size());
		assertEquals(1, group.getGroupSize());
		assertEquals("/dftSuite/login.testsuite", ((CBTestInvocation) group.getDefaultScenario().getElements().get(0)).getTestPath()); //$NON-NLS-1$
		// The second element is checked by name, which is the suite name "checkout" that the test
		// helper set.
		assertEquals("checkout", group.getDefaultScenario().getElements().get(1).getName()); //$NON-NLS-1$
		read.unload();
	}

	@Test
	void aRemoteHostIsTheMachineOfItsLocationFileAndIsValidOnlyWhenItIsComplete() throws Exception {
		IProject project = project("dftSuite"); //$NON-NLS-1$
		IFile full = project.getFile("agent1.location"); //$NON-NLS-1$
		IFile partial = project.getFile("agent2.location"); //$NON-NLS-1$
		assertNotNull(MachineUtil.createNew(full, "agent1", "10.1.2.3", "/tmp/agent", "LINUX")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// This location is written with a null operating system, which is what makes its host
		// invalid below.
		assertNotNull(MachineUtil.createNew(partial, "agent2", "10.1.2.4", "/tmp/agent", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Schedule schedule = ScheduleFactory.eINSTANCE.createSchedule();
		RemoteHost host = ScheduleUtil.makeRemoteHost(schedule, full);
		assertEquals("agent1", host.getName()); //$NON-NLS-1$
		assertEquals("10.1.2.3", host.getHostName()); //$NON-NLS-1$
		assertEquals("/tmp/agent", host.getDeployRootDirectory()); //$NON-NLS-1$
		assertEquals("LINUX", host.getOperatingSystem()); //$NON-NLS-1$
		assertTrue(host.isValid());
		// A location file that was never created still yields a host object, since isValid is
		// called on it, but that host is invalid.
		assertFalse(ScheduleUtil.makeRemoteHost(schedule, partial).isValid());
		assertFalse(ScheduleUtil.makeRemoteHost(schedule, project.getFile("none.location")).isValid()); //$NON-NLS-1$
	}

	@Test
	void anAgentThatNoLocationNamesStopsTheRun() throws Exception {
		IProject project = project("dftSuite"); //$NON-NLS-1$
		test(project, "login"); //$NON-NLS-1$
		// No location file in the project describes agent.invalid, unlike the local address in the
		// first test.
		IFile suite = suiteFile(project, "remote", "<group><tests><test path=\"/dftSuite/login.testsuite\"/></tests>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<browsers><browser name=\"chrome\"/></browsers><locations><location host=\"agent.invalid\"/></locations></group>"); //$NON-NLS-1$
		DFTRunner runner = new DFTRunner(suite, true, false, false);
		assertThrows(AFTException.class, () -> runner.createSchedule(false));
		// The failed run throws before writing, so no schedule is left under dft.
		assertFalse(project.getFile("dft/remote.testsuite").exists()); //$NON-NLS-1$
	}

	@Test
	void aProjectOfTestsIsValidThoughItsLastFileIsNoTest() throws Exception {
		IProject project = project("dftMixed"); //$NON-NLS-1$
		test(project, "login"); //$NON-NLS-1$
		// An empty group string makes notes.xml a file that is no test; addTests, given the
		// project path, must skip it and keep login.testsuite.
		suiteFile(project, "notes", ""); //$NON-NLS-1$ //$NON-NLS-2$
		AFTTests tests = new AFTTests();
		tests.addTests(new ArrayList<>(List.of("/dftMixed"))); //$NON-NLS-1$
		assertEquals(List.of(project.getFile("login.testsuite")), tests.getTests()); //$NON-NLS-1$
	}

	@Test
	void theSmartScheduleWizardShowsTheRunsTestsThenItsBrowsers() throws Exception {
		IProject project = project("dftSuite"); //$NON-NLS-1$
		test(project, "login"); //$NON-NLS-1$
		DFTRunData data = new DFTRunData(new org.eclipse.jface.viewers.StructuredSelection(project.getFile("login.testsuite")), true); //$NON-NLS-1$
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// The dialog is built on the display thread; a failure inside is caught and rethrown
		// afterwards as an AssertionError on the test thread.
		Display.getDefault().syncExec(() -> {
			SmartScheduleWizard wizard = new SmartScheduleWizard(data);
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				assertInstanceOf(AddFilesPage.class, dialog.getCurrentPage());
				// On AddFilesPage the wizard cannot finish yet; that page has no previous page,
				// and BrowserSelectionPage comes next.
				assertFalse(wizard.canFinish());
				assertInstanceOf(BrowserSelectionPage.class, wizard.getNextPage(dialog.getCurrentPage()));
				assertNull(wizard.getPreviousPage(dialog.getCurrentPage()));
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				dialog.close();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void aTemplateChosenAgainOnTheCloudPageReplacesTheFirst() throws Exception {
		IProject project = project("dftCloud"); //$NON-NLS-1$
		for (String name : List.of("east", "west")) //$NON-NLS-1$ //$NON-NLS-2$
			if (!project.getFile(name + ".loctemplate").exists()) //$NON-NLS-1$
				project.getFile(name + ".loctemplate").create(new ByteArrayInputStream(new byte[0]), true, null); //$NON-NLS-1$
		// The preference is set before the wizard is built and reset in finally, so later tests
		// see the default again.
		ExperimentalPlugin.getDefault().getPreferenceStore().setValue("webui.aft.cloud.run", true); //$NON-NLS-1$
		DFTRunData data = new DFTRunData();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Display.getDefault().syncExec(() -> {
			SmartScheduleWizard wizard = new SmartScheduleWizard(data);
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				// Controls are picked by index: child 0 is the check box turned on next, and child
				// 3 is the Browse button; a change to the page's layout breaks these indices.
				Control[] page = ((Composite) wizard.getPage("Cloud Run").getControl()).getChildren(); //$NON-NLS-1$
				((Button) page[0]).setSelection(true);
				// setSelection alone fires no event, so the Selection listeners are notified by
				// hand to let the page react to the check.
				page[0].notifyListeners(SWT.Selection, new Event());
				browse(page[3], "east"); //$NON-NLS-1$
				browse(page[3], "west"); //$NON-NLS-1$
				// West chosen after east leaves only west: a second choice replaces the first
				// instead of adding to it.
				assertEquals(List.of("/dftCloud/west.loctemplate"), data.getCloudLocations()); //$NON-NLS-1$
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				dialog.close();
				ExperimentalPlugin.getDefault().getPreferenceStore().setToDefault("webui.aft.cloud.run"); //$NON-NLS-1$
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/** Clicks Browse and chooses, in the template dialog that it opens, the template of that name. */
	private static void browse(Control button, String template) {
		// The dialog opens modally inside the button's listener, so its handling is queued with
		// asyncExec before the click; the queued code runs from the dialog's own event loop once
		// the dialog is open.
		Display.getDefault().asyncExec(() -> {
			for (Shell shell : Display.getDefault().getShells())
				if (shell.getData() instanceof ResourceSelectionDialog) {
					// The tree is reached by fixed child positions in the dialog's shell: its
					// first child, that child's first child, then the second child of that
					// composite.
					Tree tree = (Tree) ((Composite) ((Composite) shell.getChildren()[0]).getChildren()[0]).getChildren()[1];
					Event expand = new Event();
					expand.item = tree.getItem(0);
					// Expand is sent by hand so that listeners can fill the first root item's
					// children before they are searched.
					tree.notifyListeners(SWT.Expand, expand);
					for (TreeItem item : tree.getItem(0).getItems())
						if (item.getText().equals(template))
							tree.setSelection(item);
					tree.notifyListeners(SWT.Selection, new Event());
					// Pressing the default button confirms the choice, which lets the modal click
					// below return.
					shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					return;
				}
		});
		button.notifyListeners(SWT.Selection, new Event());
	}
}

/*
 * Each test gets a fresh C-nature project "LaunchSuiteC", deleted after it; the install and the
 * default target preference are undone after each test too. The refusal tests launch
 * configurations that name absent files and read the CoreException message. The run tests first
 * call convert to install a target package in a temp directory and make the project a TestRT
 * project. They make test cases of add with testCase and launch a suite of them through
 * launch(ICProject, List), which returns the single results file loaded as a Run.
 */
package com.ibm.rational.testrt.test.run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.testrealtime.test.TestRTInstall;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.managedbuild.ui.wizards.ConvertToTestRTProjectWizard;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.ui.actions.OpenReportAction;
import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;
import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;
import com.ibm.rational.testrt.ui.utils.ProjectEditorInput;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;
import com.ibm.rational.testrt.util.ReportGeneration;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.ui.ReportViewersTest;
import com.ibm.rational.testrt.viewers.ui.cvi.CVIViewer;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The test suite and application launch types, as 260's launch tabs and shortcuts start them: a
 * launch of a suite or an application that is not there, or in a configuration that its project
 * lacks, is refused with what is missing; a suite of a C file's function is generated, built with
 * gcc and run (by the tool's stand-in), its verdicts following the values tested; one that does not
 * build gives an inconclusive run; the run's coverage opens in the coverage viewer and its trace in
 * the trace viewer, and their reports render with the tool's style sheets.
 */
@Tag("eclipse")
class LaunchTestSuiteTest {

	private IProject project;

	@BeforeEach
	void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("LaunchSuiteC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
	}

	@AfterEach
	void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	/**
	 * Checks that the suite launch type's "run" delegate is LaunchTestSuite, sets the file and
	 * configuration attributes by their full key strings, and expects the launch to throw. It
	 * returns the exception so that the caller can read its message.
	 */
	private CoreException launch(String suite, String configuration) throws CoreException {
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(LaunchTestSuiteConstants.TESTSUITE_LAUNCH_ID);
		assertEquals(LaunchTestSuite.class.getName(), type.getDelegates(java.util.Set.of("run"))[0].getDelegate().getClass().getName());
		ILaunchConfigurationWorkingCopy config = type.newInstance(null, "calc");
		config.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", suite);
		config.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", configuration);
		return assertThrows(CoreException.class, () -> config.launch("run", new NullProgressMonitor()));
	}

	@Test
	void aSuiteThatIsNotThereOrAConfigurationThatTheProjectLacksIsRefused() throws Exception {
		// No suite file exists yet, so the message names the suite's path.
		CoreException missing = launch("/LaunchSuiteC/missing.test_suite", "Debug");
		assertTrue(missing.getMessage().contains("/LaunchSuiteC/missing.test_suite"), missing.getMessage());

		// With a saved suite in place, the next two refusals come from the configuration. The
		// project has no "Release", and that name ends the message; an empty name gives a message
		// starting "Unable to find configuration".
		TestSuite suite = ModelAccess.createTestSuite(project.getFile("calc.test_suite"));
		suite.setName("calc");
		suite.setDiagram(DiagramFactory.eINSTANCE.createDiagram());
		suite.save();
		CoreException release = launch("/LaunchSuiteC/calc.test_suite", "Release");
		assertTrue(release.getMessage().endsWith("Release"), release.getMessage());
		CoreException none = launch("/LaunchSuiteC/calc.test_suite", "");
		assertTrue(none.getMessage().startsWith("Unable to find configuration"), none.getMessage());
	}

	@Test
	void anApplicationThatIsNotThereIsRefused() throws Exception {
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(LaunchApplicationConstants.APPLICATION_LAUNCH_ID);
		ILaunchConfigurationWorkingCopy config = type.newInstance(null, "calc");
		// Names an application file in Debug that does not exist.
		config.setAttribute(LaunchCommonConstants.ATTR_TEST_FILE, "/LaunchSuiteC/Debug/calc");
		CoreException missing = assertThrows(CoreException.class, () -> config.launch("run", new NullProgressMonitor()));
		assertEquals("Unable to load application: /LaunchSuiteC/Debug/calc", missing.getMessage());
	}

	/** A test case of the function that sets its parameters and expects a return value. */
	private IFile testCase(String name, IFunctionDeclaration function, ICProject cproject, String a, String b, String expected) throws Exception {
		// Builds the diagram from the function, then registers the function's symbol and sets it
		// as the tested asset. Each variable named "retvalue" gets the expected value, a variable
		// named "a" gets a, and any other gets b. For add, "right" sets 1 and 2 and expects 3.
		TestCase tc = ModelAccess.createTestCase(project.getFile(name + ".test_case"));
		tc.setName(name);
		tc.setDiagram(DiagramUIFactory.createTestCaseDiagram(tc, function, cproject, new NullProgressMonitor()));
		Symbol sym = TestAssetAccess.createFunctionSymbol(function);
		ModelAccess.addSymbol(tc, sym);
		tc.setTestedAsset(sym);
		for (TestedVariable v : tc.getDiagram().getCheckBlockInits().get(0).getVariables()) {
			if (v.getName().equals("retvalue"))
				v.setExpectedValue(TestedVariableAccess.createEvExpNative(expected));
			else
				v.setInitValue(TestedVariableAccess.createInitExpNative(v.getName().equals("a") ? a : b));
		}
		// Saved so that the suite generation can read the file.
		tc.save();
		return tc.getIFile();
	}

	/** The project converted to a TestRT project on a package for gcc, with a C file of a function add. */
	private ICProject convert(Path install) throws Exception {
		// Installs the tool into the temp directory that JUnit deletes after the test.
		TestRTInstall.install(install);
		// the package's default flags, which a configuration made for it starts with
		Files.writeString(install.resolve("targets/gcc/gcc.ini"), "NAME = \"HostGcc\";\nLANGUAGE = \"C\";\nSRCEXT = \"c\";\nDEFAULT_CFLAGS = \"-g\";\n"
				+ "DEFAULT_CPPFLAGS = \"\";\nDEFAULT_DEFINES = \"\";\nDEFAULT_LDFLAGS = \"\";\nDEFAULT_LIBS = \"\";\nDEFAULT_INCLUDE_PATHS = \"\";\nDEFAULT_LIBRARY_PATHS = \"\";\n");
		// Makes HostGcc, the NAME in the gcc.ini just written, the default target package.
		TestRTUICommonPlugin.getDefault().getPreferenceStore().setValue("TestRTDefaultTDP", "HostGcc");
		// add comes first in the file, and the tests pick it with get(0) from the functions listed
		// in file order.
		project.getFile("calc.c").create(new ByteArrayInputStream("int add(int a, int b) { return a + b; }\nint sub(int a, int b) { return a - b; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
		// The wizard must run on the UI thread; syncExec blocks until it finishes. create builds
		// the dialog's pages before performFinish, and the Shell is disposed afterwards.
		Display.getDefault().syncExec(() -> {
			ConvertToTestRTProjectWizard wizard = new ConvertToTestRTProjectWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			Shell shell = new Shell(Display.getDefault());
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			assertTrue(wizard.performFinish());
			dialog.close();
			shell.dispose();
		});
		ICProject cproject = TestRTMBuild.getDefault().getCProject(project);
		// The configuration appears some time after the wizard finishes: this polls up to 200
		// times at 100 ms, about 20 seconds, then requires exactly one.
		for (int i = 0; i < 200 && TestRTMBuild.getDefault().getTestRTConfigurations(cproject).length == 0; i++)
			Thread.sleep(100);
		assertEquals(1, TestRTMBuild.getDefault().getTestRTConfigurations(cproject).length);
		return cproject;
	}

	/** Launches a suite of the test cases in the TestRT configuration: the run that it gives. */
	private Run launch(ICProject cproject, List<IFile> cases) throws Exception {
		// Generates the suite file calc.test_harness from the test cases.
		assertTrue(NewTestSuiteWizard.createTestSuite(project.getFile("calc.test_harness"), cproject, cases, new NullProgressMonitor()));
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType(LaunchTestSuiteConstants.TESTSUITE_LAUNCH_ID).newInstance(null, "calc");
		config.setAttribute(LaunchCommonConstants.ATTR_TEST_FILE, "/LaunchSuiteC/calc.test_harness");
		// "TestRT" is the configuration that convert required to be the only one.
		config.setAttribute(LaunchCommonConstants.ATTR_CONFIG_NAME, "TestRT");
		// The results must be on disk when launch returns, since the next lines look for them at
		// once.
		config.launch("run", new NullProgressMonitor());

		// Refreshes so that files written outside the workspace API become visible to the walk
		// below.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		List<IFile> runs = new ArrayList<IFile>();
		// Visits every resource of the project; returning true also descends into folders.
		project.accept(r -> {
			if ("test_results".equals(r.getFileExtension()))
				runs.add((IFile) r);
			return true;
		});
		assertEquals(1, runs.size(), runs.toString());
		return (Run) ModelAccess.load(runs.get(0));
	}

	/** The page that a report's XML makes with the style sheet that it names, as a browser shows it. */
	private static String render(IFile report) throws Exception {
		// getAssociatedStylesheet finds the style sheet named in the report's xml-stylesheet
		// instruction, resolved against the report file's location, and the transformer applies it
		// to the same XML.
		TransformerFactory factory = TransformerFactory.newInstance();
		StreamSource xml = new StreamSource(report.getLocation().toFile());
		StringWriter html = new StringWriter();
		factory.newTransformer(factory.getAssociatedStylesheet(xml, null, null, null)).transform(xml, new StreamResult(html));
		return html.toString();
	}

	@AfterEach
	void uninstall() throws Exception {
		// Undoes what convert set, so that a later test starts with no default target and no
		// install.
		TestRTUICommonPlugin.getDefault().getPreferenceStore().setToDefault("TestRTDefaultTDP");
		TestRTInstall.uninstall();
	}

	@Test
	void aSuiteOfAFunctionIsGeneratedBuiltAndRunItsVerdictsFollowingTheValuesTested(@TempDir Path install) throws Exception {
		ICProject cproject = convert(install);
		IFunctionDeclaration add = (IFunctionDeclaration) TestAssetAccess.getFunctions(cproject, new NullProgressMonitor()).get(0);
		// "right" checks 1+2 against 3, so it passes; "wrong" checks 2+2=4 against 5, so it fails.
		Run run = launch(cproject, List.of(testCase("right", add, cproject, "1", "2", "3"), testCase("wrong", add, cproject, "2", "2", "5")));
		Map<String, CheckStatus> verdicts = new TreeMap<String, CheckStatus>();
		for (TestCaseCallResult call : run.getTestCaseCalls())
			verdicts.put(call.getName(), call.getStatus());
		assertEquals(Map.of("right", CheckStatus.OK, "wrong", CheckStatus.KO), verdicts);
		// One failing test case makes the whole run KO.
		assertEquals(CheckStatus.KO, run.getStatus());
		// the coverage that gcc measured, in the run's archive, opens in the coverage viewer
		ReportViewersTest.viewerFiles(install);
		Display.getDefault().syncExec(() -> {
			// Opening the coverage is expected to make a CVIViewer the active editor.
			OpenReportAction.openCoverageReport(run.getIFile());
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				CVIViewer viewer = (CVIViewer) page.getActiveEditor();
				assertTrue(viewer.hasCoverage());
				// Among the viewer's SWTViewer widgets that show a DDocument, this takes the texts
				// of the first one mentioning "sub"; each function name is followed by its rate.
				List<String> rates = ReportViewersTest.all(viewer.getSite().getShell(), SWTViewer.class).stream()
						.filter(b -> b.getContentItem() instanceof DDocument).map(b -> ReportViewersTest.texts(b.getContentItem()))
						.filter(t -> t.contains("sub")).findFirst().get();
				// both test cases call add, none calls sub
				assertTrue(rates.get(rates.indexOf("add") + 1).matches("([1-9]\\d*)/\\1"), rates.toString());
				assertTrue(rates.get(rates.indexOf("sub") + 1).matches("0/[1-9]\\d*"), rates.toString());
			} finally {
				// Closes without saving, so the trace part starts with no editor open.
				page.closeAllEditors(false);
			}
		});
		// the run's coverage and trace reports, rendered by the style sheets that their XML names
		String base = project.getLocation().append("calc.").toPortableString();
		String coverage = render(ReportGeneration.generateCoverageReport(base, ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_COVERAGE), run.getIFile()));
		// (?s) lets .* run across lines; add's full rate is shown in the green style and sub's
		// zero rate in the red one.
		assertTrue(coverage.matches("(?s).*>add</td><td style=\"color: #060\">([1-9]\\d*)/\\1 .*>sub</td><td style=\"color: #b00\">0/[1-9].*"), coverage);
		String trace = render(ReportGeneration.generateTraceReport(base, ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_TRACE), run.getIFile()));
		// The trace must show right's call and its passed verdict before wrong's call and its
		// failed verdict.
		assertTrue(trace.matches("(?s).*<td>CALL</td><td>right</td>.*<td>MESSAGE</td><td>passed</td>.*<td>CALL</td><td>wrong</td>.*<td>MESSAGE</td><td>failed</td>.*"), trace);
		// the run's trace opens in the trace viewer
		List<IFile> traces = new ArrayList<IFile>();
		project.accept(r -> {
			if ("tdf".equals(r.getFileExtension()))
				traces.add((IFile) r);
			return true;
		});
		// Exactly one trace file is expected; the viewer opens its folder.
		assertEquals(1, traces.size(), traces.toString());
		List<String> messages = new ArrayList<String>();
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			try {
				TRCViewer viewer = (TRCViewer) page.openEditor(new ProjectEditorInput(project, traces.get(0).getParent().getLocation().toOSString(), null), TRCViewer.ID);
				// This code runs on the UI thread, so it dispatches events itself while waiting up
				// to 10 seconds for four messages, sleeping 10 ms only when no event is pending.
				long deadline = System.currentTimeMillis() + 10000;
				while ((viewer.tdf() == null || viewer.tdf().messages().size() < 4) && System.currentTimeMillis() < deadline)
					if (!Display.getDefault().readAndDispatch())
						Thread.sleep(10);
				for (TDFMessage m : viewer.tdf().messages())
					messages.add(m.from().model().name() + " > " + m.model().name());
			} catch (Exception e) {
				// A checked exception cannot leave the Runnable, so it is rethrown unchecked.
				throw new IllegalStateException(e);
			} finally {
				page.closeAllEditors(false);
			}
		});
		// each call from the suite to its test case, then the verdicts of its checks (a, b, then the return value)
		assertEquals(List.of("calc > right", "right > passed", "right > passed", "right > passed",
				"calc > wrong", "wrong > passed", "wrong > passed", "wrong > failed"), messages);
	}

	@Test
	void aSuiteThatDoesNotBuildGivesAnInconclusiveRun(@TempDir Path install) throws Exception {
		ICProject cproject = convert(install);
		IFunctionDeclaration add = (IFunctionDeclaration) TestAssetAccess.getFunctions(cproject, new NullProgressMonitor()).get(0);
		// A case that first builds like the others, then is broken below.
		IFile file = testCase("missing", add, cproject, "1", "2", "3");
		// Every code block now calls subtract, which calc.c does not define, so the suite cannot
		// build.
		TestCase tc = (TestCase) ModelAccess.reload(file);
		for (Node n : tc.getDiagram().getNode())
			if (n instanceof CodeBlock)
				((CodeBlock) n).setSourceCode("retvalue = subtract( a, b );");
		tc.save();
		Run run = launch(cproject, List.of(file));
		// A build failure gives an inconclusive run with no test case calls recorded.
		assertEquals(CheckStatus.INCONCLUSIVE, run.getStatus());
		assertEquals(0, run.getTestCaseCalls().size());
	}
}

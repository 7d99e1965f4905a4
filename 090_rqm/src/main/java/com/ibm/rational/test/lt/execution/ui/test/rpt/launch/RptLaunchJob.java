package com.ibm.rational.test.lt.execution.ui.test.rpt.launch;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.lang.IStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;
import com.ibm.rational.test.lt.execution.rac.FastLoadTestExecutorStub;
import com.ibm.rational.test.lt.execution.rac.RQMExecutionContext;
import com.ibm.rational.test.lt.execution.stats.core.internal.session.SessionProperties;
import com.ibm.rational.test.lt.execution.ui.controllers.AbstractRPTDataContributor;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.execution.ui.controllers.IRPTDataContributor;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob_911;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTRunStatusListener_90;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rpa.internal.core.IStatsOutput;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.RuntimeProcess;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * The run of a test that a launch configuration names (also the delegate of the launch
 * configuration types of the tests): the test's code is generated and compiled, and the kernel's
 * fast runner runs it under the workbench's execution controller, writing its test log
 * (&lt;name&gt;.execution) and statistics session (&lt;name&gt;.stats) in the results folder. The run
 * status listeners (point runStatusListener) are given the run's data, then told LAUNCHED once
 * its statistics session is written, and TERMINATED at its end (ERROR when it wrote no test log; a
 * run stopped before its test started writes none and ends without error).
 * The data contributors (point dataContributor) that are enabled for the test run beside it,
 * writing into its statistics session, and are stopped at its end (killed when it is cancelled).
 * Before it, the pre-launch checks (point preLaunchCheck) of the test's features run: one whose
 * status is an error or a cancel refuses the launch, one that changed the test names the test to
 * run; their clean-up tasks run at the run's end. Launched, the run's launch holds the runner's
 * process: the launch ends with the runner, and its Terminate stops the run as a cancel does (a
 * second one kills the runner).
 */
public class RptLaunchJob extends Job implements ILaunchConfigurationDelegate {
	public static final String RUN_STATUS_LISTENER_POINT = "com.ibm.rational.test.lt.execution.ui.runStatusListener"; //$NON-NLS-1$
	public static final String DATA_CONTRIBUTOR_POINT = "com.ibm.rational.test.lt.execution.ui.dataContributor"; //$NON-NLS-1$
	public static final String PRE_LAUNCH_CHECK_POINT = "com.ibm.rational.test.lt.execution.ui.preLaunchCheck"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.rational.test.lt.rqm.adapter"; //$NON-NLS-1$

	private ILaunchConfiguration configuration;
	private IContainer resultsLocation;

	/** The delegate of the launch configuration types. */
	public RptLaunchJob() {
		super("RptLaunchJob"); //$NON-NLS-1$
	}

	private RptLaunchJob(String name, ILaunchConfiguration configuration) {
		super(name);
		this.configuration = configuration;
	}

	public static RptLaunchJob createRptLaunchJob(String name, ILaunchConfiguration configuration) {
		return new RptLaunchJob(name, configuration);
	}

	/** The run as a launch configuration delegate asks for it: its mode, launch and workbench don't change how it runs. */
	public static RptLaunchJob createRptLaunchJob(String name, ILaunchConfiguration configuration, String mode, ILaunch launch, boolean remoteWorkbench) {
		return createRptLaunchJob(name, configuration);
	}

	/** Where the run keeps its results, instead of the configuration's execution history location. */
	public void setResultsLocation(IContainer resultsLocation) {
		this.resultsLocation = resultsLocation;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			launch(configuration, ILaunchManager.RUN_MODE, null, monitor);
			return Status.OK_STATUS;
		} catch (CoreException e) {
			if (RQMExecutionContext.CURRENT_RUN != null)
				RQMExecutionContext.CURRENT_RUN.getErrors().add(e.getStatus().getMessage());
			return e.getStatus();
		}
	}

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		URI suite = TestLaunchConfigurationFacade.getTestURI(configuration);
		if (suite == null)
			throw error("The launch configuration names no test.", null); //$NON-NLS-1$
		IContainer results = resultsLocation != null ? resultsLocation : ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryLocation(configuration);
		String name = ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryName(configuration);
		if (results == null || name == null)
			throw error("The launch configuration names no place for the results.", null); //$NON-NLS-1$
		List<Runnable> cleanUps = new ArrayList<Runnable>();
		try {
			suite = checkBeforeLaunch(configuration, suite, cleanUps);
			Path work = Files.createTempDirectory("rptRun"); //$NON-NLS-1$
			String classPath = classPath();
			LTTest test = LttestFactory.eINSTANCE.loadLTTest(HyadesFactory.INSTANCE.loadTestSuite(suite));
			String testClass;
			String testType = test.getTest().getType();
			try {
				testClass = compile(test, suite, work.resolve("classes"), classPath); //$NON-NLS-1$
			} finally {
				test.unload();
			}
			File deploy = work.resolve("deploy").toFile(); //$NON-NLS-1$
			deploy.mkdirs();
			try (InputStream in = RptLaunchJob.class.getResourceAsStream("descriptors.xml"); //$NON-NLS-1$
					OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) { //$NON-NLS-1$
				in.transferTo(out);
			}
			IFile statsFile = results.getFile(new org.eclipse.core.runtime.Path(name + ".stats")); //$NON-NLS-1$
			IFile testLog = results.getFile(new org.eclipse.core.runtime.Path(name + ".execution")); //$NON-NLS-1$
			File stats = statsFile.getLocation().toFile();
			SessionProperties properties = new SessionProperties(stats);
			properties.set("testName", suite.trimFileExtension().lastSegment()); //$NON-NLS-1$
			properties.set("testType", testType); //$NON-NLS-1$
			ExecutionControllerData info = new ExecutionControllerData();
			info.statsSessionFile = statsFile;
			info.testLogURI = URI.createPlatformResourceURI(testLog.getFullPath().toString(), true);
			List<IRPTRunStatusListener_90> listeners = listeners();
			for (IRPTRunStatusListener_90 l : listeners)
				l.setExecutionInfo(info);

			List<String> vm = new ArrayList<String>();
			vm.add("-cp"); //$NON-NLS-1$
			vm.add(work.resolve("classes") + File.pathSeparator + classPath); //$NON-NLS-1$
			vm.add("-DrptPDDir=" + deploy); //$NON-NLS-1$
			vm.add("-DrptTestLogFile=" + testLog.getLocation().toOSString()); //$NON-NLS-1$
			vm.add("-DrptStatisticsFile=" + stats); //$NON-NLS-1$
			vm.add("-DrptExitWaitTime=2000"); //$NON-NLS-1$
			FastLoadTestExecutorStub executor = new FastLoadTestExecutorStub(testClass, 1, deploy, Integer.getInteger("rptServerPort", 7080), vm); //$NON-NLS-1$
			ExecutionControllerFactory.getInstance().createController(executor);
			boolean launched = false;
			boolean stopped = false;
			List<IRPTDataContributor> contributors = launchDataContributors(HyadesFactory.INSTANCE.loadTestSuite(suite), () -> stats);
			try {
				executor.start();
				AtomicBoolean terminate = new AtomicBoolean();
				if (launch != null)
					new RuntimeProcess(launch, executor.getRunner(), testClass, null) {
						@Override
						public void terminate() throws DebugException {
							if (terminate.getAndSet(true))
								super.terminate();
						}
					};
				while (!executor.getStatus().equals("COMPLETE") && !executor.getStatus().equals("STOPPED")) { //$NON-NLS-1$ //$NON-NLS-2$
					if (!stopped && (terminate.get() || monitor != null && monitor.isCanceled())) {
						stopped = true;
						executor.stopTest(0, true, false, 3);
					}
					if (!launched && stats.isFile()) {
						launched = true;
						tell(listeners, "LAUNCHED"); //$NON-NLS-1$
					}
					Thread.sleep(200);
				}
			} finally {
				stopDataContributors(contributors, stopped);
			}
			results.refreshLocal(IResource.DEPTH_ONE, null);
			if (!stats.isFile() || !testLog.exists()) {
				if (launched)
					tell(listeners, "ERROR"); //$NON-NLS-1$
				if (stopped)
					return;
				throw error("The run wrote no results: see " + new File(deploy, "runner.out"), null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (!launched)
				tell(listeners, "LAUNCHED"); //$NON-NLS-1$
			tell(listeners, "TERMINATED"); //$NON-NLS-1$
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			throw error("The test could not be run: " + e, e); //$NON-NLS-1$
		} finally {
			for (Runnable cleanUp : cleanUps)
				cleanUp.run();
		}
	}

	/** Runs the pre-launch checks of the suite's test's features; answers the test to run. */
	private URI checkBeforeLaunch(ILaunchConfiguration configuration, URI suite, List<Runnable> cleanUps) throws CoreException {
		List<String> features;
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(HyadesFactory.INSTANCE.loadTestSuite(suite));
		try {
			features = LTTestUtil.getFeatureStrings(test.getResources());
		} finally {
			test.unload();
		}
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PRE_LAUNCH_CHECK_POINT)) {
			IRPTPreLaunchCheckJob check = (IRPTPreLaunchCheckJob) e.createExecutableExtension("class"); //$NON-NLS-1$
			if (!features.contains(check.getFeature()))
				continue;
			check.setFeaturesList(features);
			if (check instanceof IRPTPreLaunchCheckJob_911)
				((IRPTPreLaunchCheckJob_911) check).setLaunchConfiguration(configuration);
			check.execute();
			IStatus status = check.getCheckStatus();
			if (status.matches(IStatus.ERROR | IStatus.CANCEL))
				throw new CoreException(new Status(status.getSeverity(), PLUGIN_ID, check.getMessageDialogTitle() + ": " + status.getMessage())); //$NON-NLS-1$
			if (!status.isOK())
				Platform.getLog(RptLaunchJob.class).log(status);
			cleanUps.add(check.getCleanUpTask(this));
			if (check.changedTestInfo() && check.getTestToRun() != null)
				suite = check.getTestToRun().eResource().getURI();
		}
		return suite;
	}

	/** Generates the test's code in its project's src folder and compiles it; answers its class. */
	private static String compile(LTTest test, URI suite, Path classes, String classPath) throws Exception {
		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		if (prefs == null)
			throw error("No code generation of the test's features.", null); //$NON-NLS-1$
		IContainer src = ResourcesPlugin.getWorkspace().getRoot().getProject(suite.segment(1)).getFolder("src"); //$NON-NLS-1$
		IStructureDefinition script = scriptDefinition(prefs);
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), src) });
		IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
		Files.createDirectories(classes);
		// the classes that the test's code names in src (its custom code) are compiled with it
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-nowarn", "-d", classes.toString(), "-cp", classPath, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"-sourcepath", src.getLocation().toOSString(), java.getLocation().toOSString()) != 0) //$NON-NLS-1$
			throw error("The test's code doesn't compile: " + java.getFullPath(), null); //$NON-NLS-1$
		String path = java.getFullPath().removeFirstSegments(2).removeFileExtension().toString();
		return path.replace('/', '.');
	}

	/**
	 * The script definition that the code generation's extension set of the preferences names
	 * (structureDefinition), else the load tests' one.
	 */
	private static IStructureDefinition scriptDefinition(IConfigurationExtensionPreferences prefs) throws Exception {
		for (IConfigurationElement set : CodegenPlugin.getExtensionSets())
			if (prefs.getStructureDefinitionType().equals(set.getAttribute("type")) && prefs.getClass().getName().equals(set.getAttribute("preferences")) //$NON-NLS-1$ //$NON-NLS-2$
					&& set.getAttribute("structureDefinition") != null) //$NON-NLS-1$
				return (IStructureDefinition) set.createExecutableExtension("structureDefinition"); //$NON-NLS-1$
		return new LTTestScriptDefinition();
	}

	/** The program's class path: the JVM's, and the program bundle's. */
	private static String classPath() throws IOException {
		Set<String> entries = new LinkedHashSet<String>(List.of(System.getProperty("java.class.path").split(File.pathSeparator))); //$NON-NLS-1$
		Bundle program = Platform.getBundle("program"); //$NON-NLS-1$
		if (program != null) {
			File root = FileLocator.getBundleFileLocation(program).orElse(null);
			String bundleClassPath = program.getHeaders().get(Constants.BUNDLE_CLASSPATH);
			if (root != null && bundleClassPath != null)
				for (String entry : bundleClassPath.split(",")) //$NON-NLS-1$
					if (new File(root, entry.trim()).exists())
						entries.add(new File(root, entry.trim()).getPath());
		}
		return String.join(File.pathSeparator, entries);
	}

	private static List<IRPTRunStatusListener_90> listeners() {
		List<IRPTRunStatusListener_90> listeners = new ArrayList<IRPTRunStatusListener_90>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(RUN_STATUS_LISTENER_POINT)) {
			try {
				IRPTRunStatusListener_90 l = (IRPTRunStatusListener_90) e.createExecutableExtension("class"); //$NON-NLS-1$
				if (l.isEnabled())
					listeners.add(l);
			} catch (CoreException ex) {
				Platform.getLog(RptLaunchJob.class).log(ex.getStatus());
			}
		}
		return listeners;
	}

	/** The data contributors that are enabled for the run of the suite, launched. */
	public static List<IRPTDataContributor> launchDataContributors(ITestSuite suite, IStatsOutput output) {
		List<IRPTDataContributor> contributors = new ArrayList<IRPTDataContributor>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(DATA_CONTRIBUTOR_POINT)) {
			try {
				IRPTDataContributor c = (IRPTDataContributor) e.createExecutableExtension("class"); //$NON-NLS-1$
				c.init(suite, output, false, null, false);
				if (c.isEnabled()) {
					c.launch();
					contributors.add(c);
				}
			} catch (CoreException ex) {
				Platform.getLog(RptLaunchJob.class).log(ex.getStatus());
			} catch (RuntimeException ex) {
				Platform.getLog(RptLaunchJob.class).log(new Status(IStatus.ERROR, PLUGIN_ID, ex.toString(), ex));
			}
		}
		return contributors;
	}

	/** Stops (kills) the contributors, then waits a while for those that tell their end. */
	public static void stopDataContributors(List<IRPTDataContributor> contributors, boolean kill) throws InterruptedException {
		for (IRPTDataContributor c : contributors) {
			try {
				if (kill)
					c.kill();
				else
					c.stop();
			} catch (RuntimeException ex) {
				Platform.getLog(RptLaunchJob.class).log(new Status(IStatus.ERROR, PLUGIN_ID, ex.toString(), ex));
			}
		}
		for (IRPTDataContributor c : contributors)
			if (c instanceof AbstractRPTDataContributor)
				((AbstractRPTDataContributor) c).waitForEnd(10000);
	}

	private static void tell(List<IRPTRunStatusListener_90> listeners, String state) {
		for (IRPTRunStatusListener_90 l : listeners)
			l.propertyChange(new PropertyChangeEvent(RptLaunchJob.class, "state", null, state)); //$NON-NLS-1$
	}

	private static CoreException error(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message, cause));
	}
}

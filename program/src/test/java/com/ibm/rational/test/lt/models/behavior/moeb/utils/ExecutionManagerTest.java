/*
 * Drives the shared ExecutionManager singleton in a workbench, using a scratch project
 * "MoebExecution" and a launch configuration that names its shop.testsuite. Each test creates an
 * execution and then plays both sides on its own thread: the injector registers, sends steps and
 * waits for events, and the device asks for an execution, waits for its steps and sends logs back.
 * The manager accepts one execution at a time, so every test terminates its execution and deletes
 * the project in a finally block; otherwise the next test's createExecution would be refused.
 * Listeners added for a test are removed in the same finally block.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.InjectorRegisterResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTRunStatusListener_90;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;
import com.ibm.rational.test.lt.services.server.moeb.utils.PlaybackManagement;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile execution of a launched test: the injector that registers gets a playback and hands
 * a device its steps; the device that asks for an execution joins the playback, gets them and
 * hands back its results, which the injector gets; the end of the execution is told to its
 * listeners, as a stop when the run status listener of the mobile report heard that the user stopped
 * the run.
 */
@Tag("eclipse")
class ExecutionManagerTest {

	/**
	 * The single step is tied to the given application uid. waitForExecution compares a device's
	 * applications with these uids, which is why dev2, sent app2 steps, gets nothing for "app1".
	 */
	private static DeviceTestSteps steps(String appUid) {
		DeviceTestStep step = new DeviceTestStep();
		step.uid = "step1";
		step.application_uid = appUid;
		DeviceTestSteps steps = new DeviceTestSteps();
		steps.steps = new DeviceTestStep[] { step };
		return steps;
	}

	/**
	 * An earlier test may already have made the project, so it is created only when missing and
	 * then opened either way.
	 */
	private static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebExecution");
		if (!project.exists())
			project.create(null);
		project.open(null);
		return project;
	}

	/** A launch of the project's shop test, its results "run1" in the project. */
	private static ILaunchConfigurationWorkingCopy configuration(IProject project) throws Exception {
		// The working copy is never saved; it only carries the attributes to createExecution. The
		// test attribute is the platform resource URI of shop.testsuite, and the history location
		// and name make the results file "/MoebExecution/run1.execution".
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.rational.test.lt.lttest").newInstance(null, "mobile");
		configuration.setAttribute("org.eclipse.hyades.test.core.launch.test", "platform:/resource/MoebExecution/shop.testsuite");
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, project);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(configuration, "run1");
		return configuration;
	}

	/** The project's shop test: one block on the application of that uid, which launches it or not. */
	private static void shopTest(String appUid, boolean launcher) throws Exception {
		// Marking the mobile web feature makes this a mobile test. The file is refreshed after the
		// save so that the workspace sees what the model wrote.
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/MoebExecution/shop.testsuite"); //$NON-NLS-1$
		((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.feature.mobileweb"); //$NON-NLS-1$
		ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
		context.setAppUID(appUid);
		context.setIsLauncher(launcher);
		test.getElements().add(context);
		test.save();
		ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/MoebExecution/shop.testsuite")).refreshLocal(0, null); //$NON-NLS-1$
	}

	/** A command-line run (CMDLINE_PORT) of a test whose application is missing, or used before the test launches it, is refused; once it is there, the run goes on. */
	@Test
	void aCommandLineRunGoesOnOnlyWhenTheTestsApplicationsAreThere() throws Exception {
		UIPrefs.GetBoolean(UIPrefs.ALWAYS_DISPLAY_RUN_WIZARD); // its defaults are set before the run marks itself a command-line one
		ExecutionManager manager = ExecutionManager.getInstance();
		MoeskBackend backend = new MoeskBackend(0);
		// Port 0 lets the backend pick a free port, and the system property passes the chosen port
		// on.
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		System.setProperty("CMDLINE_PORT", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		IProject project = project();
		MoebExecutionControl control = null;
		try {
			shopTest("app-missing", true); //$NON-NLS-1$
			// the test's save registers its application (its metadata): the application is then removed
			ApplicationManager.removeApplication("app-missing", false, new NullProgressMonitor()); //$NON-NLS-1$
			// With the launched application removed, the command-line run is cancelled, and with
			// no execution running the injector's registration returns null.
			control = manager.createExecution(false, "", configuration(project));
			assertEquals(IStatus.CANCEL, control.getStatus().getSeverity());
			assertNull(manager.registerInjectorEngine("injector"), "no execution runs");

			Application shop = ApplicationFactory.eINSTANCE.createApplication();
			shop.setUid("app-shop"); //$NON-NLS-1$
			shop.setName("Shop"); //$NON-NLS-1$
			shop.setOperatingSystem(ApplicationOS.ANDROID);
			// The rest of the test uses the uid that addApplication returns, not the "app-shop"
			// set on the object.
			String uid = ApplicationServiceUtils.addApplication(shop);
			shopTest(uid, false);
			control = manager.createExecution(false, "", configuration(project));
			// Here the test's context is not a launcher, so the application counts as used before
			// it is launched.
			assertEquals(IStatus.CANCEL, control.getStatus().getSeverity(), "in the application without launching it");
			shopTest(uid, true);
			control = manager.createExecution(false, "", configuration(project));
			assertEquals(IStatus.OK, control.getStatus().getSeverity());
			assertNotNull(manager.registerInjectorEngine("injector"));
		} finally {
			// CMDLINE_PORT is cleared first so that the tests after this one run as workbench runs
			// again.
			System.clearProperty("CMDLINE_PORT"); //$NON-NLS-1$
			manager.terminateExecution(false, control);
			project.delete(true, null);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** In the workbench, with "always display the run wizard" set, the wizard opens before the execution, and its Cancel cancels it. */
	@Test
	void theRunWizardOpensBeforeTheExecutionAndItsCancelCancelsIt() throws Exception {
		ExecutionManager manager = ExecutionManager.getInstance();
		IProject project = project();
		UIPrefs.SetBoolean(UIPrefs.ALWAYS_DISPLAY_RUN_WIZARD, true);
		MoebExecutionControl control = null;
		Display display = PlatformUI.getWorkbench().getDisplay();
		// One-element arrays let the lambdas store their results and let the cancel task schedule
		// itself again.
		String[] wizard = new String[1];
		Runnable[] cancel = new Runnable[1];
		// Runs on the UI thread every 100 ms until a visible dialog shell appears. It records the
		// simple class name of the wizard (or of the dialog, if it is not a wizard dialog), closes
		// the shell and stops rescheduling.
		cancel[0] = () -> {
			for (Shell s : display.getShells())
				if (s.isVisible() && s.getData() instanceof Dialog) {
					Dialog dialog = (Dialog) s.getData();
					wizard[0] = (dialog instanceof WizardDialog ? ((WizardDialog) dialog).getCurrentPage().getWizard() : dialog).getClass().getSimpleName();
					s.close(); // as its close box: cancelled
					return;
				}
			display.timerExec(100, cancel[0]);
		};
		try {
			shopTest("app-missing", true); //$NON-NLS-1$
			// Display.timerExec must be called on the UI thread, so the first poll is queued
			// through asyncExec; it then runs while the wizard spins the event loop inside
			// createExecution.
			display.asyncExec(() -> display.timerExec(100, cancel[0]));
			control = manager.createExecution(false, "", configuration(project));
			assertEquals("RunWizard", wizard[0]); //$NON-NLS-1$
			assertEquals(IStatus.CANCEL, control.getStatus().getSeverity());
		} finally {
			// The preference is reset in the finally block so that later tests get no wizard.
			UIPrefs.SetBoolean(UIPrefs.ALWAYS_DISPLAY_RUN_WIZARD, false);
			manager.terminateExecution(false, control);
			project.delete(true, null);
		}
	}

	@Test
	void aLaunchedTestsStepsGoToTheDeviceAndItsResultsBackToTheInjector() throws Exception {
		ExecutionManager manager = ExecutionManager.getInstance();
		// Before createExecution there is no execution to register with.
		assertNull(manager.registerInjectorEngine("injector"), "no execution runs");
		IProject project = project();
		ILaunchConfigurationWorkingCopy configuration = configuration(project);
		MoebExecutionControl control = manager.createExecution(false, "", configuration);
		List<String> ended = new ArrayList<String>();
		// The listener records each ended playback uid, with " stopped" added when the end was
		// forced.
		IExecutionListener listener = (uid, forcedStop) -> ended.add(uid + (forcedStop ? " stopped" : ""));
		manager.addListener(listener);
		try {
			assertEquals(IStatus.OK, control.getStatus().getSeverity());
			// The same configuration is refused with ERROR while the first execution is still
			// running.
			assertEquals(IStatus.ERROR, manager.createExecution(false, "", configuration).getStatus().getSeverity(), "one execution at a time");
			InjectorRegisterResponse registration = manager.registerInjectorEngine("injector");
			String pb1 = registration.playbackUid;
			assertEquals("/MoebExecution/shop.testsuite", registration.rootTargetSelection.uid);
			// "other" is not the injector that got pb1, so its steps are refused.
			assertFalse(manager.sendSteps("other", pb1, null, "dev1", steps("app1")), "another injector's playback");
			DeviceTestSteps sent = steps("app1");
			assertTrue(manager.sendSteps("injector", pb1, "/MoebExecution/shop.testsuite", "dev1", sent));
			assertTrue(manager.sendSteps("injector", pb1, "/MoebExecution/shop.testsuite", "dev2", steps("app2")));

			// dev1 offers app1, which matches its steps, and gets the playback uid and that
			// application uid. dev2 offers app1 while its steps need app2, so it gets an empty
			// array.
			assertArrayEquals(new String[] { pb1, "app1" }, manager.waitForExecution("dev1", new String[] { "app1" }));
			assertArrayEquals(new String[0], manager.waitForExecution("dev2", new String[] { "app1" }), "dev2 lacks app2");
			assertEquals("/MoebExecution/shop.testsuite", manager.getMainTestUid(pb1));
			assertEquals("/MoebExecution/run1.execution", manager.getResultsFile(pb1).getFullPath().toString());
			assertNull(manager.getResultsFile("unknown"));
			// The device receives the very object the injector sent, not a copy, with testUid
			// filled in from the test path given to sendSteps.
			DeviceTestSteps received = manager.waitForSteps(pb1, "dev1");
			assertSame(sent, received);
			assertEquals("/MoebExecution/shop.testsuite", received.testUid);

			DeviceTestLogEvents results = new DeviceTestLogEvents();
			results.device_uid = "dev1";
			// Logs are accepted only for a known playback, and the injector then gets back the
			// same object.
			assertTrue(manager.sendTestLogs(pb1, results));
			assertFalse(manager.sendTestLogs("unknown", results));
			assertSame(results, manager.waitForEvents(pb1));

			// Flagging the user's stop before termination makes the listener receive forcedStop
			// true, so the list holds "pb1 stopped". After that, both device calls return null.
			manager.setUserForcedStop();
			manager.terminateExecution(true, control);
			assertEquals(List.of(pb1 + " stopped"), ended);
			assertNull(manager.waitForSteps(pb1, "dev1"), "the playback ended");
			assertNull(manager.waitForExecution("dev1", null), "no execution runs");
		} finally {
			manager.removeListener(listener);
			// The finally block terminates again even after the earlier terminateExecution(true,
			// ...), so a failure before that point still frees the manager.
			manager.terminateExecution(false, control);
			project.delete(true, null);
		}
	}

	/** In the workbench, the end of the execution ends the mobile report of each of its playbacks. */
	@Test
	void theEndOfTheExecutionEndsTheReportOfEachPlayback() throws Exception {
		ExecutionManager manager = ExecutionManager.getInstance();
		IProject project = project();
		MoebExecutionControl control = manager.createExecution(false, "", configuration(project));
		try {
			shopTest("app-shop", true); //$NON-NLS-1$
			List<MoebReport> reports = new ArrayList<MoebReport>();
			// Each registration opens a new playback. A report per device is made for that
			// playback and handed to PlaybackManagement, so terminating the execution can reach
			// both reports.
			for (String device : new String[] { "dev1", "dev2" }) {
				String playbackUid = manager.registerInjectorEngine("injector").playbackUid;
				reports.add(new MoebReport(project, device + ".xmoebreport", "/MoebExecution/shop.testsuite", null, playbackUid));
				PlaybackManagement.getInstance().setReport(playbackUid, device, reports.get(reports.size() - 1), true);
			}
			manager.terminateExecution(true, control);
			assertFalse(reports.get(0).isRunning());
			assertFalse(reports.get(1).isRunning());
		} finally {
			manager.terminateExecution(false, control);
			project.delete(true, null);
		}
	}

	@Test
	void aRunThatTheUserStoppedEndsThePlaybacksAsStopped() throws Exception {
		IRPTRunStatusListener_90 statusListener = null;
		// The mobile run status listener is found by scanning the contributions to the run status
		// listener point for a class name ending in ".MoebUIRunStatusListener", then instantiated
		// from that contribution.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.execution.ui.runStatusListener"))
			if (e.getAttribute("class").endsWith(".MoebUIRunStatusListener"))
				statusListener = (IRPTRunStatusListener_90) e.createExecutableExtension("class");
		assertNotNull(statusListener, "contributed at the run status listeners' point");
		ExecutionManager manager = ExecutionManager.getInstance();
		IProject project = project();
		MoebExecutionControl control = manager.createExecution(false, "", configuration(project));
		List<String> ended = new ArrayList<String>();
		IExecutionListener listener = (uid, forcedStop) -> ended.add(forcedStop ? "stopped" : "ended");
		manager.addListener(listener);
		String[] status = { "RUNNING" };
		try {
			manager.registerInjectorEngine("injector");
			statusListener.propertyChange(new PropertyChangeEvent(this, "state", null, "LAUNCHED"));
			ExecutionControllerFactory.getInstance().createController(new IControllableTest() {
				public String getStatus() {
					return status[0];
				}

				public void stopTest(long delay, boolean collectHistory, boolean execFinally, int reason) {
				}
			}).testhasStop = true;
			statusListener.propertyChange(new PropertyChangeEvent(this, "state", null, "STATSDONE"));
			manager.terminateExecution(true, control);
			assertEquals(List.of("stopped"), ended);
		} finally {
			// The status turns STOPPED so that the controller made above reads its test as no
			// longer running.
			status[0] = "STOPPED";
			manager.removeListener(listener);
			manager.terminateExecution(false, control);
			project.delete(true, null);
		}
	}
}

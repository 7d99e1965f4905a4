/*
 * Saves two tests in a new project, each with the http feature and one loop around a delay. One
 * loops once; the other loops forever. The test launches each through CitrixLaunchTest's
 * configuration. The ending test must end on its own. The endless one is launched four times on a
 * background thread, and each launch is stopped at a different point: running, by the program's
 * stop, with only a process, and once the runner has made the .stats file. After each launch,
 * assertEnded checks the results, the launch's end, and that no runner process is left.
 */
package com.ibm.rational.test.lt.execution.ui.test.rpt.launch;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.lt.codegen.citrix.CitrixLaunchTest;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.server.execution.ui.controllers.RPTExecutionStopRunController;
import com.ibm.rational.test.lt.testeditor.main.providers.action.DelayActionHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The launch of a test as the workbench's Run launches it: the launch of a test that ends is
 * terminated, its results beside the test; a test that loops forever runs until the launch's
 * Terminate (as the Debug view calls it, also at once, before the runner connects, and while the
 * runner sets the test up) or the program's stop of the run stops it, and its launch then ends,
 * with no error and no runner left.
 */
@Tag("eclipse")
class RunLaunchTest {

	/**
	 * Builds the test at /<project>/<name>.testsuite, whose loop runs a single delay action under
	 * the given condition.
	 */
	private static void save(IProject project, String name, CBLoopCondition condition) throws Exception {
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/" + project.getName() + "/" + name + ".testsuite");
		LTFeature http = LttestFactory.eINSTANCE.createLTFeature();
		http.setValue("com.ibm.rational.test.lt.feature.http");
		test.getResources().getFeatures().add(http);
		CBLoop loop = BehaviorFactory.eINSTANCE.createCBLoop();
		loop.setName("Loop");
		loop.setLoopCondition(condition);
		loop.getElements().add(new DelayActionHandler().createNew((IAddChangeContext) null));
		test.getElements().add(loop);
		test.save();
	}

	/**
	 * Polls every 100 ms for at most 60 s, and fails with the name of what it waited for.
	 */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); Thread.sleep(100))
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
	}

	/** Whether the process runs the fast runner: its whole command line (ProcessHandle's is cut at 4096 characters). */
	private static boolean isRunner(ProcessHandle p) {
		try {
			// Reads the whole command line from /proc, which exists only on Linux. Any failure,
			// such as a process that has already exited, counts as not a runner.
			return new String(Files.readAllBytes(Path.of("/proc/" + p.pid() + "/cmdline")), "ISO-8859-1").contains("RPTFastRunner");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The "early" run is stopped before the runner connects, so it alone is not expected to leave
	 * a .execution and a .stats file.
	 */
	private static void assertEnded(IProject project, String run, ILaunch launch) throws InterruptedException {
		assertTrue(run.equals("early") || project.getFile(run + ".execution").exists() && project.getFile(run + ".stats").exists(), "no results beside the test");
		waitFor("the launch's end", launch::isTerminated);
		// The runner is a child process of this JVM, so a leftover one shows up among the
		// descendants.
		assertTrue(ProcessHandle.current().descendants().noneMatch(RunLaunchTest::isRunner), "a runner is left");
	}

	@Test
	void theLaunchEndsWithItsRunAndItsTerminateOrTheProgramsStopStopsTheRunner() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RunLaunch");
		project.create(null);
		project.open(null);
		CBLoopConditionIterative once = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
		once.setIterations(1);
		save(project, "Ends", once);
		save(project, "Forever", LoopFactory.eINSTANCE.createCBLoopConditionInfinite());

		// The test that loops once must end by itself, without a terminate.
		assertEnded(project, "ended", CitrixLaunchTest.configuration(project, "Ends.testsuite", "ended").launch(ILaunchManager.RUN_MODE, null));

		for (String run : new String[] { "terminated", "stopped", "early", "ready" }) {
			ILaunchConfiguration configuration = CitrixLaunchTest.configuration(project, "Forever.testsuite", run);
			// The launch runs on the common pool so that this thread can find the launch and stop
			// it while the launch call is still in progress.
			Future<ILaunch> launched = ForkJoinPool.commonPool().submit(() -> configuration.launch(ILaunchManager.RUN_MODE, null));
			// Each run gets a configuration of its own, so the launch is found by identity with
			// it. A launch is found only once it has a process.
			Supplier<ILaunch> launchOf = () -> Arrays.stream(DebugPlugin.getDefault().getLaunchManager().getLaunches())
					.filter(l -> l.getLaunchConfiguration() == configuration && l.getProcesses().length > 0).findFirst().orElse(null);
			// "early" waits only for the process, "ready" also waits for the run's .stats file on
			// disk, and the others wait for a controller whose executor is RUNNING and a live
			// runner.
			if (run.equals("early"))
				waitFor("the launch's process", () -> launchOf.get() != null);
			else if (run.equals("ready"))
				waitFor("the runner's setup of the test", () -> launchOf.get() != null && project.getFile(run + ".stats").getLocation().toFile().isFile());
			else
				waitFor("the run", () -> ExecutionControllerFactory.getInstance().getAllActiveControllers().stream()
						.anyMatch(c -> c.getExecutor().getStatus().equals("RUNNING")) && ProcessHandle.current().descendants().anyMatch(RunLaunchTest::isRunner));
			ILaunch launch = launchOf.get();
			assertTrue(launch.canTerminate() && !launch.isTerminated(), "the running launch can't be terminated");
			// The "stopped" run is ended by the program's stop controller and the others by the
			// launch's own terminate. Either way, the launch must then end.
			if (!run.equals("stopped"))
				launch.terminate();
			else
				new RPTExecutionStopRunController().runWithEvent(0L, true, false);
			// The background launch call must return within 60 s after the stop, and it must
			// return the same launch that was found.
			assertSame(launch, launched.get(60, TimeUnit.SECONDS));
			assertEnded(project, run, launch);
		}
	}
}

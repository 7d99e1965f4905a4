/*
 * Saves a schedule whose workload supporters include a default stub server, and creates an empty
 * statistics file for the run. It then calls launchDataContributors while listening to the
 * platform log. The test expects the stub server's RPWH0017E message and, as the only contributor,
 * the mobile resource monitoring. It then attaches a mobile execution to the suite, registers an
 * injector playback and gives its statistics session a writer. After that, stopping the
 * contributors must release the session and leave a raw store beside the statistics file. The
 * second half needs the contributors returned by the first.
 */
package com.ibm.rational.test.lt.execution.ui.test.rpt.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditorPlugin;
import com.ibm.rational.test.lt.execution.ui.controllers.IRPTDataContributor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebExecutionControl;
import com.ibm.rational.test.lt.services.server.moeb.utils.RmMoebDataContributor;
import com.ibm.rational.test.lt.ws.stubs.ui.util.StubsRPTFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The data contributors of a run that the workbench launches: for a schedule that a stub server
 * supports, the stub server's controller logs that the server is deprecated and stays out; the
 * devices' resource monitoring takes part, so that a playback of the mobile execution writes its
 * device's resources into the run's statistics session, until the run's end releases it.
 */
@Tag("eclipse")
class RunDataContributorsTest {

	@Test
	void theResourceMonitoringWritesIntoTheRunsStatisticsAndTheStubServerStaysOut() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RunContributors"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		// The suite is built through the Hyades factory on this file's URI, and the schedule is
		// made from that suite, so the launch can reload it from the same URI.
		IFile file = project.getFile("stubs.testsuite"); //$NON-NLS-1$
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(new ResourceSetImpl().createResource(uri));
		suite.setName("stubs"); //$NON-NLS-1$
		suite.setType(ScheduleEditorPlugin.getScheduleType());
		HyadesFactory.INSTANCE.createImplementor(suite, false);
		Schedule schedule = ScheduleFactory.eINSTANCE.createNewSchedule(suite);
		schedule.getWorkloadSupport().getWorkloadSupporters().add(StubsRPTFactory.createDefaultSvcStubServer());
		schedule.save();
		File stats = project.getLocation().append("run1.stats").toFile(); //$NON-NLS-1$
		// createNewFile returns true only if the file did not exist yet, so this also shows that
		// the project starts empty. The supplier hands this file to the contributors.
		assertTrue(stats.createNewFile());

		// The log may add messages while the loop below reads the list, so a copy-on-write list
		// keeps those reads consistent.
		List<String> logged = new CopyOnWriteArrayList<String>();
		ILogListener listener = (status, plugin) -> logged.add(status.getMessage());
		Platform.addLogListener(listener);
		List<IRPTDataContributor> contributors;
		try {
			contributors = RptLaunchJob.launchDataContributors(HyadesFactory.INSTANCE.loadTestSuite(uri), () -> stats);
			// the log's listeners are told after the call
			for (long end = System.currentTimeMillis() + 10_000; logged.stream().noneMatch(m -> m.startsWith("RPWH0017E")); Thread.sleep(100)) //$NON-NLS-1$
				assertTrue(System.currentTimeMillis() < end, logged.toString());
		} finally {
			// Removed in finally, so that a failed wait doesn't leave the listener collecting
			// later tests' messages.
			Platform.removeLogListener(listener);
		}
		// The stub server's controller is absent from the list, and the resource monitoring is
		// present.
		assertEquals(List.of(RmMoebDataContributor.class), contributors.stream().map(Object::getClass).toList());

		ExecutionManager manager = ExecutionManager.getInstance();
		MoebExecutionControl control = manager.createExecutionForDFT(List.of());
		try {
			// Ties the execution to the scheduled suite's path, so that the injector's playback
			// belongs to the run the contributors serve.
			manager.setTestsuiteAndPathtoMoebExecControl(control, suite, file.getFullPath());
			String playback = manager.registerInjectorEngine("injector").playbackUid; //$NON-NLS-1$
			ExecutionManager.SData data = manager.getStatsSession(playback);
			// The session's writer is stored back into the same SData, which the next assertion
			// shows is the object that the manager keeps for this playback.
			data.store = data.sessionData.createWriter("device-1", "perf", null, 0, true); //$NON-NLS-1$ //$NON-NLS-2$
			assertSame(data, manager.getStatsSession(playback));
			// Looking up an unknown playback uid gives null rather than a new session.
			assertNull(manager.getStatsSession("no-such-playback")); //$NON-NLS-1$

			// Ending the run through the contributors, not through the manager, is what must
			// release the playback's session.
			RptLaunchJob.stopDataContributors(contributors, false);
			assertNull(manager.getStatsSession(playback), "the session is released at the run's end"); //$NON-NLS-1$
			// The device's writer produced its store as the statistics file's path plus ".1.raw".
			assertTrue(new File(stats.getPath() + ".1.raw").isFile(), "the device's store beside the session"); //$NON-NLS-1$
		} finally {
			// Ends the mobile execution even when an assertion fails, so the shared
			// ExecutionManager is left with none running.
			manager.terminateExecution(false, control);
		}
	}
}

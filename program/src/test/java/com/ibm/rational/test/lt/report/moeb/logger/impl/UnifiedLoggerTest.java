/*
 * Feeds a test and its iteration steps through the UnifiedLogger singleton, then reads the unified
 * report back from the report file through ReportsManager. It reads once while the execution is
 * live and again after zipAllFile finishes it. The calls build on each other: getExecutionId ties
 * an id to the folder and file name, addTestChildren registers the test, and addIteration returns
 * the id that addToIteration needs. Once finished, the execution's metadata is gone from
 * ExecutionIdMap and its working directory no longer exists.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.report.moeb.manager.ReportsManager;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The unified logger of a test's log: the steps that a test logs into an iteration make the
 * unified report of its report file, live and once the execution is finished.
 */
@Tag("eclipse")
class UnifiedLoggerTest {

	private static SimpleEvent step(String description, String status, String state) {
		SimpleEvent event = new SimpleEvent();
		event.setDescription(description);
		event.setStatus(status);
		event.setEventState(state);
		return event;
	}

	/**
	 * Indexes straight into the first test, child and iteration, so it throws rather than
	 * returning an empty list when any of them is missing.
	 */
	private static List<String> steps(UnifiedReportJson report) {
		IterationEvent played = report.getTest()[0].getChildren().get(0).getIterationEvent().get(0);
		List<String> steps = new ArrayList<>();
		for (SimpleEvent event : played.getEvent())
			steps.add(event.getDescription() + ": " + event.getStatus());
		return steps;
	}

	@Test
	void theUnifiedReportOfATestLogListsItsStepsWithTheirVerdicts() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebUnifiedReport");
		if (!project.exists())
			project.create(null);
		project.open(null);
		try {
			String folder = project.getLocation().toOSString();
			String report = new File(folder, "run.xmoebreport").getPath();
			UnifiedLogger logger = UnifiedLogger.getInstance();
			String executionId = logger.getExecutionId(folder, "run.xmoebreport");
			TestChildren test = new TestChildren();
			test.setTestUId("T1");
			test.setTestName("Buy");
			test.setType("singleTest");
			assertEquals(0, logger.addTestChildren(executionId, null, test));
			String iteration = logger.addIteration(executionId, "T1", null);
			logger.addToIteration(executionId, iteration, step("Open the shop", "pass", "success"));
			logger.addToIteration(executionId, iteration, step("Verify the total is 12", "fail", "failure"));
			// The live report may lag the logger calls, so the steps are polled for up to five
			// seconds before the exact list is asserted.
			long end = System.currentTimeMillis() + 5000;
			while (steps(ReportsManager.getUnifiedReport(report)).size() < 2 && System.currentTimeMillis() < end)
				Thread.sleep(100);
			assertEquals(List.of("Open the shop: pass", "Verify the total is 12: fail"), steps(ReportsManager.getUnifiedReport(report)));

			// Read before zipAllFile, because the test later checks that this directory no longer
			// exists.
			String workingDir = logger.getWorkingDir(executionId);
			logger.zipAllFile(executionId, false);
			UnifiedReportJson finished = ReportsManager.getUnifiedReport(report);
			assertEquals(List.of("Open the shop: pass", "Verify the total is 12: fail"), steps(finished));
			IterationEvent played = finished.getTest()[0].getChildren().get(0).getIterationEvent().get(0);
			// The steps in the success and failure states leave one success and one failure in the
			// iteration's test state.
			assertEquals(1, played.getTestState().getSuccess());
			assertEquals(1, played.getTestState().getFailure());
			assertNull(ExecutionIdMap.getInstance().getLogMetadata(executionId));
			assertEquals(false, new File(workingDir).exists());
		} finally {
			project.delete(true, null);
		}
	}

	@Test
	void aFileWithoutAUnifiedReportIsAnError() throws Exception {
		// A temporary file with the report extension but plain text content must make
		// getUnifiedReport throw CoreException.
		File file = File.createTempFile("notAReport", ".xmoebreport");
		try {
			Files.writeString(file.toPath(), "not an archive");
			assertThrows(CoreException.class, () -> ReportsManager.getUnifiedReport(file.getPath()));
		} finally {
			file.delete();
		}
	}
}

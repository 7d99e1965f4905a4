/*
 * Exercises MoebReport inside a workspace. Each test makes a project with an empty test file,
 * creates a report for it, feeds it events, terminates it, and reads the saved file back through a
 * new MoebReport. Device results reach the report as a zip holding logevents.json, passed to
 * onNewEvents through a FileUpload. The tests cover packets merging into one block, a verdict kept
 * after a device selection issue, a report page once its test is gone, and translated verdict
 * messages on the exported page with its style sheet.
 */
package com.ibm.rational.test.lt.report.moeb.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.DeviceSelectionIssue;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.report.moeb.export.MoebReportExporter;
import com.ibm.rational.test.lt.report.moeb.manager.ReportsManager;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile and web UI report of a test's log: the blocks of results that a device uploads
 * (logevents.json in a zip) make the report file of the run, which lists the steps with their
 * verdicts, the verdicts' messages translated from the playback's messages; its page, as the
 * program's server answers it, is exported with the style sheet that it links.
 */
@Tag("eclipse")
class MoebReportTest {

	/**
	 * Each step lasts 100 ms; with no entries given, the field is left null rather than an empty
	 * array.
	 */
	private static DeviceTestLogEvent step(String description, TestLogStatus status, long start, DeviceTestLogEntry... entries) {
		DeviceTestLogEvent event = new DeviceTestLogEvent();
		event.description = description;
		event.status = status;
		event.timestamp = start;
		event.endTimestamp = start + 100;
		event.entries = entries.length == 0 ? null : entries;
		return event;
	}

	/**
	 * Writes the events as JSON into a one-entry zip at the given file, replacing what it held, so
	 * one temporary file can serve several uploads; returns what onNewEvents returns.
	 */
	private static DeviceTestLogEvents upload(MoebReport report, DeviceTestLogEvents played, File log) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(log))) {
			zip.putNextEntry(new ZipEntry("logevents.json"));
			zip.write(JSONUtils.toJson(played).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		FileUpload upload = new FileUpload();
		upload.file = log;
		return report.onNewEvents(upload);
	}

	/**
	 * All packets come from device Pixel; the test uid ties them to one test.
	 */
	private static DeviceTestLogEvents packet(String test, DeviceTestLogEvent... steps) {
		DeviceTestLogEvents played = new DeviceTestLogEvents();
		played.device_uid = "Pixel";
		played.test_uid = test;
		played.events = steps;
		return played;
	}

	/** The blocks of the report as saved, each as its steps' descriptions. */
	private static List<List<String>> savedBlocks(MoebReport report) {
		List<List<String>> blocks = new ArrayList<>();
		// A new MoebReport is read over the saved file, so the check sees what was written rather
		// than the live report's memory.
		for (ReportEvents block : new MoebReport(ResourcesPlugin.getWorkspace().getRoot().getFile(report.getResourcePath())).getAllReportEvents()) {
			List<String> steps = new ArrayList<>();
			for (DeviceTestLogEvents events : block.events)
				for (DeviceTestLogEvent event : events.events)
					steps.add(event.description);
			blocks.add(steps);
		}
		return blocks;
	}

	@Test
	void theStepsThatATestUploadsInSeveralPacketsMakeOneBlock() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebReportPackets");
		if (!project.exists())
			project.create(null);
		project.open(null);
		File log = File.createTempFile("testlog", ".zip");
		try {
			IFile test = project.getFile("Buy.testsuite");
			test.create(new ByteArrayInputStream(new byte[0]), true, null);
			MoebReport report = ReportsManager.createReport(test.getFullPath().toString(), null, "P2");
			// The packets' test uid is the test file's full path.
			String uid = test.getFullPath().toString();
			assertNotNull(upload(report, packet(uid, step("Open the shop", TestLogStatus.SUCCESS, 1000)), log));
			assertNotNull(upload(report, packet(uid, step("Tap Buy", TestLogStatus.SUCCESS, 2000)), log));
			// Terminating saves the report; both packets then sit in one block, with the steps in
			// upload order.
			report.terminate(false);
			assertEquals(List.of(List.of("Open the shop", "Tap Buy")), savedBlocks(report));
		} finally {
			log.delete();
			project.delete(true, null);
		}
	}

	@Test
	void aVerdictAfterTheDeviceCouldNotBeSelectedIsKept() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebReportNoDevice");
		if (!project.exists())
			project.create(null);
		project.open(null);
		try {
			IFile test = project.getFile("Buy.testsuite");
			test.create(new ByteArrayInputStream(new byte[0]), true, null);
			MoebReport report = ReportsManager.createReport(test.getFullPath().toString(), null, "P3");
			DeviceSelectionIssue issue = new DeviceSelectionIssue();
			issue.deviceUid = "Pixel";
			issue.userMessages = "No device matches";
			issue.status = TestLogStatus.ERROR;
			issue.timestamp = 1000;
			// The ERROR issue adds no step of its own: the saved report holds only the verdict's
			// step, in one block.
			report.onDeviceSelectionIssue(issue);
			report.onCustomVerdict("Pixel", step("Checkout verdict", TestLogStatus.FAILURE, 2000));
			report.terminate(false);
			assertEquals(List.of(List.of("Checkout verdict")), savedBlocks(report));
		} finally {
			project.delete(true, null);
		}
	}

	@Test
	void aReportNamedAfterItsResultsShowsOnceItsTestIsDeleted() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebReportDeleted");
		if (!project.exists())
			project.create(null);
		project.open(null);
		try {
			IFile test = project.getFile("Buy.testsuite");
			test.create(new ByteArrayInputStream(new byte[0]), true, null);
			// Built directly with a file name; the page title is expected to show "run1", the name
			// without its extension.
			MoebReport report = new MoebReport(project, "run1.xmoebreport", test.getFullPath().toString(), null, "P4");
			report.terminate(false);
			// The test file is deleted only after the report is terminated, and before its page is
			// asked for.
			test.delete(true, null);
			// English, so the title text matched below is known.
			String page = new String(report.getReportContents(Locale.ENGLISH, false, null).inputStream.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("<title>Mobile and Web UI Report: run1 ["), page);
		} finally {
			project.delete(true, null);
		}
	}

	@Test
	void theReportOfATestLogListsItsStepsWithTheirVerdicts() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebReportLog");
		if (!project.exists())
			project.create(null);
		project.open(null);
		File log = File.createTempFile("testlog", ".zip");
		try {
			IFile test = project.getFile("Buy.testsuite");
			test.create(new ByteArrayInputStream(new byte[0]), true, null);
			MoebReport report = ReportsManager.createReport(test.getFullPath().toString(), null, "P1");
			assertNotNull(report);
			// Unlike the packets of the first test, this one carries no test uid.
			DeviceTestLogEvents played = new DeviceTestLogEvents();
			played.device_uid = "Pixel";
			// The entry's key and argument become the verdict message "Timed out while finding the
			// object: Buy" in the saved report.
			played.events = new DeviceTestLogEvent[] { step("Open the shop", TestLogStatus.SUCCESS, 1000),
					step("Find the Buy button", TestLogStatus.FAILURE, 2000, new DeviceTestLogEntry("CTL_TIMEOUT_FIND", "Buy")) };
			assertNotNull(upload(report, played, log));
			report.terminate(false);

			MoebReport saved = new MoebReport(ResourcesPlugin.getWorkspace().getRoot().getFile(report.getResourcePath()));
			assertFalse(saved.isRunning());
			// The overall status is FAILURE, that of the failing step, although the other step is
			// SUCCESS.
			assertEquals(TestLogStatus.FAILURE, saved.getHeader().overallTestStatus);
			List<String> steps = new ArrayList<>();
			for (ReportEvents block : saved.getAllReportEvents())
				for (DeviceTestLogEvents events : block.events)
					for (DeviceTestLogEvent event : events.events)
						steps.add(event.description + ": " + event.status + (event.verdictMessage == null ? "" : " (" + event.verdictMessage + ")"));
			assertEquals(List.of("Open the shop: SUCCESS", "Find the Buy button: FAILURE (Timed out while finding the object: Buy)"), steps);

			// the report's page (MoebReport.xslt), as the program's server answers it, exported with the style sheet that it links
			RPTServerBundlePlugin.getDefault().waitForServerService();
			File exported = Files.createTempDirectory("export").toFile();
			// The page goes to Buy.html, and the style sheet it links goes to Buy/0.css beside it,
			// matching the relative link checked below.
			File html = new MoebReportExporter().exportToFileSystem(report.getResourcePath().toString(), "Buy", new File(exported, "Buy.html"), false);
			String page = Files.readString(html.toPath());
			assertTrue(page.contains("<link rel=\"stylesheet\" href=\"./Buy/0.css\">"), page);
			// The (?s) flag lets .* cross line breaks; the regex also fixes the order: verdict,
			// first step, second step, then its message.
			assertTrue(page.matches("(?s).*<span id=\"verdict\" class=\"status FAILURE\">Failure</span>.*"
					+ "Open the shop.*Success.*Find the Buy button.*Failure.*Timed out while finding the object: Buy.*"), page);
			// The sheet holds the FAILURE class that the verdict span uses.
			assertTrue(Files.readString(new File(exported, "Buy/0.css").toPath()).contains(".FAILURE"));
		} finally {
			log.delete();
			project.delete(true, null);
		}
	}
}

/*
 * Writes report events as JSON files in a temporary folder and checks what MoebJsonConverter
 * derives from them: the unified report, the summary counters, and a single test looked up by name
 * and id. Helpers build steps whose uid equals their description, and blocks that hold one packet
 * for application A1. The application list is read from a file named after the log plus "_app".
 * One test leaves that file out and still gets a report.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.WebUiApp;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The unified report that 086 builds from a mobile report's log events (logevents.json). */
class MoebJsonConverterTest {

	private static DeviceTestLogEvent step(String description, TestLogStatus status, long start, long end, String verdict) {
		DeviceTestLogEvent event = new DeviceTestLogEvent();
		event.description = description;
		// The step uid repeats the description, so steps with the same description share a uid.
		event.teststep_uid = description;
		event.status = status;
		event.timestamp = start;
		event.endTimestamp = end;
		event.verdictMessage = verdict;
		return event;
	}

	private static ReportEvents block(String testUid, String uuid, String device, TestLogStatus status, DeviceTestLogEvent... steps) {
		DeviceTestLogEvents played = new DeviceTestLogEvents();
		played.events = steps;
		ReportEvents block = new ReportEvents();
		block.testUid = testUid;
		block.testUUID = uuid;
		block.applicationUid = "A1";
		block.deviceUid = device;
		block.localTestStatus = status;
		block.events = new DeviceTestLogEvents[] { played };
		return block;
	}

	@Test
	void theUnifiedReportOfATestLogListsItsStepsWithTheirVerdicts(@TempDir Path dir) throws Exception {
		// A think step from 1200 to 2200, between opening the shop and clicking Buy.
		DeviceTestLogEvent think = step("Wait 1 second", TestLogStatus.SUCCESS, 1200, 2200, null);
		think.isThinkStep = true;
		DeviceTestLogEvents played = new DeviceTestLogEvents();
		played.events = new DeviceTestLogEvent[] { step("Open the shop", TestLogStatus.SUCCESS, 1000, 1200, null), think,
				step("Click the Buy button", TestLogStatus.SUCCESS, 2200, 2500, null),
				step("Verify the total is 12", TestLogStatus.FAILURE, 2500, 2600, "The total is 10") };
		ReportEvents block = new ReportEvents();
		block.testUid = "/shop/tests/Buy.testsuite";
		block.testUUID = "T1";
		block.applicationUid = "A1";
		block.deviceUid = "Chrome [headless] (120, x64), Linux, builder (127.0.0.1), R1";
		block.localTestStatus = TestLogStatus.FAILURE;
		block.events = new DeviceTestLogEvents[] { played };
		Path log = dir.resolve("logevents.json");
		Files.write(log, JSONUtils.toJson(new ReportEvents[] { block }).getBytes(StandardCharsets.UTF_8));
		WebUiApp shop = new WebUiApp();
		shop.uid = "A1";
		shop.name = "Shop";
		shop.address = "http://127.0.0.1/shop";
		// Its uid A1 matches the block's applicationUid; the AUT named Shop is expected in the
		// environment.
		Files.write(dir.resolve("logevents_app.json"), JSONUtils.toJson(new WebUiApp[] { shop }).getBytes(StandardCharsets.UTF_8));

		UnifiedReportJson report = MoebJsonConverter.buildUnifiedReportJson(log.toString());

		TestChildren test = report.getTest()[0].getChildren().get(0);
		// The test name is the file name of testUid without its .testsuite extension; FAILURE is
		// reported as fail.
		assertEquals("Buy", test.getTestName());
		assertEquals("fail", test.getStatus());
		List<String> steps = new ArrayList<>();
		for (TestEvents event : test.getEvents()) {
			steps.add(event.getDescription() + ": " + event.getStatus());
		}
		// The think step is not listed as a step of its own.
		assertEquals(List.of("Open the shop: pass", "Click the Buy button: pass", "Verify the total is 12: fail"), steps);
		// the think time is a detail of the step that follows it; the verification's verdict, of its step
		assertEquals("Wait 1 second", ((ThinkTime) test.getEvents()[1].getAdditionalDetails()[0].getValue()).getDescription());
		Verification verification = (Verification) test.getEvents()[2].getAdditionalDetails()[1].getValue();
		assertEquals("The total is 10", verification.getVerdictMessage());
		// Three steps are counted, without the think step; the single FAILURE step is the one
		// failed step.
		assertEquals(3, test.getSummary().getTotalSteps());
		assertEquals(1, test.getSummary().getFailedSteps());
		assertEquals("fail", report.getSummary().getRollUpVerdict());
		// From the first step's start, 1000, to the last step's end, 2600: 1600 ms.
		assertEquals(1600, report.getSummary().getEndTime() - report.getSummary().getStartTime());
		// Environment entry 0 holds the applications, entry 1 the configurations and entry 2 the
		// platforms.
		assertEquals("Shop", ((AutValue[]) report.getSummary().getEnvironment()[0].getValue())[0].getName());
		// the configuration and platform parsed from the device's name
		ConfiguarationValue browser = (ConfiguarationValue) ((Object[]) report.getSummary().getEnvironment()[1].getValue())[0];
		assertEquals("Chrome/120/x64/headless", browser.getName() + "/" + browser.getVersion() + "/" + browser.getArchitecture() + "/" + browser.getAdditionalInfo());
		PlatformValue platform = (PlatformValue) ((Object[]) report.getSummary().getEnvironment()[2].getValue())[0];
		assertEquals("Linux/builder/127.0.0.1", platform.getName() + "/" + platform.getHostName() + "/" + platform.getHostIp());
	}

	@Test
	void theSummaryCountsTestsPerVerdictAndPerBrowserAndATestIsFoundByItsId(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("run.json");
		Files.write(log, JSONUtils.toJson(new ReportEvents[] {
				block("/shop/tests/Buy.testsuite", "T1", "Chrome (120, x64), Linux", TestLogStatus.SUCCESS,
						step("Open", TestLogStatus.SUCCESS, 1000, 1100, null)),
				block("/shop/tests/Buy.testsuite", "T2", "Firefox (115, x64), Linux", TestLogStatus.ERROR,
						step("Open", TestLogStatus.ERROR, 2000, 2100, null)),
				block("/shop/tests/Pay.testsuite", "T3", "Chrome (120, x64), Linux", TestLogStatus.SUCCESS,
						step("Pay", TestLogStatus.SUCCESS, 3000, 3100, null)) }).getBytes(StandardCharsets.UTF_8));
		// An empty application list beside the log.
		Files.write(dir.resolve("run_app.json"), "[]".getBytes(StandardCharsets.UTF_8));

		Summary summary = MoebJsonConverter.getTestSummary(log.toString());

		// The ERROR block counts as a fail, so three tests give two passes and one fail.
		assertEquals("total=3 pass=2 fail=1", counts(summary.getCounters().get(0)));
		// Sorted before comparing, since only the per-browser counts are checked, not their order.
		assertEquals(List.of("Chrome=2", "Firefox=1"), sorted(summary.getCounters().get(1)));
		assertEquals(2, ((Object[]) summary.getEnvironment()[1].getValue()).length); // Chrome 120 and Firefox 115
		assertEquals(1, ((Object[]) summary.getEnvironment()[2].getValue()).length); // one platform
		// Name and UUID must both match: Buy with T2 is the Firefox block, whose ERROR shows as
		// fail for the test and for its step.
		TestChildren failed = MoebJsonConverter.getTestChildren("Buy", "T2", log.toString());
		assertEquals("fail", failed.getStatus());
		assertEquals("fail", failed.getEvents()[0].getStatus());
		// Pay exists only as T3, so Pay with T2 finds nothing and gives null.
		assertEquals(null, MoebJsonConverter.getTestChildren("Pay", "T2", log.toString()));
	}

	@Test
	void aTestPlayedInTwoPacketsIsListedOnceWithAllItsSteps(@TempDir Path dir) throws Exception {
		ReportEvents block = block("/shop/tests/Buy.testsuite", "T1", "Chrome (120, x64), Linux", TestLogStatus.SUCCESS,
				step("Open", TestLogStatus.SUCCESS, 1000, 1100, null));
		DeviceTestLogEvents second = new DeviceTestLogEvents();
		second.events = new DeviceTestLogEvent[] { step("Pay", TestLogStatus.SUCCESS, 2000, 2100, null) };
		// The second packet goes into the same block, so one test holds the steps of both.
		block.events = new DeviceTestLogEvents[] { block.events[0], second };
		Path log = dir.resolve("logevents.json"); // no application file beside it
		Files.write(log, JSONUtils.toJson(new ReportEvents[] { block }).getBytes(StandardCharsets.UTF_8));

		UnifiedReportJson report = MoebJsonConverter.buildUnifiedReportJson(log.toString());

		List<TestChildren> tests = report.getTest()[0].getChildren();
		assertEquals(1, tests.size());
		// Steps from both packets are counted: Open and Pay.
		assertEquals(2, tests.get(0).getSummary().getTotalSteps());
	}

	/**
	 * Joins the counter's key=value pairs in the order the counter gives them.
	 */
	private static String counts(Counters counters) {
		List<String> values = new ArrayList<>();
		for (KeyValuePair kvp : counters.getValue())
			values.add(kvp.getKey() + "=" + kvp.getValue());
		return String.join(" ", values);
	}

	private static List<String> sorted(Counters counters) {
		List<String> values = new ArrayList<>();
		for (KeyValuePair kvp : counters.getValue())
			values.add(kvp.getKey() + "=" + kvp.getValue());
		// A null comparator sorts the strings by their natural order.
		values.sort(null);
		return values;
	}
}

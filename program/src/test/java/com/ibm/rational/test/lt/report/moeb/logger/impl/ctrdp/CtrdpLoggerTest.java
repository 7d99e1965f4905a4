/*
 * Drives a CtrdpLogger against a results log in a temporary file and checks the JSON records it
 * leaves there, one per line. A helper turns on the logger's configuration property, runs a test's
 * calls against a fresh logger, ends logging, restores the property and parses the file. Each test
 * first compares the records' kind and type in order, then their ids, parents and properties.
 * Together these fix both the sequence of records and how they link to one another.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.ctrdp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hcl.onetest.results.log.lib.LogClient;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The UI test report of a results log: a test's iteration under the element that the run shared,
 * the steps logged before it existed flushed into it, the last one with its verdict.
 */
class CtrdpLoggerTest {

	/**
	 * Every step carries test id T1, the same as TEST's testUId; only the uid, description and
	 * status vary.
	 */
	private static SimpleEvent step(String uid, String description, String status) {
		SimpleEvent event = new SimpleEvent();
		event.setEventUid(uid);
		event.setTestUId("T1");
		event.setDescription(description);
		event.setStatus(status);
		return event;
	}

	/**
	 * A test whose log element is "run"; the iteration record's parent and the aut event's id are
	 * both expected to be that value.
	 */
	private static final TestChildren TEST = new Gson().fromJson("{\"logApiElement\":\"run\",\"testName\":\"Buy\",\"testUId\":\"T1\"}", TestChildren.class);

	/** The records that a logger writes to the results log while it plays. */
	private static List<JsonObject> records(Path log, Consumer<CtrdpLogger> play) throws Exception {
		// The previous value is kept so that the finally block puts the property back as it was,
		// or clears it if it was unset, even when playing throws.
		String previous = System.getProperty("CISTERNA_CONFIG");
		System.setProperty("CISTERNA_CONFIG", "on"); // read once, when CtrdpLogger initializes
		try {
			CtrdpLogger logger = new CtrdpLogger(LogClient.withConfiguration(log.toString()).createLog());
			play.accept(logger);
			logger.endLogging();
		} finally {
			if (previous == null)
				System.clearProperty("CISTERNA_CONFIG");
			else
				System.setProperty("CISTERNA_CONFIG", previous);
		}
		List<JsonObject> records = new ArrayList<>();
		// Each line of the log file must hold one whole JSON object, or the parse fails.
		for (String line : Files.readAllLines(log))
			records.add(JsonParser.parseString(line).getAsJsonObject());
		return records;
	}

	/**
	 * Gives each record as "kind type", e.g. "start UIStep", so that a test can compare the whole
	 * order of records in one list.
	 */
	private static List<String> kinds(List<JsonObject> records) {
		List<String> kinds = new ArrayList<>();
		for (JsonObject r : records)
			kinds.add(r.get("kind").getAsString() + " " + r.get("type").getAsString());
		return kinds;
	}

	@Test
	void aTestsIterationAndItsStepsAreLoggedUnderTheSharedElement(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("results.log");
		byte[] snapshot = { 1, 2, 3 };
		List<JsonObject> records = records(log, logger -> {
			// S1 is logged before its iteration exists, with a snapshot of three bytes; its record
			// only appears after the iteration's start record.
			logger.addToIteration("E", "I1", step("S1", "tap Buy", "pass"), new ByteArrayInputStream(snapshot));
			logger.addIteration("E", "I1", TEST, null);
			logger.addToIteration("E", "I1", step("S2", "check total", "fail"), null);
			logger.addAut("E", TEST, new Gson().fromJson("{\"type\":\"android\",\"name\":\"Shop\"}", AutValue.class));
		});
		// S1 gets only a start record, while S2, the last step, gets both a start and an end; the
		// iteration ends after the aut event, once logging ends.
		assertEquals(List.of("start UIIteration", "start UIStep", "start UIStep", "end UIStep", "event aut", "end UIIteration"), kinds(records));
		JsonObject iteration = records.get(0);
		String iterationId = iteration.get("id").getAsString();
		assertEquals("run", iteration.get("parent").getAsString());
		assertEquals("Buy", iteration.getAsJsonObject("properties").get("name").getAsString());
		assertEquals(1, iteration.getAsJsonObject("properties").get("iterationCount").getAsInt());
		JsonObject first = records.get(1).getAsJsonObject("properties");
		assertEquals(iterationId, records.get(1).get("parent").getAsString());
		assertEquals("tap Buy", first.get("description").getAsString());
		// The snapshot goes to its own file, named after the log file plus a dot and the snapshot
		// property of the step's record.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(dir.resolve("results.log." + first.get("snapshot").getAsString())));
		assertEquals(records.get(2).get("id"), records.get(3).get("id"));
		// The step status "fail" becomes the verdict FAIL on the end record.
		assertEquals("FAIL", records.get(3).getAsJsonObject("properties").get("verdict").getAsString());
		assertEquals("run", records.get(4).get("id").getAsString());
		assertEquals(iterationId, records.get(5).get("id").getAsString());
	}

	@Test
	void theStepsOfAnIterationThatIsNotLoggedStayOutOfTheNextOne(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("results.log");
		List<JsonObject> records = records(log, logger -> {
			logger.addIteration("E", "I0", new TestChildren(), null); // a test with no element in the log
			logger.addToIteration("E", "I0", step("S0", "tap Cancel", "pass"), null);
			logger.addIteration("E", "I1", TEST, null);
			logger.addToIteration("E", "I1", step("S1", "tap Buy", "pass"), null);
		});
		// Nothing is written for I0 or its step S0: the only step record is I1's "tap Buy".
		assertEquals(List.of("start UIIteration", "start UIStep", "end UIStep", "end UIIteration"), kinds(records));
		assertEquals("tap Buy", records.get(1).getAsJsonObject("properties").get("description").getAsString());
	}
}

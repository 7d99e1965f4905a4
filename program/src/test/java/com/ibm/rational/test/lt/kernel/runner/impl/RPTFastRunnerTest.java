package com.ibm.rational.test.lt.kernel.runner.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.RPTChannel;
import com.ibm.rational.test.lt.execution.stats.store.convert.StatsRecords;
import com.ibm.rational.test.lt.kernel.sample.SmallTest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The kernel as a workbench runs it: RPTFastRunner in its own JVM, connected back to this test
 * (the workbench) over the console, history and statistics channels, runs the small test
 * (sample.SmallTest: a delay, a loop, a condition) with three virtual users, then its test log and
 * statistics files are read back.
 */
public class RPTFastRunnerTest {

	/** What the workbench got from a run: the console's messages and the history stream. */
	public record Run(List<String> messages, String history) {
	}

	/**
	 * Runs the small test with three virtual users as the workbench does, the kernel writing its test
	 * log and problem determination log in dir and its statistics to the statistics file.
	 */
	public static Run runSmallTest(Path dir, Path statisticsFile) throws Exception {
		return runTest(dir, statisticsFile, "com.ibm.rational.test.lt.kernel.sample.SmallTest", 3);
	}

	/** Runs the test of that class with that many virtual users, as runSmallTest does. */
	public static Run runTest(Path dir, Path statisticsFile, String testClass, int users) throws Exception {
		return runWith(dir, statisticsFile, testClass, users, "nonsecureport=7080");
	}

	/** Runs it so, the runner getting these arguments after its ports and test id. */
	private static Run runWith(Path dir, Path statisticsFile, String testClass, int users, String... runnerArgs) throws Exception {
		File deploy = dir.resolve("deploy").toFile();
		deploy.mkdirs();
		try (InputStream in = RPTFastRunnerTest.class.getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		RPTChannel console = new RPTChannel("console", 0, true, null);
		RPTChannel statistics = new RPTChannel("statistics", 0, true, null);
		RPTChannel history = new RPTChannel("history", 0, true, null);
		for (RPTChannel c : new RPTChannel[] { console, statistics, history }) {
			c.setDaemon(true);
			c.start();
		}
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptStatisticsFile=" + statisticsFile,
				"-DrptExitWaitTime=2000", RPTFastRunner.class.getName(), "console=" + console.getLocalPort(),
				"statistics=" + statistics.getLocalPort(), "history=" + history.getLocalPort(), "testid=suite1"));
		cmd.addAll(List.of(runnerArgs));
		Process runner = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(dir.resolve("runner.out").toFile()).start();
		try {
			assertTrue(console.waitForConnect(30000) && statistics.waitForConnect(30000) && history.waitForConnect(30000));
			StringBuffer historyStream = new StringBuffer();
			Thread historyReader = drain(history, historyStream);
			drain(statistics, new StringBuffer());
			List<String> messages = new ArrayList<String>();
			for (String m = console.read(); !m.equals("STOP"); m = console.read()) {
				messages.add(m);
				if (m.equals("READY"))
					console.write("RUNTEST," + testClass + "," + users + ",suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy);
				if (m.startsWith("TESTLOG,"))
					console.write("TRANSFER,true");
				if (m.startsWith("FINISHED")) {
					console.write("ANNOTATE");
					console.write("TERMINATE");
				}
			}
			assertTrue(runner.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, runner.exitValue());
			historyReader.join(10000);
			return new Run(messages, historyStream.toString());
		} finally {
			runner.destroyForcibly();
		}
	}

	@Test
	void runsSmallTestWithThreeUsersAndWritesTestLogAndStatistics(@TempDir Path dir) throws Exception {
		Run run = runSmallTest(dir, dir.resolve("stats.txt"));
		List<String> messages = run.messages();
		assertTrue(messages.containsAll(List.of("RUNNING", "STATSDONE", "FINISHING", "DONE")), messages.toString());

		// The test log: three users, each ran the delay, the loop's three iterations and the true branch
		// of the condition.
		String testLog = Files.readString(dir.resolve("testlog.xml"));
		assertEquals(3, count(testLog, "name=\"\\[DefaultUserGroup\\]\\[00000[123]\\]\" eventType=\"com.ibm.rational.test.lt.userStart\""));
		assertEquals(3, count(testLog, "name=\"Think\" eventType=\"com.ibm.rational.test.lt.delay\""));
		assertEquals(3, count(testLog, "name=\"Repeat\" eventType=\"com.ibm.rational.test.lt.loopStop\""));
		assertEquals(9, count(testLog, "name=\"Pause\" eventType=\"com.ibm.rational.test.lt.delay\""));
		assertEquals(3, count(testLog, "eventType=\"com.ibm.rational.test.lt.ifStart\"[^>]*text=\"The condition \\(%1\\) is true"));
		assertEquals(3, count(testLog, "name=\"Confirm\" eventType=\"com.ibm.rational.test.lt.delay\""));
		assertEquals(3, count(testLog, "name=\"Pass verdict name: DefaultScenario\""));
		assertTrue(run.history().contains("com.ibm.rational.test.lt.userStop"));

		// The statistics file: the users and the loop's attempts that the kernel counted.
		Map<String, List<String>> observations = observations(Files.readAllLines(dir.resolve("stats.txt")));
		assertEquals("P:3", last(observations.get("Run/Total Users")));
		assertEquals(3, observations.get("Loops/Attempts/Repeat").size());
		assertTrue(Files.readString(dir.resolve("CommonBaseEvents00.log")).contains("3 users successfully added"));
	}

	@Test
	void aLoopWithADurationRunsUntilItsTimeIsUp(@TempDir Path dir) throws Exception {
		runTest(dir, dir.resolve("stats.txt"), SmallTest.Timed.class.getName(), 1);
		String testLog = Files.readString(dir.resolve("testlog.xml"));
		assertTrue(count(testLog, "name=\"Pause\" eventType=\"com.ibm.rational.test.lt.delay\"") > 1, testLog);
	}

	@Test
	void runsWhenTheWorkbenchGivesNoNonSecurePort(@TempDir Path dir) throws Exception {
		Run run = runWith(dir, dir.resolve("stats.txt"), "com.ibm.rational.test.lt.kernel.sample.SmallTest", 1);
		assertTrue(run.messages().containsAll(List.of("RUNNING", "DONE")), run.messages().toString());
	}

	private static Thread drain(RPTChannel channel, StringBuffer sb) {
		Thread t = new Thread(() -> {
			try {
				for (String s = channel.read(); s != null; s = channel.read())
					sb.append(s);
			} catch (IOException e) {
				// the runner closed the channel
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find())
			n++;
		return n;
	}

	/** The observations of each counter of a statistics file, by the counter's path. */
	private static Map<String, List<String>> observations(List<String> lines) {
		Map<String, String> paths = new HashMap<String, String>();
		Map<String, List<String>> obs = new HashMap<String, List<String>>();
		for (String line : lines) {
			String[] f = StatsRecords.fields(line);
			String parent = f.length > 2 ? paths.getOrDefault(f[2], "") : "";
			if (f[0].equals("F"))
				paths.put(f[1], parent.isEmpty() ? f[3] : parent + "/" + f[3]);
			else if (f[0].equals("C"))
				paths.put(f[1], parent.isEmpty() ? f[4] : parent + "/" + f[4]);
			else if (f[0].equals("O"))
				obs.computeIfAbsent(paths.get(f[1]), k -> new ArrayList<String>()).add(f[3]);
		}
		return obs;
	}

	private static String last(List<String> l) {
		return l.get(l.size() - 1);
	}
}

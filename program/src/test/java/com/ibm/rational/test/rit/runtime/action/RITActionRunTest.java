package com.ibm.rational.test.rit.runtime.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;
import com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner;
import com.ibm.rational.test.rit.runtime.ritagent.InitializeFinalize;
import com.ibm.rational.test.rit.runtime.ritagent.RITAgentUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The integration test runtime as the kernel runs it: an integration test action starts the
 * integration tester's RunTests (the stand-in of stubs/src/main/integrationtester) on its project
 * and environment, which connects back to the communication library's server, starts the action's
 * test and runs its iteration; the action's verdict is the iteration status that RunTests answers.
 */
public class RITActionRunTest {

	/** The integration tester's home: its RunTests. */
	public static final Path HOME = Paths.get(System.getProperty("basedir", "."), "..", "stubs", "src", "main", "integrationtester").toAbsolutePath()
			.normalize();

	/** A test of one integration test action: the test Deposit of the project Bank. */
	public static class Deposit extends KScript {
		public Deposit(IContainer parent, String name) {
			super(parent, name);
			RITAgentUtil.addProject("Bank/Bank.ghp", "env1");
			add(new RITAction(this, "Bank/Bank.ghp", "env1", "deposit1", "Deposit", "rit1"));
		}
	}

	/** A test of one integration test action of a project that isn't deployed. */
	public static class Missing extends KScript {
		public Missing(IContainer parent, String name) {
			super(parent, name);
			RITAgentUtil.addProject("Missing/Missing.ghp", "env1");
			add(new RITAction(this, "Missing/Missing.ghp", "env1", "deposit1", "Deposit", "rit1"));
		}
	}

	/**
	 * Runs the test of that class in the kernel's runner with the integration tester's home set, in
	 * the environment that is given; answers the test log.
	 */
	public static String run(Path dir, String testClass, String classPath, String... environment) throws Exception {
		Path deploy = Files.createDirectories(dir.resolve("deploy"));
		Files.createDirectories(deploy.resolve("Bank"));
		try (InputStream in = RITActionRunTest.class.getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, "-DrptPDDir=" + dir,
				"-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptExitWaitTime=2000", "-DINTEGRATION_TESTER_AGENT_HOME=" + HOME,
				RPTHyadesRunner.class.getName()).redirectErrorStream(true).redirectOutput(dir.resolve("runner.out").toFile());
		builder.environment().remove("INTEGRATION_TESTER_HOME");
		builder.environment().remove("INTEGRATION_TESTER_AGENT_HOME");
		for (int i = 0; i < environment.length; i += 2)
			builder.environment().put(environment[i], environment[i + 1]);
		Process runner = builder.start();
		try {
			try (OutputStream commands = runner.getOutputStream()) {
				commands.write(("INITIALIZEFINALIZE,rit,com.ibm.rational.test.rit," + InitializeFinalize.class.getName() + "\nRUNTEST," + testClass
						+ ",1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy + "\nTRANSFER,true\nANNOTATE\nTERMINATE\n")
						.getBytes(StandardCharsets.UTF_8));
			}
			assertTrue(runner.waitFor(60, TimeUnit.SECONDS), "the kernel didn't end");
		} finally {
			runner.destroyForcibly();
		}
		return Files.readString(dir.resolve("testlog.xml")) + Files.readString(dir.resolve("runner.out"));
	}

	@Test
	void actionsVerdictIsTheIterationStatusThatTheIntegrationTesterAnswers(@TempDir Path dir) throws Exception {
		String log = run(dir, Deposit.class.getName(), System.getProperty("java.class.path"), "RUNTESTS_ITERATION_STATUS", "FAILED");
		assertTrue(log.contains("com.ibm.rational.test.rit.execution.events.sequenceStarted"), log);
		assertTrue(log.contains("Deposit: FAILED"), log);
		assertTrue(Files.readString(dir.resolve("deploy/RunTestOutput0.log")).contains("Started task 1 of deposit1"), log);
	}

	@Test
	void actionsErrorVerdictIsWhatAnIntegrationTesterThatCouldNotOpenItsProjectWrote(@TempDir Path dir) throws Exception {
		String log = run(dir, Missing.class.getName(), System.getProperty("java.class.path"));
		// an error verdict whose text is what RunTests wrote on its error output
		assertTrue(log.contains("Missing.ghp doesn't exist&#10;\" verdict=\"3\""), log);
	}
}

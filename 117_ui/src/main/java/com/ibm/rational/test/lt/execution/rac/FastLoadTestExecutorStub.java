package com.ibm.rational.test.lt.execution.rac;

import com.ibm.rational.test.lt.core.RPTChannel;
import com.ibm.rational.test.lt.core.services.RemoteServiceInvocation;
import com.ibm.rational.test.lt.core.services.ServiceFactory;
import com.ibm.rational.test.lt.core.utils.RunnerMessage;
import com.ibm.rational.test.lt.execution.IControllableTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The executor of a test that runs alone, in the kernel's fast runner (RPTFastRunner) in a JVM of
 * its own: the runner connects back over the console, history and statistics channels, is given the
 * test on the console, and reports its state there ("RAMPING", "RUNNING", "FINISHING" ...), which
 * is this executor's status until the runner ends ("COMPLETE", or "STOPPED" once stopped). The
 * runner takes the test's other commands only after the test, so a stop is the only control. The
 * runner's calls of the remote services (a sequence shared by its virtual users) are answered by
 * this workbench's services, which a run starts over.
 */
public class FastLoadTestExecutorStub implements IControllableTest {

	private final String testClass;
	private final int users;
	private final File deployDirectory;
	private final int serverPort;
	private final List<String> vmArguments;
	private final RPTChannel console = new RPTChannel("console", 0, true, null); //$NON-NLS-1$
	private volatile String status = "INIT"; //$NON-NLS-1$
	private boolean stopped, running;
	/** A stop asked before the runner ran the test: sent on its READY, in place of the test, else on its RUNNING. */
	private String stop;
	private Process runner;

	/**
	 * @param testClass the compiled test, as the kernel runs it
	 * @param deployDirectory where the runner reads the test's descriptors and writes its files
	 * @param serverPort the program's server port, which the runner's agent services call
	 * @param vmArguments the runner JVM's arguments before its class: its class path, system properties
	 */
	public FastLoadTestExecutorStub(String testClass, int users, File deployDirectory, int serverPort, List<String> vmArguments) {
		this.testClass = testClass;
		this.users = users;
		this.deployDirectory = deployDirectory;
		this.serverPort = serverPort;
		this.vmArguments = vmArguments;
	}

	/** Starts the runner and the thread that drives its console until it ends. */
	public void start() throws IOException {
		ServiceFactory.INSTANCE.getService("GlobalSequence").reset(); // a run's sequence starts over //$NON-NLS-1$
		RPTChannel statistics = new RPTChannel("statistics", 0, true, null); //$NON-NLS-1$
		RPTChannel history = new RPTChannel("history", 0, true, null); //$NON-NLS-1$
		for (RPTChannel c : new RPTChannel[] { console, statistics, history }) {
			c.setDaemon(true);
			c.start();
		}
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		cmd.addAll(vmArguments);
		cmd.add("com.ibm.rational.test.lt.kernel.runner.impl.RPTFastRunner"); //$NON-NLS-1$
		cmd.add("console=" + console.getLocalPort()); //$NON-NLS-1$
		cmd.add("statistics=" + statistics.getLocalPort()); //$NON-NLS-1$
		cmd.add("history=" + history.getLocalPort()); //$NON-NLS-1$
		cmd.add("testid=" + testClass); //$NON-NLS-1$
		cmd.add("nonsecureport=" + serverPort); //$NON-NLS-1$
		deployDirectory.mkdirs();
		runner = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(deployDirectory, "runner.out")).start(); //$NON-NLS-1$
		Thread driver = new Thread(() -> {
			drain(history);
			drain(statistics);
			try {
				if (console.waitForConnect(60000)) {
					drive();
				}
			} catch (IOException e) {
				// the runner closed its console
			}
			synchronized (this) {
				status = stopped ? "STOPPED" : "COMPLETE"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}, "Fast runner console " + testClass); //$NON-NLS-1$
		driver.setDaemon(true);
		driver.start();
	}

	private void drive() throws IOException {
		for (String m = console.read(); m != null && !m.equals("STOP"); m = console.read()) { //$NON-NLS-1$
			String command = RunnerMessage.parse(m)[0];
			if (command.equals("READY")) { //$NON-NLS-1$
				console.write(stop != null ? stop : RunnerMessage.message(new String[] { "RUNTEST", testClass, String.valueOf(users), testClass, "localhost", //$NON-NLS-1$ //$NON-NLS-2$
						System.getProperty("user.name"), "false", "null", "null", "historyCache.tmp", "null", "", "null", "null", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
						deployDirectory.getAbsolutePath() }));
			} else if (command.equals("REMOTE_SERVICE_CALL")) { //$NON-NLS-1$
				console.write(RunnerMessage.message(new String[] { "REMOTE_SERVICE_RETURN", new RemoteServiceInvocation().invokeServiceCalls(RunnerMessage.parse(m)[1]) })); //$NON-NLS-1$
			} else if (command.equals("TESTLOG")) { //$NON-NLS-1$
				console.write("TRANSFER,true"); //$NON-NLS-1$
			} else if (command.equals("FINISHED")) { //$NON-NLS-1$
				console.write("ANNOTATE"); //$NON-NLS-1$
				console.write("TERMINATE"); //$NON-NLS-1$
			} else if (command.equals("RAMPING") || command.equals("RUNNING") || command.equals("FINISHING") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| command.equals("STOPPING") || command.equals("DONE")) { //$NON-NLS-1$ //$NON-NLS-2$
				String held = null;
				synchronized (this) {
					if (!status.equals("STOPPED")) { //$NON-NLS-1$
						status = command;
					}
					if (command.equals("RUNNING") && !running) { //$NON-NLS-1$
						running = true;
						held = stop;
					}
				}
				if (held != null) {
					console.write(held);
				}
			}
		}
	}

	private static void drain(RPTChannel channel) {
		Thread t = new Thread(() -> {
			try {
				if (channel.waitForConnect(60000)) {
					while (channel.read() != null) {
						// the workbench's results model reads these; none is kept here
					}
				}
			} catch (IOException e) {
				// the runner closed the channel
			}
		}, channel.getName());
		t.setDaemon(true);
		t.start();
	}

	/** The runner's process, once started. */
	public Process getRunner() {
		return runner;
	}

	@Override
	public String getStatus() {
		return status;
	}

	/** Sends the runner its STOP command (once it runs the test: a stop while it sets the test up would wait for the test forever): reason, timeout, whether results are collected, finally blocks. */
	@Override
	public void stopTest(long delay, boolean collectHistory, boolean execFinally, int reason) throws IOException {
		String message = RunnerMessage.message(new String[] { "STOP", String.valueOf(reason), String.valueOf(delay), //$NON-NLS-1$
				String.valueOf(collectHistory), String.valueOf(execFinally) });
		synchronized (this) {
			stopped = true;
			if (!running) {
				stop = message;
				return;
			}
		}
		console.write(message);
	}
}

package com.ibm.rational.test.lt.execution.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.ole.win32.IcaClientStandIn;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixClick;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixConnect;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixKey;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixLogoff;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixTestScript;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixWindowSync;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualMachineEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.ICXPool;
import com.ibm.rational.test.lt.execution.citrix.standalone.IExecutionUnit;
import com.ibm.rational.test.lt.execution.citrix.standalone.StandaloneExecutionEngine;
import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.RecorderWindow;

/**
 * The Citrix playback: a test of the steps that CitrixRecordingTest records (a session to a server,
 * the window "Notepad", the key A typed and a click in it, a logoff), as a Citrix test script of the
 * runtime's actions, runs in the kernel of a replay VM through the standalone engine, hosted in the
 * recorder's window as the client delegate hosts it, against the ICA client's stand-in. It passes
 * when the window comes; when it never comes, the synchronization is lost, the test fails and its
 * steps after it play nothing. The kernel runs one test a VM (the client delegate ends its VM after
 * the replay), so each replay has its own.
 */
public class CitrixReplayTest {

	/** The recorded test. */
	public static class Recorded extends CitrixTestScript {
		public Recorded(IContainer parent, String name) {
			this(parent, name, "Notepad");
		}

		Recorded(IContainer parent, String name, String window) {
			super(parent, name);
			CXSessionOptions options = new CXSessionOptions();
			options.address = "127.0.0.1";
			add(new CitrixConnect(this, "Session", options));
			add(new CitrixWindowSync(this, "Window Notepad", window, 2000));
			add(new CitrixKey(this, "Key A", 65));
			add(new CitrixClick(this, "Click", 1, 50, 60));
			add(new CitrixLogoff(this, "Logoff"));
		}
	}

	/** The recorded test, waiting for a window that the session never opens. */
	public static class WindowNeverComes extends Recorded {
		public WindowNeverComes(IContainer parent, String name) {
			super(parent, name, "Calculator");
		}
	}

	/**
	 * The replay VM: args are the script's class, the result file and the icons' folder. The
	 * session opens the window "Notepad" once connected; the result is the script's outcome and
	 * the input that the client got.
	 */
	public static void main(String[] args) throws Exception {
		RecorderWindow window = new RecorderWindow(800, 600, args[2], false, CitrixRecorderOptions.SnapshotMode.MANUAL, 10, false, false, false, null);
		CXVirtualMachineEnvironment.getInstance().setPoolStrategy(user -> new ICXPool() {
			public boolean registerVirtualUser(CXVirtualUserEnvironment virtualUser, int maxLoad) {
				return true;
			}

			public void unregisterVirtualUser(CXVirtualUserEnvironment virtualUser) {
			}

			public CXClientHost getClientHost(CXVirtualUserEnvironment virtualUser) {
				return window;
			}

			public void dispose() {
			}
		});
		IcaClientStandIn[] ica = new IcaClientStandIn[1];
		Thread session = new Thread(() -> {
			try {
				ica[0] = IcaClientStandIn.waitForClient(20000);
				while (!ica[0].isConnected())
					Thread.sleep(50);
				Thread.sleep(300);
				ica[0].openWindow(7, "Notepad", 10, 20, 300, 200);
			} catch (InterruptedException e) {
				// the replay ended
			}
		});
		session.start();
		StringBuilder result = new StringBuilder();
		StandaloneExecutionEngine engine = new StandaloneExecutionEngine();
		engine.addScript(new IExecutionUnit() {
			public String getScriptClassName() {
				return args[0];
			}

			public void aboutToStart(LTTestScript script) {
				result.append("started ");
			}

			public void done(LTTestScript script) {
				CitrixTestScript citrix = (CitrixTestScript) script;
				result.append("synchronization lost " + citrix.isSynchronizationLost() + ", failed " + citrix.hasTestVerdictFailed());
			}
		});
		engine.execute();
		engine.join();
		session.join(5000);
		result.append(", input " + ica[0].getSentInput());
		Files.writeString(Path.of(args[1]), result);
		System.exit(0);
	}

	private static String replay(Class<?> script, Path dir) throws Exception {
		return replay(script.getName(), "", dir);
	}

	/** Replays the script of that class, found on the class path given before the test's. */
	public static String replay(String script, String classPath, Path dir) throws Exception {
		Path icons = Path.of("..", "037_citrix", "src", "main", "resources", "com.ibm.rational.test.lt.core.citrix", "icons", "obj16").toAbsolutePath();
		Path result = dir.resolve("result.txt");
		Process vm = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath + System.getProperty("java.class.path"),
				"-DrptVerboseClass=true", CitrixReplayTest.class.getName(), script, result.toString(), icons + File.separator)
				.redirectErrorStream(true).redirectOutput(dir.resolve("replay.out").toFile()).directory(dir.toFile()).start();
		assertTrue(vm.waitFor(60, TimeUnit.SECONDS), "the replay didn't end");
		assertTrue(Files.exists(result), Files.readString(dir.resolve("replay.out")));
		return Files.readString(result);
	}

	@Test
	void recordedTestPlaysBackAndPasses(@TempDir Path dir) throws Exception {
		assertEquals("started synchronization lost false, failed false, input [keyDown 65, keyUp 65, mouseDown 1 50 60, mouseUp 1 50 60]",
				replay(Recorded.class, dir));
	}

	@Test
	void windowThatNeverComesFailsTheTest(@TempDir Path dir) throws Exception {
		assertEquals("started synchronization lost true, failed true, input []", replay(WindowNeverComes.class, dir));
	}
}

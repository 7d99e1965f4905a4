package harness;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.support.descriptor.ClassSource;
import org.junit.platform.launcher.LauncherDiscoveryRequest;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;

import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;

/**
 * Runs inside the program's Equinox installation, loaded by the "program" bundle: runs the given
 * test classes with JUnit and answers, for each test, its name and its failure (null when passed).
 */
public class EclipseRunner {

	public static List<String[]> run(List<String> classes) throws Exception {
		// the workspace tests' contributors (InEclipseTest's bundle; added here when it is missing)
		WorkspaceModelTest.contribute();
		// the workbench only logs what a step run through Display.syncExec throws, so that a failed
		// assertion in it would pass: while the tests run, the display hands it on to the caller
		Display display = Display.getDefault();
		display.syncExec(() -> {
			display.setRuntimeExceptionHandler(e -> {
				throw e;
			});
			display.setErrorHandler(e -> {
				throw e;
			});
		});
		LauncherDiscoveryRequest request = LauncherDiscoveryRequestBuilder.request()
				.selectors(classes.stream().map(c -> selectClass(c)).collect(Collectors.toList())).build();
		List<String[]> results = new ArrayList<>();
		LauncherConfig config = LauncherConfig.builder().enableTestEngineAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine()).build();
		LauncherFactory.create(config).execute(request, new TestExecutionListener() {
			@Override
			public void executionFinished(TestIdentifier test, TestExecutionResult result) {
				String name = test.getUniqueId().replaceAll("\\[engine:[^]]*\\]/|\\[[a-z-]*:", "").replace("]", "");
				if (test.isTest() || result.getStatus() != TestExecutionResult.Status.SUCCESSFUL)
					results.add(new String[] { name, result.getThrowable().map(EclipseRunner::trace).orElse(
							result.getStatus() == TestExecutionResult.Status.SUCCESSFUL ? null : result.getStatus().toString()) });
				if (test.getSource().filter(ClassSource.class::isInstance).isPresent()) {
					String left = sessionsLeftActive();
					if (left != null)
						results.add(new String[] { name + " leaves recording sessions active", left });
				}
			}
		});
		return results;
	}

	/** The sessions already reported as left active, and that did not end when stopped. */
	private static final Set<IRecordingSession> STUCK = new HashSet<>();

	/**
	 * The recording sessions that a test class leaves running, stopped here (a running one makes
	 * the workbench ask before it closes, which no one answers); null when there are none. A session
	 * that doesn't end when stopped is reported once, with the stacks of the recorders' threads.
	 */
	private static String sessionsLeftActive() {
		if (RecorderCore.INSTANCE == null || allEnded(100))
			return null;
		List<IRecordingSession> active = left();
		if (active.isEmpty())
			return null;
		String left = active.stream().map(a -> a.getPersistenceFile() + " " + a.getState()).collect(Collectors.joining(", "));
		for (IRecordingSession session : active)
			session.stop();
		if (!allEnded(300))
			for (IRecordingSession session : left())
				session.killClients();
		if (allEnded(100))
			return left;
		STUCK.addAll(left());
		StringBuilder stacks = new StringBuilder(left);
		Thread.getAllStackTraces().forEach((t, trace) -> {
			if (Arrays.stream(trace).anyMatch(e -> e.getClassName().contains(".recorder.")))
				stacks.append("\n").append(t.getName()).append(Arrays.stream(trace).map(e -> "\n\tat " + e).collect(Collectors.joining()));
		});
		return stacks.toString();
	}

	/** The active recording sessions not already reported as stuck. */
	private static List<IRecordingSession> left() {
		return RecorderCore.INSTANCE.getActiveSessions().stream().filter(s -> !STUCK.contains(s)).collect(Collectors.toList());
	}

	/** Waits up to the given tenths of a second for the active recording sessions to end. */
	private static boolean allEnded(int tenths) {
		try {
			for (int i = 0; i < tenths && !left().isEmpty(); i++)
				Thread.sleep(100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return left().isEmpty();
	}

	private static String trace(Throwable t) {
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		return w.toString();
	}
}

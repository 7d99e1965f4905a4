package harness;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.support.descriptor.ClassSource;
import org.junit.platform.launcher.LauncherDiscoveryRequest;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;

/**
 * Runs inside the program's Equinox installation, loaded by the "program" bundle: runs the given
 * test classes with JUnit and answers, for each test, its name and its failure (null when passed).
 */
public class EclipseRunner {

	public static List<String[]> run(List<String> classes) {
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

	/**
	 * The recording sessions that a test class leaves running, stopped here (a running one makes
	 * the workbench ask before it closes, which no one answers); null when there are none.
	 */
	private static String sessionsLeftActive() {
		if (RecorderCore.INSTANCE == null || allEnded(100))
			return null;
		List<IRecordingSession> active = RecorderCore.INSTANCE.getActiveSessions();
		String left = active.stream().map(a -> a.getPersistenceFile() + " " + a.getState()).collect(Collectors.joining(", "));
		for (IRecordingSession session : active)
			session.stop();
		if (!allEnded(300))
			for (IRecordingSession session : RecorderCore.INSTANCE.getActiveSessions())
				session.killClients();
		allEnded(100);
		return left;
	}

	/** Waits up to the given tenths of a second for the active recording sessions to end. */
	private static boolean allEnded(int tenths) {
		try {
			for (int i = 0; i < tenths && !RecorderCore.INSTANCE.getActiveSessions().isEmpty(); i++)
				Thread.sleep(100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return RecorderCore.INSTANCE.getActiveSessions().isEmpty();
	}

	private static String trace(Throwable t) {
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		return w.toString();
	}
}

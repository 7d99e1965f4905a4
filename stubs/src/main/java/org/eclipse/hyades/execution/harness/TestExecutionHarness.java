// Stand-in for the Hyades/TPTP test execution harness: runs a test suite in the Java process that the
// executable object adapter of its test type sets up (adapters are contributed to the point
// org.eclipse.hyades.test.core.executableObjectAdapter: attribute type, the test type, and class).
// The process gets the class path of the adapter's bundle and the platform's jars, the implementor's
// environment variables, and the test's id (system property hyades.runner.testID). What the process
// sends its client (its standard output, see RemoteComponentSkeleton) is the run's log: the execution
// events, lines in angle brackets; the other lines are messages to the client. The log is the
// execution history NAME.execution in the workspace folder LOCATION, written when the process ends
// and, while it runs, whenever the save manager saves.
package org.eclipse.hyades.execution.harness;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.execution.core.IExecutor;
import org.eclipse.hyades.execution.local.JavaProcessExecutableObjectStub;
import org.eclipse.hyades.execution.recorder.RecorderClient;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.models.common.util.SaveManager;

public class TestExecutionHarness {
	public static final String EXTENSION_POINT = "org.eclipse.hyades.test.core.executableObjectAdapter"; //$NON-NLS-1$

	/**
	 * Runs the suite (the test is the suite or one of its test cases) and returns its run, or null
	 * with the reason in errors. The port of the agent controller and the last three flags (overwrite
	 * the history, run standalone, debug) don't apply here: the process is this machine's child.
	 */
	public IExecutor launchTest(TPFTestSuite suite, TPFTest test, TPFDeployment deployment, String port, String location, String name,
			boolean overwrite, boolean standalone, boolean debug, StringBuffer errors) {
		if (suite == null) {
			errors.append("No test suite to run"); //$NON-NLS-1$
			return null;
		}
		IContainer folder = (IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(location));
		if (folder == null) {
			errors.append("No folder " + location + " for the execution history"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		try {
			IExecutableObjectAdapter adapter = adapter(suite.getType());
			if (adapter == null) {
				errors.append("No executable object adapter for the test type " + suite.getType()); //$NON-NLS-1$
				return null;
			}
			JavaProcessExecutableObjectStub process = new JavaProcessExecutableObjectStub();
			adapter.setupExecutableObject(process, suite, suite.getImplementor(), deployment);
			List<String> command = new ArrayList<String>();
			command.add(System.getProperty("java.home") + "/bin/java"); //$NON-NLS-1$ //$NON-NLS-2$
			command.add("-cp"); //$NON-NLS-1$
			command.add(RecorderClient.classPath(adapter.getClass()));
			command.add("-Dhyades.runner.testID=" + process.getTestID()); //$NON-NLS-1$
			command.addAll(RecorderClient.splitArguments(process.getArgs()));
			ProcessBuilder builder = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT);
			IImplementor implementor = suite.getImplementor();
			if (implementor != null)
				for (IProperty variable : implementor.getEnvironmentVariables().getProperties())
					builder.environment().put(variable.getName(), variable.getValue());
			return new Run(builder.start(), folder.getFile(new Path(name + ".execution"))); //$NON-NLS-1$
		} catch (CoreException | IOException | RuntimeException e) {
			errors.append(e);
			return null;
		}
	}

	private static IExecutableObjectAdapter adapter(String type) throws CoreException {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			if (element.getAttribute("type").equals(type)) //$NON-NLS-1$
				return (IExecutableObjectAdapter) element.createExecutableExtension("class"); //$NON-NLS-1$
		return null;
	}

	/** A run: its process, whose log it reads and saves to the history file. */
	private static class Run implements IExecutor, Runnable {
		private final Process process;
		private final IFile history;
		private final StringBuilder log = new StringBuilder();

		Run(Process process, IFile history) {
			this.process = process;
			this.history = history;
			Thread reader = new Thread(this::read, "Test run " + history.getName()); //$NON-NLS-1$
			reader.setDaemon(true);
			reader.start();
			SaveManager.getInstance().addResource(this);
		}

		private void read() {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine())
					if (line.startsWith("<")) //$NON-NLS-1$
						synchronized (log) {
							log.append(line).append('\n');
						}
			} catch (IOException e) {
				// the process has gone
			}
			SaveManager.getInstance().removeResource(this);
			run();
		}

		/** Saves the log read so far. */
		public void run() {
			byte[] bytes;
			synchronized (log) {
				bytes = log.toString().getBytes(StandardCharsets.UTF_8);
			}
			try {
				synchronized (this) {
					if (history.exists())
						history.setContents(new ByteArrayInputStream(bytes), true, false, null);
					else
						history.create(new ByteArrayInputStream(bytes), true, null);
				}
			} catch (CoreException e) {
				Platform.getLog(TestExecutionHarness.class).log(new Status(IStatus.ERROR, "org.eclipse.hyades.test.core", e.getMessage(), e)); //$NON-NLS-1$
			}
		}
	}
}

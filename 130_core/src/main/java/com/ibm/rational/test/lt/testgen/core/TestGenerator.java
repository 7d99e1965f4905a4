package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.internal.conversion.PacketConverterStack;
import com.ibm.rational.test.lt.testgen.core.internal.store.TemporaryPacketStorage;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.DefaultLog;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorOutput;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Main entry point of the test generation core. This class controls all aspects of the full
 * test generation process based on a configuration.
 * 
 */
public class TestGenerator {
	private final IRecordingSession recordingSession;
	private final TestGenerationConfiguration configuration;
	// The original configuration provided is kept for the sole purpose of
	// recording them
	private final TestGenerationConfiguration originalConfiguration;
	private final ITestGeneratorLog log;
	private TestGeneratorOutput output;

	/**
	 * Creates a test generator to generate tests out of the specified recording, using the input
	 * configuration.
	 * 
	 * @param configuration
	 *            the configuration describing how the test should be generated
	 * @param recordingSession
	 *            an optional recording session to work on (used in case it is already loaded)
	 * @param log
	 *            the optional log component to output to (<code>null</code> makes it use a
	 *            default log)
	 * @throws CoreException
	 *             if the recording cannot be found in the workspace, or if something goes wrong
	 *             while reading it.
	 */
	public TestGenerator(TestGenerationConfiguration configuration, IRecordingSession recordingSession,
			ITestGeneratorLog log) throws CoreException {
		this.originalConfiguration = configuration;
		// Every setter call made later in this constructor writes to this copy, so the caller's
		// configuration object is never altered.
		this.configuration = configuration.clone(); // To avoid untraceable side effects
		this.log = log != null ? log : new DefaultLog();
		// With no session supplied, the "recsession" property is read as a workspace path, and a
		// missing file fails here before any output is prepared.
		if (recordingSession == null) {
			String recSessionPath = configuration.getString("recsession"); //$NON-NLS-1$
			IFile recordingSessionFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recSessionPath));
			if (!recordingSessionFile.exists()) {
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", NLS //$NON-NLS-1$
						.bind(Messages.TEST_GENERATOR_MISSING_FILE, recSessionPath)));
			}
			this.recordingSession = RecorderCore.INSTANCE.loadRecordingSession(recordingSessionFile);
		} else {
			this.recordingSession = recordingSession;
		}
		// At most one generator may handle output naming itself. Zero or one is accepted and
		// passed on as a flag, and two or more are rejected.
		int count = getTestGeneratorCountManagingOutput();
		if (count > 1) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					Messages.TEST_GENERATOR_INCOMPATIBLE_TESTGENS));
		}
		adjustConverterConfigurations();
		this.output = new TestGeneratorOutput(this.configuration, this.recordingSession, count > 0, this.log);
	}

	/**
	 * We need to point the source path of every converter at the recording session actually
	 * used.
	 */
	private void adjustConverterConfigurations() {
		// This is the path of the session actually in use, which may differ from the "recsession"
		// property when the caller passed a session in.
		String recsessionPath = recordingSession.getPersistenceFile().getFullPath().toPortableString();
		for (PacketConverterConfiguration c : configuration.getPacketConverterConfigurations()) {
			c.setString(PacketConverterConfiguration.PACKET_SOURCE_PATH, recsessionPath);
		}
	}

	/**
	 * Counts generators whose type handles output management. As a side effect, each of them is
	 * given the top-level "output" value. A failed registry lookup throws CoreException.
	 */
	private int getTestGeneratorCountManagingOutput() throws CoreException {
		int ret = 0;
		for (TestGeneratorConfiguration tgc : configuration.getTestGeneratorConfigurations()) {
			if (TestgenCore.INSTANCE.getExtensionRegistry().handlesOutputManagement(tgc.getType())) {
				ret++;
				// Force the output from the test generator configuration. A user selected output
				// should not prevail over a generator forced one.
				tgc.setString("output", configuration //$NON-NLS-1$
						.getString("output")); //$NON-NLS-1$
			}
		}
		return ret;
	}

	/**
	 * Generates a test in the application-configured location.
	 * 
	 * @param monitor
	 *            a progress monitor used to report progress, checked for cancellation
	 * @return the generated test, or <code>null</code> if the generation did not complete
	 * @throws CoreException
	 *             if the test wasn't generated properly
	 */
	public LTTest generateTest(IProgressMonitor monitor) throws CoreException {
		LTTest test;
		logStart();
		// Resources are released in reverse order of creation: the converter stack, then the
		// temporary storage, then the stream. Each is released even if an inner step throws, and
		// the completion log entry is written on every exit.
		try { // Make sure all resources are released after individual disposal
			IPacketReferenceInputStream inputStream = recordingSession.getContentAsReference();
			try {
				TemporaryPacketStorage attachmentProvider = new TemporaryPacketStorage(inputStream);
				try {
					PacketConverterStack converterStack = new PacketConverterStack(configuration
							.getPacketConverterConfigurations(), attachmentProvider, recordingSession, log);
					try {
						test = process(inputStream, converterStack, monitor);
					} finally {
						converterStack.dispose();
					}
				} finally {
					attachmentProvider.dispose();
				}
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					Messages.TEST_GENERATOR_RESOURCE_PROBLEM, e));
		} finally {
			logComplete();
		}
		// This is null when a converter or the converter stack refused to finish.
		return test;
	}

	private void logStart() {
		Date starttime = new Date();
		PDLog.INSTANCE.log(TestgenPlugin.getDefault(), "RPTTI0001_TESTGEN_STARTED", //$NON-NLS-1$
				19, new String[] { starttime.toString(),
						recordingSession.getPersistenceFile().getName() });
	}

	private void logComplete() {
		Date endtime = new Date();
		StringBuilder sb = new StringBuilder();
		// Each name is prefixed with a space, so files "a" and "b" give " a b", and no files give
		// an empty string.
		for (IFile oFile : output.getOutputFiles()) {
			sb.append(' ');
			sb.append(oFile.getName());
		}
		PDLog.INSTANCE.log(TestgenPlugin.getDefault(), "RPTTI0002_TESTGEN_COMPLETED", //$NON-NLS-1$
				19, new String[] { endtime.toString(), sb.toString() });
	}

	private LTTest process(IPacketReferenceInputStream inputStream, PacketConverterStack converterStack,
			IProgressMonitor monitor) throws CoreException, IOException {
		// The types the converters will emit are derived from the packet types the recording
		// contains.
		Set<String> packetTypes = converterStack.getOutputPacketTypes(recordingSession.getStatistics()
				.packetsTypes());
		long maxJitter = recordingSession.getStatistics().maxTimeJitter();
		long startTimestamp = recordingSession.getTimeReference().getInitialTimestamp();
		boolean completed = false;
		output.open(packetTypes, originalConfiguration, monitor);

		try {
			converterStack.setPacketOutputStream(output);
			long highestTime = 0;
			IRecorderPacketReference ref;
			while ((ref = inputStream.readPacketReference()) != null) {
				// Cancelling only stops reading. The stack and output are still completed with the
				// packets seen so far.
				if (monitor.isCanceled()) {
					break;
				}
				// The bound only moves forward and never drops below the session start. For
				// example, with jitter 50 and a highest start of 1000, the bound is 950, and a
				// later packet at 980 keeps it at 950.
				highestTime = Math.max(highestTime, ref.getRecorderPacket().getStartTimestamp());
				long maxTimestamp = Math.max(startTimestamp, highestTime - maxJitter);

				// A false return aborts with null. Because completed stays false, the finally
				// block discards the output.
				if (!converterStack.writePacket(ref, maxTimestamp)) {
					return null;
				}
			}
			if (!converterStack.complete()) {
				return null;
			}
			LTTest generatedTest = output.complete();
			completed = true;

			return generatedTest;
		} catch (ClassNotFoundException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					Messages.TEST_GENERATOR_MISSING_EXTENSION, e));
		} finally {
			// Output is discarded on any path that did not reach output.complete(), including
			// exceptions and early null returns.
			output.dispose(!completed); // remove output in case of problem
		}
	}

	/**
	 * Returns the persisted file handles corresponding to currently known generated artifacts.
	 * Note that state may have changed since last generation.
	 */
	public List<IFile> getOutputFiles() {
		// This reflects the output state at the time of the call, not at the end of generation.
		return output.getOutputFiles();
	}

	/**
	 * Returns the original configuration used.
	 */
	public final TestGenerationConfiguration getConfiguration() {
		return originalConfiguration;
	}
}

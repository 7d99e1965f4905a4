// Stand-in for the TPTP recorder framework's execution options
// (org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider): the
// Java arguments of the process that runs a recorder's agent. The recorder client sets the
// recorder, then asks for the arguments when it starts the agent.
package org.eclipse.tptp.test.provisional.recorder.framework;

import java.io.File;

import org.eclipse.hyades.execution.recorder.Recorder;

public abstract class AbstractRecorderExecOptionsProvider {
	private Recorder recorder;

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	/** The recorder whose agent is being started. */
	public Recorder getRecorder() {
		return recorder;
	}

	public String getRecorderID() {
		return recorder == null ? null : recorder.getId();
	}

	/** The JVM arguments of the agent's process (none here); recorders add theirs. */
	public String getVMArgs() {
		return "";
	}

	/** The jars that the agent's process runs beyond the recorder's bundle (none here); recorders add theirs. */
	public File[] getRecorderJars() {
		return new File[0];
	}

	/** Class path entries that the agent's process takes beyond the recorder's bundle (none here). */
	public String getExtraClasspathEntries() {
		return "";
	}
}

// Stand-in for the TPTP recorder framework's message provider interface
// (org.eclipse.tptp.test.provisional.recorder.framework.IRecorderMessageProvider): a data processor
// that also takes the messages of its recorder's agent, for the user.
package org.eclipse.tptp.test.provisional.recorder.framework;

import org.eclipse.hyades.execution.recorder.Recorder;

public interface IRecorderMessageProvider {
	/** The recorder whose recording this provider serves; set before the recording starts. */
	void setRecorder(Recorder recorder);

	/** A message of the agent (control messages included); false if it was not handled. */
	boolean processMessage(String message);
}

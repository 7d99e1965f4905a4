// Stand-in for the TPTP recorder framework's client helper interface
// (org.eclipse.tptp.test.provisional.recorder.framework.IRecorderClientHelper): a recorder's hooks
// around the end of its recording, called by the recorder client in the workbench.
package org.eclipse.tptp.test.provisional.recorder.framework;

public interface IRecorderClientHelper {
	/** Before the application and the agent are stopped. */
	boolean preStopRecording();

	/** Once the recording has ended and its data processor completed. */
	boolean postStopRecording();
}

// Stand-in for the TPTP recorder framework's client helper base
// (org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter): a recorder's
// client helper with nothing to do around its recording; the recorder client hands it its recorder.
package org.eclipse.tptp.test.provisional.recorder.framework;

import org.eclipse.hyades.execution.recorder.Recorder;

public class RecorderClientHelperAdapter implements IRecorderClientHelper {
	private Recorder recorder;

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	/** The recorder of the recording; null before the recorder client hands it. */
	public Recorder getRecorder() {
		return recorder;
	}

	public String getRecorderID() {
		return recorder == null ? null : recorder.getId();
	}

	/** Before the recording is set up: true to go on. */
	public boolean preSetup() {
		return true;
	}

	/** Before the recording starts: true to go on. */
	public boolean preStartRecording() {
		return true;
	}

	/** Once the recording runs: true to go on. */
	public boolean postStartRecording() {
		return true;
	}

	public boolean preStopRecording() {
		return true;
	}

	public boolean postStopRecording() {
		return true;
	}
}

// Stand-in for the TPTP recorder framework's message provider
// (org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider): passes the
// messages of a recorder's agent, translated by the subclass, to the recorder control view
// (RecorderFactory.controlMessage); as the recorder's data processor, hands the agent's data to the
// subclass (processDataFromDataProcessor).
package org.eclipse.tptp.test.provisional.recorder.messages;

import java.io.IOException;

import org.eclipse.hyades.execution.recorder.IRecorderDataProcessor;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderMessageProvider;

public abstract class AbstractRecorderMessageProvider implements IRecorderMessageProvider, IRecorderDataProcessor {
	private Recorder recorder;

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	/** The recorder whose recording this serves, or null when none has been set. */
	public Recorder getRecorder() {
		return recorder;
	}

	public boolean processMessage(String message) {
		RecorderFactory.getInstance().controlMessage(recorder, "org.eclipse.hyades.test.core.controlviewmessage",
				translateString(message));
		return true;
	}

	/** The text shown for a message of the agent; the message itself here. */
	protected String translateString(String text) {
		return text;
	}

	/** Before the agent starts (nothing here). */
	public void initialize() throws IOException {
	}

	public void processData(byte[] data) {
		processDataFromDataProcessor(data);
	}

	/** The recorded bytes of the agent; false if they were not handled (none here). */
	public boolean processDataFromDataProcessor(byte[] data) {
		return false;
	}

	/** Control messages go to processMessage, as the recorder client hands them. */
	public void processControlString(String controlString) {
	}

	public void processDebugString(String debugString) {
	}

	/** Once the agent has ended (nothing here). */
	public void complete() {
	}
}

// Stand-in for the TPTP recorder framework's message provider
// (org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider): passes the
// messages of a recorder's agent, translated by the subclass, to the recorder control view
// (RecorderFactory.controlMessage).
package org.eclipse.tptp.test.provisional.recorder.messages;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderMessageProvider;

public abstract class AbstractRecorderMessageProvider implements IRecorderMessageProvider {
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
}

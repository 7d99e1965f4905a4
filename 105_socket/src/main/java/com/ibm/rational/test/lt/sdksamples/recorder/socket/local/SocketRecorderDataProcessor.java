/*
 * Stores captured traffic in a trace message repository on the local side. initialize creates the
 * repository at the recorder's recording path. Each call to processDataFromDataProcessor
 * deserializes one whole byte array as a Msg and appends it, and complete saves the repository.
 * initialize must run before the other two, because msgRepo stays null until it does.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.local;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.MsgRepository;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.IOException;

import org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider;

/**
 * This class is responsible for processing data sent from the agent
 * controller and writing to appropriate recording components.
 */
public class SocketRecorderDataProcessor extends AbstractRecorderMessageProvider {

	private MsgRepository msgRepo = null;

	public void initialize() throws IOException {
		try {
			msgRepo = Utilities.createRepository(this.getRecorder()
					.getRecordingPath());
		} catch (Exception e) {
			// Any failure to create the repository is rethrown as an IOException that carries only
			// the original message.
			throw new IOException(e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider#complete()
	 */
	public void complete() { 
		try {
			msgRepo.save();
		} catch (com.ibm.rational.test.lt.trace.TraceException e) {
			SocketRecorderPlugin.getDefault().getLog().error("Failed to save message repository", e);
		}
	}

	public boolean processDataFromDataProcessor(byte[] data) {
		try {
			// The whole array, from offset 0 to data.length, is treated as exactly one serialized
			// message.
			Msg msg = Utilities.deserializeMsg(data, 0, data.length);
			msgRepo.add(msg);
		} catch (TraceException e) {
			e.printStackTrace();
		}
		// Returns true even when deserialization failed; in that case the chunk is dropped after
		// its stack trace is printed.
		return true;
	}

	protected String translateString(String s) {
		return null;
	}
}

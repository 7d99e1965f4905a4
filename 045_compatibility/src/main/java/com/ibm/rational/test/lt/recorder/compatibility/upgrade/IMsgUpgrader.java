package com.ibm.rational.test.lt.recorder.compatibility.upgrade;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.trace.Msg;

import java.io.IOException;

/**
 * Provides message-level upgrading operations
 */
public interface IMsgUpgrader {

	/**
	 * Initialize the upgrading operation, usually by writing meta info into the sessionStream. This
	 * method is typically called once at the beginning of the upgrading process.
	 * 
	 * @param sessionStream
	 *            a recording session stream
	 * @param config
	 *            the session configuration
	 * @param log
	 *            the log receiving upgrade warnings
	 * @throws IOException
	 */
	void initializeUpgrade(IPacketOutputStream sessionStream, RecordingSessionConfiguration config,
			IRecModelUpgradeLog log) throws IOException;

	/**
	 * Writes an updated version of an old message to the stream. This method is called for each
	 * upgradable message. A single message may result in multiple upgraded messages.
	 */
	boolean convertMessage(Msg msg, IPacketOutputStream sessionStream, RecordingSessionConfiguration config)
			throws IOException;

	/**
	 * Called at the end of the operation. Typically used to close any ongoing recording children
	 * stream.
	 * 
	 * @param sessionStream
	 * @param config
	 * @throws IOException
	 */
	void completeUpgrade(IPacketOutputStream sessionStream, RecordingSessionConfiguration config) throws IOException;

	/**
	 * Retrieves the recording initial time.
	 */
	long getRecordingInitialTime();
}

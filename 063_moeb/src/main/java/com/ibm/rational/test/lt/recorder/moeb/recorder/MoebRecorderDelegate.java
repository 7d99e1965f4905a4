/*
 * Recorder delegate that listens for new recording logs and converts each log into packets handed
 * to the recorder context. It registers as a listener in start and removes itself in stop. The
 * stop caller and listener callbacks share stopRequest and pendingConversion under lock, so the
 * stopped notice is sent only once stop has been requested and no conversion is still running.
 */
package com.ibm.rational.test.lt.recorder.moeb.recorder;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IRecordingLogsListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.IOException;

public class MoebRecorderDelegate
	extends BaseRecorderDelegate
	implements IRecordingLogsListener
{
	public static final String ID = "com.ibm.rational.test.lt.recorder.moeb.moebRecorder"; //$NON-NLS-1$

	private boolean stopRequest = false;
	/**
	 * Number of conversions currently running; while it is above zero, sending the stopped notice
	 * is deferred.
	 */
	private int pendingConversion;
	private final Object lock = new Object();
			
	public MoebRecorderDelegate ()
	{
	}

	/**
	 * Passes each packet and each attachment request straight to the recorder context; close has
	 * nothing to release.
	 */
	private class MoebPacketOutputStream implements IPacketOutputStream
	{
		public MoebPacketOutputStream() {
		}

		public void writePacket (IRecorderPacket packet) throws IOException
		{
			getContext().packetCaptured (packet);
		}

		public void close () throws IOException
		{
		}

		public IPacketAttachment createPacketAttachment ()
		{
			return getContext().createPacketAttachment ();
		}
	}

	@Override
	public void initialize (IRecorderContext context) throws DelegateInitializeException
	{
		super.initialize (context);
	}

	public void start (boolean recordingEnabled)
	{
		RecordingLogsManager.addRecordingLogsListener(this);
		
		getContext().recorderResumed();
	}

	public void pause ()
	{
	}

	public void resume ()
	{
	}

	public void stop ()
	{
		synchronized (lock) {
			stopRequest = true;
			// If conversions are still running, the last one to finish sends the stopped notice
			// instead.
			if (pendingConversion == 0) {
				sendStopped (false);
			}
		}

		RecordingLogsManager.removeRecordingLogsListener(this);
	}

	public void recordingLogsRemoved(ApplicationRecording applicationRecording)
	{
	}

	public void recordingLogsAdded(ApplicationRecording ar, boolean newOne)
	{
		short recorderId = getContext().getComponentUniqueId();
		
		IPacketOutputStream pos = new MoebPacketOutputStream ();
		
		synchronized (lock) {
			// A log that arrives after stop is not converted at all.
			if (stopRequest) {
				if (pendingConversion == 0) {
					sendStopped (false);
				}
				return;
			}

			pendingConversion++;
		}

		// Runs outside the lock, so stop and other arriving logs are not blocked during a long
		// conversion.
		RecordingLogConverter.convertRecordingLogsToPackets(recorderId, pos, ar);

		synchronized (lock) {
			pendingConversion--;

			// The notice is sent only when the counter drops back to zero and stop was requested
			// earlier.
			if (pendingConversion == 0 && stopRequest) {
				sendStopped (false);
			}
		}
	}
}

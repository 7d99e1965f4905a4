/*
 * Converts recorded trace messages into Citrix recorder packets, one message per convertMessage
 * call, in recording order. Screen-capture payload bytes are gathered into a single attachment,
 * which is closed and handed to the next screen capture event built by the event factory. Every
 * event that is an AbstractEvent gets a timestamp relative to the first such event before being
 * written. completeUpgrade closes any attachment still open once all messages are done.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.upgrade;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixEventFactory;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixRecordConstants;
import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenCaptureEvent;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IMsgUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.IOException;

public class RecmodelUpgrader implements IMsgUpgrader {

	/**
	 * Holds the pending snapshot bytes; null when no capture data has arrived since the last
	 * screen capture event.
	 */
	private IPacketAttachment currentSnapshot;
	/**
	 * -1 means no AbstractEvent has been converted yet; after that it keeps the first one's
	 * absolute timestamp.
	 */
	private long initialTimestamp = -1;
	
	public void initializeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration, IRecModelUpgradeLog log)
	{	
	}

	/**
	 * True means the message was consumed, either buffered as snapshot bytes or written as an
	 * event; false covers non-payload messages and payloads the factory turns into no event.
	 */
	public boolean convertMessage( Msg msg,IPacketOutputStream writer,RecordingSessionConfiguration conf) throws IOException
	{
		if( msg instanceof PayloadMsg )
		{
			PayloadMsg pm = (PayloadMsg)msg;
			// Snapshot payload: accumulate its bytes until the next screen capture event
			if( pm.getType() == CitrixRecordConstants.SCREEN_CAPTURE_DATA)
			{
				if(currentSnapshot == null)
					currentSnapshot = writer.createPacketAttachment();
				currentSnapshot.getOutputStream().write( pm.getBytes());
				return true;
			}
			ICitrixEvent citrixEvent = CitrixEventFactory.createCitrixEvent(msg);
			if( citrixEvent != null )
			{
				// Other event types leave the pending bytes open, so they carry over to a later
				// screen capture event.
				if( currentSnapshot!= null && citrixEvent instanceof ScreenCaptureEvent)
				{
					currentSnapshot.getOutputStream().close();
					((ScreenCaptureEvent)citrixEvent).setSnapshot(currentSnapshot);
					currentSnapshot = null;
				}
				// If the first event is at 5000 and the next at 5250, they are written as 0 and
				// 250.
				adjustTimestamp(citrixEvent);
				writer.writePacket( citrixEvent );
				return true;
			}
		}
		
		return false;
	}

	private void adjustTimestamp(ICitrixEvent citrixEvent) {
		// Make event timestamps relative to the first event's timestamp
		if( citrixEvent instanceof AbstractEvent )
		{
			AbstractEvent event = (AbstractEvent)citrixEvent;
			long t = event.getTimeStamp();
			if( initialTimestamp == -1 )
				initialTimestamp = t;
			t -= initialTimestamp;
			event.setTimeStamp(t);
		}
	}
	
	public void completeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration)
	{
		// Bytes with no following screen capture event are closed here but attached to no event.
		if(currentSnapshot != null )
		{
			try {
				currentSnapshot.getOutputStream().close();
			} catch (IOException e) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e);				 //$NON-NLS-1$
			}
			currentSnapshot = null;
		}
	}

	@Override
	public long getRecordingInitialTime() {
		return initialTimestamp;
	}
}

/*
 * Turns recorder events into serialized trace messages and hands the bytes to the recorder agent,
 * which passes them to the data processor. Screen shots are saved to a temp file and added to the
 * preview. The capture event then either names that file or follows data messages that carry the
 * file's contents in packets. A detailed-recording flag drops a fixed set of event kinds, and
 * toggling it also writes a toggle event. The write methods are synchronized on the instance, so
 * events sent from different threads go out one at a time.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixMsgUtilities;
import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenCaptureEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenSyncEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ToggleRecordingEvent;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TraceWriter {
	private CitrixRecorderAgent recorderAgent;
	private boolean detailedRecordingEnabled = true;
	
	/**
	 * Read from the java.io.tmpdir system property on the first call and cached for later calls.
	 */
	private static String tempDir = null;
    public static final String getTempDirectory() {
    	if (tempDir == null) {
    		tempDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
    	}
    	return tempDir;
    }
    
    public TraceWriter (CitrixRecorderAgent agent) {
    	this.recorderAgent = agent;
    }
    
    public CitrixRecorderAgent getAgent() { return recorderAgent; }
    
	public synchronized void writeTrace(ICitrixEvent event){
		if (isFiltered(event)) {
			return;
		}
		int connectionNumber = 0;
		// The connection number is always 0 here, and the message returned for every event is cast
		// to PayloadMsg.
		PayloadMsg msg = (PayloadMsg) event.getMsg(recorderAgent.getProtocolName(), connectionNumber);
		// The send time replaces any timestamp the event's message already had.
		msg.setTimestamp(System.currentTimeMillis());
		byte[] bs = Utilities.serializeMsg(msg);
		recorderAgent.sendByteDataToDataProcessor(bs, 0, bs.length);
	}
	
	public synchronized void writeSnapShot(ICitrixScreenShot snapShot, ICitrixWindow window) {
		ScreenCaptureEvent sce = new ScreenCaptureEvent();
		// A null window gives window id 0.
		writeSnapshotEvent(sce, snapShot, (window == null) ? 0 : window.getID());
	}
	
	public synchronized void writeSyncSnapShot(ICitrixScreenShot snapShot) {
		ScreenSyncEvent sce = new ScreenSyncEvent();
		// A sync snapshot carries the screen shot's hash code and always uses window id 0.
		sce.setHashCode(snapShot.getHashCode());
		writeSnapshotEvent(sce, snapShot, 0);
	}
	
	/**
	 * Does nothing for a null snapshot. Any failure goes to the data processor instead of
	 * propagating, and then no capture event is written and the temp file is deleted.
	 */
	private void writeSnapshotEvent(ScreenCaptureEvent sce, ICitrixScreenShot snapShot, int winId) {
		int connectionNumber = 0;
		
		if (snapShot != null) {
        	File file = null;
        	try {
        		file = File.createTempFile("RPT-CITRIX", "SNAP"); //$NON-NLS-1$ //$NON-NLS-2$
        		snapShot.setFileName(file.getAbsolutePath());
        		snapShot.save();
        		recorderAgent.getWindow().getPreview().addImgFrame(file.getAbsolutePath());
        		
        		sce.setPosX(snapShot.getX());
        		sce.setPosY(snapShot.getY());
        		sce.setWidth(snapShot.getWidth());
        		sce.setHeight(snapShot.getHeight());
        		sce.setWinId(winId);
        		
        		// In file-system mode the event only names the kept file. Otherwise the data
        		// messages are sent first, then the file is deleted, and the capture event written
        		// by writeTrace comes after its data in the stream.
        		if (CitrixRecorderAgent.useFileSystemForSnapshots()) {
        			sce.setFileName(file.getAbsolutePath());
        		}
        		else {
        			writeSnapshotData(connectionNumber, file);
        			file.delete();
        		}
        		writeTrace(sce);
        	}
        	catch (Exception ex) {
        		recorderAgent.sendExceptionToDataProcessor(ex);
        		if (file != null) {
        			file.delete();
        		}
        	}
		}		
	}
	/**
	 * 1 << 20 = 1,048,576 bytes, the largest payload of one screen-capture data message.
	 */
	private static final int SNAPSHOT_PACKET_SIZE = (1<<20);
	
	/**
	 * The buffer is the smaller of the file length and one packet. A 2.5 MiB file is sent as at
	 * least three messages, 1 MiB, 1 MiB and 0.5 MiB. A read may return fewer bytes, and only
	 * count bytes go into each message.
	 */
	private synchronized void writeSnapshotData(int connectionNumber, File file) throws FileNotFoundException, IOException {
		byte[] buf;
		if (file.length() < SNAPSHOT_PACKET_SIZE) {
		   buf = new byte[(int) file.length()];
		} else {
		   buf = new byte[SNAPSHOT_PACKET_SIZE];
		}
		FileInputStream reader = new FileInputStream(file);
		try {
			for (int count=reader.read(buf); count != -1; count=reader.read(buf)) {
				Msg msg = CitrixMsgUtilities.createScreenCaptureDataMsg(buf, count, recorderAgent.getProtocolName(), connectionNumber);
				byte[] bs = Utilities.serializeMsg(msg);
				recorderAgent.sendByteDataToDataProcessor(bs, 0, bs.length);
			}
		} finally {
			reader.close();
		}
	}

	public void enableDetailedRecording(boolean state) {
		// The flag is set before the toggle event is written, so that event goes through the
		// filter in its new state.
		detailedRecordingEnabled = state;
		ToggleRecordingEvent tre = new ToggleRecordingEvent();
		tre.setEnable(state);
		writeTrace(tre);
	}
	
	public boolean isDetailedRecordingEnabled() {
		return detailedRecordingEnabled;
	}
	
	private boolean isFiltered(ICitrixEvent event) {
		if (detailedRecordingEnabled) {
			return false;
		}
		else {
			// Event kinds dropped while detailed recording is off
			switch (event.getKind()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 22:
				return true;
			default:
				return false;
			}
		}
	}
}

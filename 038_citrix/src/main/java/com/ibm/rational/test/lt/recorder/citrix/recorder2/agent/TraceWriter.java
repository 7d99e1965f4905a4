/*
 * Turns recorder events and screen captures into packets for the recorder context. writeTrace
 * drops low-level input events when detailed recording is off, stamps AbstractEvent instances with
 * the context time and component id, then hands the event on. Snapshot writes save the image to a
 * temp file, show it in the recorder preview, attach it as PNG to a capture event and send that
 * event through writeTrace. The public write methods share one monitor, so traces and snapshots
 * are written one at a time.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.util.ImgUtils;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenCaptureEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenSyncEvent;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TraceWriter {
	private CitrixRecorderDelegate recorderAgent;
	private boolean detailedRecordingEnabled = true;
	
	private static String tempDir = null;
	public final static String getTempDirectory() {
		// Reads java.io.tmpdir once and keeps it for later calls.
		if (tempDir == null) {
			tempDir = System.getProperty("java.io.tmpdir");
		}
		return tempDir;
	}

	public TraceWriter(CitrixRecorderDelegate agent) {
		this.recorderAgent = agent;
	}
	
	public CitrixRecorderDelegate getAgent() {
		return recorderAgent;
	}
	public synchronized void writeTrace(ICitrixEvent event) {
		if (isFiltered(event)) {
			return;
		}
		IRecorderContext context = recorderAgent.getContext();
		if (event instanceof AbstractEvent) {
			AbstractEvent ae = (AbstractEvent) event;
			ae.setTimeStamp(context.currentTime());
			ae.setRecorderId(getAgent().getContext().getComponentUniqueId());
		}
		context.packetCaptured(event);	
	}
	 public synchronized void writeSnapShot(ICitrixScreenShot snapShot, ICitrixWindow window) {
		 ScreenCaptureEvent sce = new ScreenCaptureEvent();
		 writeSnapshotEvent(sce, snapShot, (window == null) ? 0 : window.getID() );
	 }
	 public synchronized void writeSyncSnapShot(ICitrixScreenShot snapShot) {
		 ScreenSyncEvent sce = new ScreenSyncEvent();
		 // A sync event also carries the screenshot hash code, which a plain capture event does
		 // not.
		 sce.setHashCode( snapShot.getHashCode());
		 writeSnapshotEvent(sce, snapShot, 0 );
	 }
	 private void writeSnapshotEvent(ScreenCaptureEvent sce, ICitrixScreenShot snapShot, int winId) {
		 	if (snapShot == null) {
		 		return;
		 	}
			File file = null;
			try {
				 file = File.createTempFile("RPT-CITRIX","SNAP");
				 // setFileName replaces any name set earlier, such as the one makeSnapshot sets,
				 // so each capture is saved to its own temp file.
				 snapShot.setFileName(file.getAbsolutePath());
				 snapShot.save();
				 
				 recorderAgent.getWindow().getPreview().addImgFrame(file.getAbsolutePath());
			 
				 sce.setPosX(snapShot.getX());
				 sce.setPosY(snapShot.getY());
				 sce.setWidth(snapShot.getWidth());
				 sce.setHeight(snapShot.getHeight());
				 sce.setWinId(winId);
				 sce.setSnapshot(createSnapshotAttachment(file));
				 // The monitor is already held here and is reentrant, so filtering and time
				 // stamping still apply to snapshots.
				 writeTrace(sce);
			} catch (Exception ex)
			{
				// Failures go to the data processor instead of the caller.
				recorderAgent.sendExceptionToDataProcessor(ex);;
			} finally {
				if (file != null) {
					// Deleting in every case is possible because createSnapshotAttachment has read
					// the whole file before returning.
					file.delete();
				}
			}	 
	}

	private IPacketAttachment createSnapshotAttachment(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		try {
			IPacketAttachment ret = recorderAgent.getContext().createPacketAttachment();
			OutputStream os = ret.getOutputStream();
			ImgUtils.convertToPNG(is, os);
			return ret;
		} finally {
			is.close();
		}
	}
	public void enableDetailedRecording(boolean state) {
		detailedRecordingEnabled = state;
	}
	public boolean isDetailedRecordingEnabled() {
		return detailedRecordingEnabled;
	}
	private boolean isFiltered(ICitrixEvent event) {
		if (detailedRecordingEnabled) {
			return false;
		}
		// Only these input, sleep and session-command kinds are dropped; screen captures and all
		// other kinds pass even with detailed recording off.
		switch(event.getKind()) {
		case ICitrixEvent.KIND_KEY_DOWN:
		case ICitrixEvent.KIND_KEY_UP:
		case ICitrixEvent.KIND_MOUSE_DOUBLE_CLICK:
		case ICitrixEvent.KIND_MOUSE_DOWN:
		case ICitrixEvent.KIND_MOUSE_MOVE:
		case ICitrixEvent.KIND_MOUSE_UP:
		case ICitrixEvent.KIND_SLEEP:
		case ICitrixEvent.KIND_SESSION_COMMAND:
			return true;
		default:
			return false;
		}
	}
}

/*
 * Turns one application recording into packets. Each recording file for the uid is extracted and
 * its packets are written. Per-file action data is released after each file, and shared data is
 * released after the last one. The recording is then deleted unless a system property says to keep
 * it. Any exception is printed and skips the remaining files and the deletion.
 */
package com.ibm.rational.test.lt.recorder.moeb.recorder;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.moeb.recordingLog.RecordingData;
import com.ibm.rational.test.lt.recorder.moeb.recordingLog.RecordingManager;

import java.io.File;

public class RecordingLogConverter {

	public static void convertRecordingLogsToPackets (
			short recorderId,
			IPacketOutputStream writer, 
			ApplicationRecording log)
	{
		try {
			RecordingData datas = new RecordingData ("recdata"+log.recording_uid); //$NON-NLS-1$
				
			for (File file: RecordingLogsManager.getRecordingFiles(log.recording_uid)) {
				RecordingManager zipper = new RecordingManager (file, datas);
					
				zipper.extract();
		
				zipper.createAllPackets(writer, recorderId, log);
				
				datas.releaseActionsAndIndex();
			}
			
			datas.releaseGlobalData();
			
			// Boolean.getBoolean reads a JVM system property, so starting with
			// -DKEEP_RECORDINGS=true keeps the recording files.
			if (!Boolean.getBoolean("KEEP_RECORDINGS")) { //$NON-NLS-1$
				RecordingLogsManager.removeRecording(log.recording_uid);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

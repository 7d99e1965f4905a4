/*
 * Timer job that announces a timed snapshot, then captures the full session screen on the SWT
 * display thread through syncExec and hands it to the TraceWriter with no window, so it is
 * recorded with window id 0.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;

import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

public class SnapshotTask extends TimerTask {
	ICitrixClient icaClient;
	TraceWriter writer;
	public SnapshotTask(ICitrixClient client, TraceWriter write) {
		icaClient = client;
		writer = write;
	}
	public void run() {
		writer.getAgent().sendCitrixUiMessage("RECORDER_TIMED_SNAPSHOT");
		try {
		Display.getDefault().syncExec(
			    new Runnable() {
			        public void run() {
						ICitrixScreenShot shot = icaClient.getSession().createFullScreenShot();			        
						writer.writeSnapShot(shot, null);
			        }
			    }
		);
		} catch (Exception e) {
			// Exceptions are forwarded instead of thrown, because one escaping run would end the
			// Timer thread and stop all later shots.
			writer.getAgent().sendExceptionToDataProcessor(e);
		}	
	}
}

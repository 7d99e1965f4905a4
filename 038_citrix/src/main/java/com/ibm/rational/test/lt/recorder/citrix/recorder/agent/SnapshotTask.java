/*
 * Takes one full-screen snapshot each time its timer fires. The capture and write are moved from
 * the timer thread onto the default SWT display thread with syncExec, which blocks until they
 * finish. Exceptions are sent to the data processor instead of escaping run.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;

import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

/**
 * An internal class to handle scheduled snapshot actions.
 * 
 */
public class SnapshotTask extends TimerTask
{
	// //////////////////////////////////////////////////////////////
	// Construction
	// //////////////////////////////////////////////////////////////

	public SnapshotTask(ICitrixClient client, TraceWriter write)
	{
		icaClient = client;
		writer = write;
	}

	// //////////////////////////////////////////////////////////////
	// TimerTask interface
	// //////////////////////////////////////////////////////////////

	public void run()
	{
		// send some info to the UI to show we are alive
		writer.getAgent().sendCitrixUiMessage("RECORDER_TIMED_SNAPSHOT");

		// The alive message is sent first, so it goes out even when the capture fails.
		try
		{
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					ICitrixScreenShot shot = icaClient.getSession().createFullScreenShot();
					// A null window marks the shot as full-screen.
					writer.writeSnapShot(shot, null);
				}
			});
		}
		catch(Exception e)
		{
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
	}

	// //////////////////////////////////////////////////////////////
	// Class Members
	// //////////////////////////////////////////////////////////////

	ICitrixClient	icaClient;

	TraceWriter		writer;
}

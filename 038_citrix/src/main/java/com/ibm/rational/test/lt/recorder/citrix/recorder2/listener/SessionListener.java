/*
 * Starts per-window recording when the session reports a new window, and writes a
 * WindowCreateEvent with the window's caption, ids, geometry and style flags. Destroy and
 * foreground callbacks do nothing here; the attached WindowListener records the window's own
 * destroy.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.listener;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractSessionListener;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.TraceWriter;

public class SessionListener extends AbstractSessionListener{

	private TraceWriter writer;
	
	public SessionListener(TraceWriter fileWriter)
	{
		writer=fileWriter;
		
	}
	
	public void onWindowCreate(ICitrixWindow window) {
		// Attached first, so later window events are traced even if writing this create event
		// fails. The listener registers itself, so no reference is kept here.
		new WindowListener(writer,window);
		try
		{
			WindowCreateEvent wce=new WindowCreateEvent();
			wce.setCaption(window.getCaption());
			wce.setWindowId(window.getID());
			wce.setParentWindowId(window.getParentID());
			wce.setPosX(window.getPosX());
			wce.setPosY(window.getPosY());
			wce.setWidth(window.getWidth());
			wce.setHeight(window.getHeight());
			wce.setWindowStyles(window.getStyle());
			wce.setWindowExtStyles(window.getExtendedStyle());
			writer.writeTrace(wce);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
	}

	public void onWindowDestroy(ICitrixWindow window) {

	}

	public void onWindowForeground(int windowId) {

	}

}

/*
 * Records window creation and destruction within a session. On create, it wraps the window's
 * automation object in a CitrixWindow and attaches a WindowListener, so that the window's own
 * move, size and activation events are traced. It then writes a WindowCreateEvent carrying the
 * caption, window and parent IDs, geometry and styles. On destroy, it calls removeEventListener
 * and writes a WindowDestroyEvent carrying only the window ID.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener.impl;

import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixWindow;
import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractSessionListener;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDestroyEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;

public class SessionListener extends AbstractSessionListener {
	private TraceWriter writer;

	public SessionListener(TraceWriter fileWriter) {
		this.writer = fileWriter;
	}
	
	@Override
	public void onWindowCreate(OleEvent event) {
		// An event with no arguments is ignored before index 0 is touched.
		if (event.arguments.length < 1)
			return;
		
		// Only an event whose first argument has type 9, which is read here as an automation
		// object, and whose widget is an OleControlSite is handled. Anything else falls through
		// with no record.
		if (event.arguments[0].getType() == 9 && event.widget instanceof OleControlSite){
			CitrixWindow window = new CitrixWindow(
					(OleControlSite) event.widget, event.arguments[0].getAutomation());
			// This registration sits outside the try below, so an exception while reading the
			// caption or ID here reaches the caller instead of the agent.
			window.addEventListener(new WindowListener(writer, window.getCaption(),
					window.getID()));
			
			try {
				WindowCreateEvent wce = new WindowCreateEvent();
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
			} catch (Exception e) {
				writer.getAgent().writeStackTrace(e);
			}
		}
	}

	@Override
	public void onWindowDestroy(OleEvent event) {
		if (event.arguments.length < 1)
			return;
		
		if (event.arguments[0].getType() == 9 && event.widget instanceof OleControlSite) {
			CitrixWindow window = new CitrixWindow(
					(OleControlSite) event.widget, event.arguments[0].getAutomation());
			
			// As on create, the listener is built from the caption and ID, and it is called
			// outside the try, so failures here propagate.
			window.removeEventListener(new WindowListener(writer, window.getCaption(),
					window.getID()));
			
			try {
	    		WindowDestroyEvent wde = new WindowDestroyEvent();
	    		wde.setWindowId(window.getID());			
	    		writer.writeTrace(wde);
	    	} catch (Exception e) {
	    		writer.getAgent().writeStackTrace(e);
	    	}
		}
	}
}

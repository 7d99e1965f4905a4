/*
 * Traces the events of one window: moves, resizes, activations and deactivations each become a
 * record tagged with the window ID given at construction and written through the TraceWriter.
 * Minimize, caption, style, icon and destroy events are accepted and dropped. Failures while
 * building or writing a record go to the agent as a stack trace and are not rethrown.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener.impl;

import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractWindowListener;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDeactivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowResizeEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

import org.eclipse.swt.ole.win32.OleEvent;

public class WindowListener extends AbstractWindowListener {
	private TraceWriter writer;
	/**
	 * This ID is stamped on every record because these handlers never read a window ID from the
	 * event itself.
	 */
	private int winID;

	public WindowListener(TraceWriter fileWriter, String winName, int winId) {
		this.writer = fileWriter;
		winID = winId;
	}
	
	@Override
	public void onMove(OleEvent event) {
		try {
			WindowMoveEvent wme = new WindowMoveEvent();
			wme.setWindowId(winID);
			// Arguments 0 and 1 are the new X and Y position; an event with fewer arguments throws
			// into the catch.
			wme.setNewPosX(event.arguments[0].getInt());
			wme.setNewPosY(event.arguments[1].getInt());			
			
			writer.writeTrace(wme);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

	@Override
	public void onSize(OleEvent event) {
		try {
			WindowResizeEvent wre = new WindowResizeEvent();
			wre.setWindowId(winID);
			// Arguments 0 and 1 are taken as the new width and height.
			wre.setNewWidth(event.arguments[0].getInt());
			wre.setNewHeight(event.arguments[1].getInt());
			
			writer.writeTrace(wre);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

	@Override
	public void onDeactivate(OleEvent event) {
		try {
			WindowDeactivateEvent wde = new WindowDeactivateEvent();
			wde.setWindowId(winID);
			
			writer.writeTrace(wde);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

	@Override
	public void onActivate(OleEvent event) {
		try {
			WindowActivateEvent wae = new WindowActivateEvent();
			wae.setWindowId(winID);
			
			writer.writeTrace(wae);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

	/**
	 * The remaining callbacks are required by the abstract base but record nothing.
	 */
	@Override
	public void onMinimize(OleEvent event) { }

	@Override
	public void onCaptionChange(OleEvent event) { }

	@Override
	public void onStyleChange(OleEvent event) { }

	@Override
	public void onSmallIconChange(OleEvent event) { }

	@Override
	public void onLargeIconChange(OleEvent event) { }

	@Override
	public void onDestroy(OleEvent event) { }

}

/*
 * Records the life of one window, holding it from construction until its destroy callback.
 * Activation, caption, move, resize and destroy notifications become trace events tagged with the
 * window's id. Each event goes to the TraceWriter, and any failure is forwarded to the agent's
 * data processor. The constructor takes the reference and registers for callbacks, and onDestroy
 * undoes both. Icon, minimize and style changes are received but not recorded.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.listener;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractWindowListener;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCaptionChangeEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDeactivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDestroyEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowResizeEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.TraceWriter;

public class WindowListener extends AbstractWindowListener {

	private TraceWriter writer;
	
	/**
	 * Held by an acquire from the constructor until onDestroy; every event reads its id from here.
	 */
	private ICitrixWindow window;
	
	
	public WindowListener(TraceWriter fileWriter, ICitrixWindow window)
	{
		writer=fileWriter;
		this.window=window;
		// Acquired before registering, so the window stays held for every callback, including the
		// destroy callback that releases it.
		window.acquire();
		window.addEventListener(this);
	}
	
	
	
	public void onActivate() {
		try
		{
		WindowActivateEvent wae=new WindowActivateEvent();
		wae.setWindowId(window.getID());
		writer.writeTrace(wae);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
	}

	
	public void onCaptionChange(String caption) {
		try
		{
		WindowCaptionChangeEvent wcc=new WindowCaptionChangeEvent();
		wcc.setWindowId(window.getID());
		wcc.setNewCaption(caption);
		writer.writeTrace(wcc);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

	
	public void onDeactivate() {
		try
		{
		WindowDeactivateEvent wde=new WindowDeactivateEvent();
		wde.setWindowId(window.getID());
		writer.writeTrace(wde);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

	
	/**
	 * The destroy event is written while the window is still held. Only then is the listener
	 * removed and the reference released. A writeTrace exception is reported, and the
	 * cleanup still runs.
	 */
	public void onDestroy() {
		try
		{
		WindowDestroyEvent wde=new WindowDestroyEvent();
		wde.setWindowId(window.getID());
		writer.writeTrace(wde);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		finally {
		window.removeEventListener(this);
		window.release();
		}
	}

	
	public void onLargeIconChange() {
		
	}

	
	public void onMinimize() {
		
	}

	
	public void onMove(int x, int y) {
		try
		{
		WindowMoveEvent wme=new WindowMoveEvent();
		wme.setWindowId(window.getID());
		wme.setNewPosX(x);
		wme.setNewPosY(y);
		writer.writeTrace(wme);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

	
	/**
	 * The callback's width and height are copied as the new size; the position is recorded
	 * separately by onMove.
	 */
	public void onSize(int width, int height) {
		try
		{
		WindowResizeEvent wre=new WindowResizeEvent();
		wre.setWindowId(window.getID());
		wre.setNewWidth(width);
		wre.setNewHeight(height);
		writer.writeTrace(wre);}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

	
	public void onSmallIconChange() {
		
	}

	
	public void onStyleChange(int style) {
		
	}

}

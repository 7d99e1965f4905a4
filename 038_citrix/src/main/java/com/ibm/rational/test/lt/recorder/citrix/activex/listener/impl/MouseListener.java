/*
 * Converts mouse OLE events into move, up, down and double-click trace records written through the
 * TraceWriter given at construction. Each handler builds one event object, fills it from the OLE
 * arguments and writes it. Any exception is reported as a stack trace through the writer's agent
 * rather than propagated, so one malformed event does not reach the OLE caller.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener.impl;

import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractMouseListner;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDoubleClickEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

import org.eclipse.swt.ole.win32.OleEvent;

public class MouseListener extends AbstractMouseListner {
	private TraceWriter writer;

	public MouseListener(TraceWriter fileWriter) {
		this.writer = fileWriter;
	}
	
	@Override
	public void onMouseMove(OleEvent event) {
		try{
			MouseMoveEvent mme = new MouseMoveEvent();
			// Argument 0 is stored as the button id and arguments 2 and 3 as the X and Y position;
			// argument 1 is not read. The up and down handlers use the same layout.
			mme.setButtonId(event.arguments[0].getInt());
			mme.setPosX(event.arguments[2].getInt());
			mme.setPosY(event.arguments[3].getInt());
			
			writer.writeTrace(mme);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

	@Override
	public void onMouseUp(OleEvent event) {
		try{
			MouseUpEvent mue = new MouseUpEvent();
			mue.setButtonId(event.arguments[0].getInt());
			mue.setPosX(event.arguments[2].getInt());
			mue.setPosY(event.arguments[3].getInt());
			
			writer.writeTrace(mue);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

	@Override
	public void onMouseDown(OleEvent event) {
		try{
			MouseDownEvent mde = new MouseDownEvent();
			mde.setButtonId(event.arguments[0].getInt());
			mde.setPosX(event.arguments[2].getInt());
			mde.setPosY(event.arguments[3].getInt());
			
			writer.writeTrace(mde);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}		
	}

	@Override
	public void onMouseDoubleClick(OleEvent event) {
		try{
			// The double-click record is written with no fields set, and nothing is read from the
			// event arguments.
			MouseDoubleClickEvent mdce = new MouseDoubleClickEvent();
			writer.writeTrace(mdce);			
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}		
	}
}

/*
 * Records mouse moves, button presses, releases and double clicks from the client as event objects
 * written through the TraceWriter. Move, down and up events each copy the button id and the x, y
 * position given by the callback. The double-click event is written with no fields set. Any
 * exception is forwarded to the agent's data processor instead of propagating to the caller.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.listener;

import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractMouseListner;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDoubleClickEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.TraceWriter;

public class MouseListener extends AbstractMouseListner {
	private TraceWriter writer;
	
	
	
	public MouseListener(TraceWriter fileWriter)
	{
		
		writer=fileWriter;
		
	}
	
	
	/**
	 * Each move callback writes its own event, with no filtering or merging of positions.
	 */
	public void onMouseMove(int buttonId, int x, int y) {
		try
		{
			MouseMoveEvent mme=new MouseMoveEvent();
			mme.setButtonId(buttonId);
			mme.setPosX(x);
			mme.setPosY(y);
			writer.writeTrace(mme);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
	}

	public void onMouseUp(int buttonId, int x, int y) {
		try
		{
			MouseUpEvent mue=new MouseUpEvent();
			mue.setButtonId(buttonId);
			mue.setPosX(x);
			mue.setPosY(y);
			writer.writeTrace(mue);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

	
	public void onMouseDown(int buttonId, int x, int y) {
		try
		{
			MouseDownEvent mde=new MouseDownEvent();
			mde.setButtonId(buttonId);
			mde.setPosX(x);
			mde.setPosY(y);
			writer.writeTrace(mde);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

	
	public void onMouseDoubleClick() {
		try
		{
			// This callback passes no button or position, so the event carries none.
			MouseDoubleClickEvent mdce=new MouseDoubleClickEvent();
			writer.writeTrace(mdce);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

}

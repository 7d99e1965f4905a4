/*
 * Turns key-up and key-down OLE events into KeyUpEvent and KeyDownEvent records and writes each
 * through the shared TraceWriter. Failures are reported to the writer's agent as a stack trace and
 * are not propagated.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener.impl;

import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractKeyboardListener;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

import org.eclipse.swt.ole.win32.OleEvent;

public class KeyboardListener extends AbstractKeyboardListener {
	private TraceWriter writer;

	public KeyboardListener(TraceWriter fileWriter) {
		this.writer = fileWriter;
	}
	
	@Override
	public void onKeyUp(OleEvent event) {
		try {
			KeyUpEvent kue = new KeyUpEvent();
			// Argument 0 carries the key identifier and argument 1 the modifier state. An event
			// with fewer arguments throws and ends in the catch below.
			kue.setKeyId(event.arguments[0].getInt());
			kue.setModifierState(event.arguments[1].getInt());
			
			writer.writeTrace(kue);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

	@Override
	public void onKeyDown(OleEvent event) {
		try {
			KeyDownEvent kde = new KeyDownEvent();
			kde.setKeyId(event.arguments[0].getInt());
			kde.setModifierState(event.arguments[1].getInt());
			
			writer.writeTrace(kde);
		} catch (Exception e) {
			writer.getAgent().writeStackTrace(e);
		}
	}

}

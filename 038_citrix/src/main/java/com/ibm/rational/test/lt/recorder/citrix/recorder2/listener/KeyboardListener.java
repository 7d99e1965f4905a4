/*
 * Turns client key-up and key-down callbacks into KeyUpEvent and KeyDownEvent records that carry
 * the key id and modifier state. Each record is passed to the TraceWriter. Any exception while
 * building or writing an event goes to the agent's data processor instead of being thrown back to
 * the caller.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.listener;

import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractKeyboardListener;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.TraceWriter;

public class KeyboardListener extends AbstractKeyboardListener {

	private TraceWriter writer;
	
	
	
	public KeyboardListener(TraceWriter fileWriter)
	{
		writer=fileWriter;
	}
	
	
	public void onKeyUp(int keyId, int modifierState) {
		try
		{
			KeyUpEvent kue=new KeyUpEvent();
			kue.setKeyId(keyId);
			kue.setModifierState(modifierState);
			writer.writeTrace(kue);
		}
		catch (Exception e) {
			// Errors are reported, not rethrown, so one failed write never escapes this callback.
			writer.getAgent().sendExceptionToDataProcessor(e);
		}

	}

	public void onKeyDown(int keyId, int modifierState) {
		try
		{
			KeyDownEvent kde=new KeyDownEvent();
			kde.setKeyId(keyId);
			kde.setModifierState(modifierState);
			writer.writeTrace(kde);
		}
		catch (Exception e) {
			writer.getAgent().sendExceptionToDataProcessor(e);
		}
		
	}

}

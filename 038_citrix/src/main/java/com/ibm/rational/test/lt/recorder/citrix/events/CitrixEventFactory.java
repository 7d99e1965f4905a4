package com.ibm.rational.test.lt.recorder.citrix.events;

import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.util.List;

/**
 * Factory for Citrix events.
 */
public class CitrixEventFactory {
	/**
	 * Creates a Citrix event based on a Msg instance received from trace.
	 * @param traceMessage Msg instance from trace
	 * @return a Citrix event based on the event code
	 */
	public static ICitrixEvent createCitrixEvent(Msg traceMessage) {
		// Anything other than a PayloadMsg yields null.
		if(traceMessage instanceof PayloadMsg) {
			PayloadMsg msg = (PayloadMsg)traceMessage;
			// The message type must be one of the codes 1 to 23 handled below.
			AbstractEvent event = (AbstractEvent)createCitrixEvent(msg.getType());
			// The payload is a separator-joined list of strings, read back in the order each event
			// class's initializeProperties expects.
			List properties = CitrixMsgUtilities.deserialize(msg.getBytes());
			event.initializeProperties(properties.iterator());
			// Set after the properties are read, so the trace message's timestamp is the one kept.
			event.setTimeStamp(msg.getTimestamp());
			return event;
		}
		return null;
	}
	/**
	 * Creates a Citrix event.
	 * @param eventCode code indicating the type of event to be created
	 * @return a Citrix event based on the event code
	 */
	public static ICitrixEvent createCitrixEvent(int eventCode) {
		// Each code must match the event's getKind, e.g. 1 for AnnotationEvent and 16 for
		// ConnectionEvent; unknown codes return null.
		switch(eventCode) {
			case 1:
				return new AnnotationEvent();
			case 2:
				return new KeyDownEvent();
			case 3:
				return new KeyUpEvent();
			case 4:
				return new MouseDoubleClickEvent();
			case 5:
				return new MouseDownEvent();
			case 6:
				return new MouseMoveEvent();
			case 7:
				return new MouseUpEvent();
			case 8:
				return new ScreenCaptureEvent();
			case 9:
				return new SleepEvent();
			case 10:
				return new WindowActivateEvent();
			case 11:
				return new WindowCreateEvent();
			case 12:
				return new WindowDeactivateEvent();
			case 13:
				return new WindowDestroyEvent();
			case 14:
				return new WindowMoveEvent();
			case 15:
				return new WindowResizeEvent();
			case 16:
				return new ConnectionEvent();
			case 17:
				return new ICAEvent();
			case 18:
				return new SessionDescriptionEvent();
			case 19:
				return new ScreenSyncEvent();
			case 20:
				return new ToggleRecordingEvent();
			case 21:
				return new WindowCaptionChangeEvent();
			case 22:
				return new SessionCommandEvent();
			case 23:
				return new ResponseTimeEvent();
				
		}
		return null;
	}
}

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
			case ICitrixEvent.KIND_ANNOTATION:
				return new AnnotationEvent();
			case ICitrixEvent.KIND_KEY_DOWN:
				return new KeyDownEvent();
			case ICitrixEvent.KIND_KEY_UP:
				return new KeyUpEvent();
			case ICitrixEvent.KIND_MOUSE_DOUBLE_CLICK:
				return new MouseDoubleClickEvent();
			case ICitrixEvent.KIND_MOUSE_DOWN:
				return new MouseDownEvent();
			case ICitrixEvent.KIND_MOUSE_MOVE:
				return new MouseMoveEvent();
			case ICitrixEvent.KIND_MOUSE_UP:
				return new MouseUpEvent();
			case ICitrixEvent.KIND_SCREEN_CAPTURE:
				return new ScreenCaptureEvent();
			case ICitrixEvent.KIND_SLEEP:
				return new SleepEvent();
			case ICitrixEvent.KIND_WINDOW_ACTIVATE:
				return new WindowActivateEvent();
			case ICitrixEvent.KIND_WINDOW_CREATE:
				return new WindowCreateEvent();
			case ICitrixEvent.KIND_WINDOW_DEACTIVATE:
				return new WindowDeactivateEvent();
			case ICitrixEvent.KIND_WINDOW_DESTROY:
				return new WindowDestroyEvent();
			case ICitrixEvent.KIND_WINDOW_MOVE:
				return new WindowMoveEvent();
			case ICitrixEvent.KIND_WINDOW_RESIZE:
				return new WindowResizeEvent();
			case ICitrixEvent.KIND_CONNECTION:
				return new ConnectionEvent();
			case ICitrixEvent.KIND_ICA:
				return new ICAEvent();
			case ICitrixEvent.KIND_SESSION_DESCRIPTION:
				return new SessionDescriptionEvent();
			case ICitrixEvent.KIND_SCREEN_SYNC:
				return new ScreenSyncEvent();
			case ICitrixEvent.KIND_TOGGLE_RECORDING:
				return new ToggleRecordingEvent();
			case ICitrixEvent.KIND_WINDOW_CAPTION_CHANGE:
				return new WindowCaptionChangeEvent();
			case ICitrixEvent.KIND_SESSION_COMMAND:
				return new SessionCommandEvent();
			case ICitrixEvent.KIND_RESPONSE_TIME:
				return new ResponseTimeEvent();
				
		}
		return null;
	}
}

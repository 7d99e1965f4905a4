package com.ibm.rational.test.lt.recorder.citrix.events;

import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.trace.Msg;

/**
 * Common contract for recorded Citrix events. Each concrete event class returns exactly one of the
 * KIND_ constants from getKind.
 */
public interface ICitrixEvent extends IRecorderPacket {

	String PACKET_TYPE = RecorderCitrixSubComponent.pluginId+".citrixPacket"; //$NON-NLS-1$

	int PACKET_VERSION = 1;

	/**
	 * Kind codes run from 1 to 23 and must stay distinct, so that getKind can tell the event
	 * classes apart.
	 */
	int KIND_ANNOTATION = 1;
	int KIND_KEY_DOWN = 2;
	int KIND_KEY_UP = 3;
	int KIND_MOUSE_DOUBLE_CLICK = 4;
	int KIND_MOUSE_DOWN = 5;
	int KIND_MOUSE_MOVE = 6;
	int KIND_MOUSE_UP = 7;
	int KIND_SCREEN_CAPTURE = 8;
	int KIND_SLEEP = 9;
	int KIND_WINDOW_ACTIVATE = 10;
	int KIND_WINDOW_CREATE = 11;
	int KIND_WINDOW_DEACTIVATE = 12;
	int KIND_WINDOW_DESTROY = 13;
	int KIND_WINDOW_MOVE = 14;
	int KIND_WINDOW_RESIZE = 15;
	int KIND_CONNECTION = 16;
	int KIND_ICA = 17;
	int KIND_SESSION_DESCRIPTION = 18;
	int KIND_SCREEN_SYNC = 19;
	int KIND_TOGGLE_RECORDING = 20;
	int KIND_WINDOW_CAPTION_CHANGE = 21;
	int KIND_SESSION_COMMAND = 22;
	int KIND_RESPONSE_TIME = 23;

	/**
	 * Get event kind.
	 * @return event kind (KIND_... constants)
	 */
	int getKind();

	/**
	 * Return XML fragment corresponding to the instance
	 * @return XML fragment
	 */
	String getXmlFragment();

	/**
	 * Return a message describing the instance.
	 * @see Msg
	 * @param bundleName bundle name
	 * @param maxSize maximum description size
	 * @return described message.
	 */
	Msg getMsg(String bundleName, int maxSize);
}

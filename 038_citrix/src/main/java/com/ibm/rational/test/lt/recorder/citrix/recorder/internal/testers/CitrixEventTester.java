/*
 * Decides whether a recorded packet matches a configured Citrix event filter. initialize reads the
 * filter name from the tester configuration once, and it must run before evaluate, since both the
 * name and the 'any' flag come from it. evaluatePacketType lets the framework skip packets of
 * other types. evaluate then matches an event by its exact XML name, or by event class family for
 * names starting with "<<".
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.testers;

import com.ibm.rational.test.lt.recorder.citrix.events.AbstractEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractKeyEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractMouseEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractWindowEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDoubleClickEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;

import org.eclipse.core.runtime.CoreException;

public class CitrixEventTester extends BasePacketTester {

	public static final String ID = "com.ibm.rational.test.lt.recorder.citrix.citrixEventTester";
	public static final String PACKET_ID = "com.ibm.rational.test.lt.recorder.citrix.citrixPacket";

	public static final String ANY_MOUSE_EVENT = "<<anyMouseEvent";
	public static final String ANY_KEY_EVENT = "<<anyKeyEvent";
	public static final String ANY_WINDOW_EVENT = "<<anyWindowEvent";

	public static final String XML_NAME_PROPERTY = "fragmentName";

	/**
	 * Filter name from configuration: either an event XML name or one of the ANY_* markers, and
	 * null when the property is absent.
	 */
	private String xml_name;
	/**
	 * True when xml_name starts with "<<", so evaluate tests event classes instead of comparing
	 * names.
	 */
	private boolean any;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		this.xml_name = context.getConfiguration().getString(XML_NAME_PROPERTY);
		if (this.xml_name != null)
			this.xml_name = this.xml_name.intern();
		// For example, "<<anyKeyEvent" gives true and "KDO" gives false; a null name gives false
		// without calling indexOf.
		any = (this.xml_name != null) && (this.xml_name.indexOf("<<") == 0); // avoid some overhead in 'evaluate'
	}

	/**
	 * Other packet types never match, so the framework need not call evaluate for them; a Citrix
	 * packet matches or not by its event, so evaluate decides.
	 */
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		return PACKET_ID.equals(packetType) ? GenericEvaluationResult.VARY
				: GenericEvaluationResult.ALWAYS_FALSE;
	}

	/**
	 * Non-event packets and unknown names never match, and an unrecognised "<<" name raises an
	 * Error rather than returning false.
	 */
	public boolean evaluate(IRecorderPacket packet) {
		if (packet instanceof AbstractEvent) {
			AbstractEvent event = (AbstractEvent) packet;
			if (any) {
				if (ANY_MOUSE_EVENT.equals(xml_name)) {
					// MouseDoubleClickEvent is accepted in addition to any AbstractMouseEvent.
					if (event instanceof AbstractMouseEvent || event instanceof MouseDoubleClickEvent)
						return true;
					return false;
				}

				if (ANY_KEY_EVENT.equals(xml_name)) {
					return event instanceof AbstractKeyEvent;
				}

				if (ANY_WINDOW_EVENT.equals(xml_name)) {
					return event instanceof AbstractWindowEvent;
				}

				// missing 'any' case...
				throw new Error("unhandled 'any' for: " + xml_name);
			}
			// Exact match, so an event named "KDO" passes only a "KDO" filter; with a null
			// xml_name, equals returns false.
			return event.getXmlName().equals(xml_name);
		}
		return false;
	}

}

package com.ibm.rational.test.lt.recorder.citrix.events;

import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for recorded Citrix events. Subclasses supply an element name, plus attribute names
 * and values in matching order. The same value list feeds the XML fragment, the binary message and
 * toString.
 */
public abstract class AbstractEvent implements ICitrixEvent {

	private static final long serialVersionUID = 4193240260029900292L;

	private short recorderId;
	private long _timestamp = 0;

	public void setTimeStamp(long thisTime) {
		_timestamp = thisTime;
	}

	public long getTimeStamp() {
		return _timestamp;
	}

	/**
	 * @see com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent#getRecorderId()
	 */
	public short getRecorderId() {
		return recorderId;
	}
	
	public void setRecorderId(short recorderId) {
		this.recorderId = recorderId;
	}


	/****************************************
		XML methods
	****************************************/
	
	// Builds and returns a list containing the names of each attribute to use in the corresponding XML fragment of the warehouse
	protected List buildXmlAttributeNames() {
		// Returns a new list on each call, so a subclass can call super and append its own names
		// after the parent's.
		return new LinkedList();
	}
	
	// Provides the list of the attributes names used by the getXmlFragment method (see below) that is common to all events of that class
	// Should return the list returned by the buildXmlAttributeNames method (see above)
	protected abstract List getXmlAttributeNames();

	// Builds and returs the list of the values used in the corresponding XML fragment of the warehouse
	protected List getXmlAttributeValues() {
		// Returns a new list on each call, so subclasses append their values after the parent's,
		// in the same order as their names.
		return new LinkedList();
	}
	
	// Provides the name of the XML element
	public abstract String getXmlName();

	// Provides the content of the XML representation of this event
	public final String getXmlFragment() {
		// Names and values are read in step. Every value must be non-null, and there must be at
		// least as many values as names; otherwise next() or length() throws. Extra values are
		// dropped. Example: name comment with value a<b gives <ANN comment="a&lt;b" />.
		String value;

		StringBuffer buf = new StringBuffer();
		buf.append("<");
		buf.append(getXmlName());
		buf.append(" ");
		Iterator names = getXmlAttributeNames().iterator();
		Iterator values = getXmlAttributeValues().iterator();
		while (names.hasNext()) {
			String name = (String)names.next();
			value = (String)values.next();
			
			buf.append(name);
			buf.append("=\"");
			escapeForXml(value, buf);
			buf.append("\" ");
		}
		buf.append("/>");

		return buf.toString();
	}

	// Escape a string for XML
	private static void escapeForXml(String value, StringBuffer buffer) {
		// Besides the five markup characters, every char from 127 up is written as a decimal
		// character reference, so the output stays ASCII. For example, é (233) becomes &#233;.
		int length = value.length();
		for (int i = 0; i < length; ++i) {
			char ch = value.charAt(i);
			switch (ch) {
				case '<': {
					buffer.append("&lt;");
					break;
				}
				case '>': {
					buffer.append("&gt;");
					break;
				}
				case '&': {
					buffer.append("&amp;");
					break;
				}
				case '"': {
					buffer.append("&quot;");
					break;
				}
				case '\'': {
					buffer.append("&apos;");
					break;
				}
				default: {
					if (ch < 127) {
						buffer.append(ch);
					} else {
						buffer.append("&#");
						buffer.append((int)ch);
						buffer.append(';');
					}
					break;
				}
			}
		}
	}
	/*******************************************************
		Binary serialization methods
	*******************************************************/
	
	/**
	 * @see com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent#getMsg(java.lang.String, int)
	 */
	public final Msg getMsg(String protocolName, int connectionNumber) {
		// Only the values are serialized, not the names, so the reader depends on position.
		// initializeProperties reads them back in the order getXmlAttributeValues writes them.
		final PayloadMsg msg = new PayloadMsg(protocolName, "IBM", "6.1.2", getKind(), connectionNumber, CitrixMsgUtilities.serialize(getXmlAttributeValues()));
		return msg;
	}
	
	// Initializes the properties of the event from a list of properties
	protected void initializeProperties(Iterator iterator) {
	}

	/**
	 * Events are instantaneous: start and end both report the single timestamp.
	 */
	public long getStartTimestamp() {
		return _timestamp;
	}
	public long getEndTimestamp() {
		return _timestamp;
	}
	
	public String getPacketType() {
		return PACKET_TYPE;
	}
	
	public int getPacketVersion() {
		return 1;
	}
	
	/**
	 * A fixed size, independent of the attribute values.
	 */
	public long getSize() {
		return 120;
	}
	
	public String toString() {

		final StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		
		final Iterator<?> names = getXmlAttributeNames().iterator();
		final Iterator<?> values = getXmlAttributeValues().iterator();
		
		while(names.hasNext()) {
			
			sb.append("\n\t");
			sb.append(names.next());
			sb.append(": ");
			sb.append(values.next());
		}

		return sb.toString();
	}
}

/*
 * SAX handler that builds one RecorderFragment per start tag. For each tag it asks the factory for
 * the subclass matching the tag name, decodes every attribute by the two-letter type code at the
 * end of its name, and passes the resulting map to setAttributes. When the XML holds several
 * elements, each start tag replaces the previous fragment, so getFragment returns the last one.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import java.util.Hashtable;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <code>RecorderFragmentHandler</code> is a base SAX handler of recorder fragments (that creates a recorders fragment <code>Object</code>).
 * <p>
 *
 */
public class RecorderFragmentHandler extends DefaultHandler {

	private static final short RMAT_UNKNOWN = -1;
	private static final short RMAT_I4 = 0;
	private static final short RMAT_U4 = 1;
	private static final short RMAT_I8 = 2;
	private static final short RMAT_ASCII = 3;
	@SuppressWarnings("unused")
	private static final short RMAT_UNICODE = 4;
	/**
	 * Indexed by the RMAT constants, so the position of a code in this array is the type that
	 * getType returns.
	 */
	private static final String[] TYPES = new String[] { "I4", "U4", "I8", "AS", "UN" }; //$NON-NLS-5$

	protected RecorderFragment fragment;

	public RecorderFragmentHandler() {
		super();
	}
	/**
	 * Get the contained fragment;
	 * @return the fragment
	 */
	public RecorderFragment getFragment() {
		return fragment;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {		
		fragment = RecorderFragmentFactory.createRecorderFragment(qName);
		Map<String, Object> _attributes = new Hashtable<String, Object>();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.getQName(i);
			// The last two characters select the type: for timestamp_ns_I8 the code is I8, and an
			// unknown code keeps the raw string.
			short type = getType(name.substring(name.length() - 2));
			Object value = createValue(type, attributes.getValue(name));

			// Drops the separator and the code, turning timestamp_ns_I8 into timestamp_ns; names
			// must be at least three characters long.
			name = name.substring(0, name.length() - 3);
			// A duplicate after stripping, such as a_I4 and a_I8, is reported on stderr, and the
			// later value wins.
			if (_attributes.get(name) != null) {
				System.err.println("RecorderFragmentHandler: " + name + " already in map, replacing..."); //$NON-NLS-1$
			}
			_attributes.put(name, value);
		}
		setAttributes(_attributes);
		super.startElement(uri, localName, qName, attributes);
	}
	protected void setAttributes(Map<String, Object> _attributes) {
		fragment.setAttributes(_attributes);		
	}
	private short getType(String type) {
		for (short i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return i;
			}
		}
		return RMAT_UNKNOWN;
	}	
	private Object createValue(short type, String value) {
		switch (type) {
			case RMAT_I4:
				// The hex text is parsed as a long and then truncated, so FFFFFFFF becomes -1,
				// whereas U4 keeps it as 4294967295.
				return new Integer(
						Long.valueOf(value, 16).intValue());
			case RMAT_U4:
			case RMAT_I8:
				return Long.valueOf(value, 16);
			case RMAT_ASCII:
			default:
				return value;
		}
	}	
	
}

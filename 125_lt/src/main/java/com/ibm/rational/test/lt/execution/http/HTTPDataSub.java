package com.ibm.rational.test.lt.execution.http;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDCCoreVar;
import com.ibm.rational.test.lt.kernel.dc.IKDCCoreVar;
import com.ibm.rational.test.lt.kernel.dc.IKDataSub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.hyades.test.common.event.EventProperty;

/**
 * A data substitution of an HTTP request's field (req_uri, req_content, req_hdr_NAME): the text at
 * its offset and length is replaced by the value of its variable (URL-encoded when the field is),
 * else stays as recorded. Its event property (Substitution, or Substitution Failed) tells the test
 * log's Data Correlation page what it did: the name:::source kind:::field:::start:::length:::value
 * ::::::reference id.
 */
public class HTTPDataSub implements IKDataSub {

	private final IKDCCoreVar var;
	private final String field;
	private final int offset;
	private final int length;
	private final boolean encode;
	private final String name;
	private final String kind;
	private final ArrayList<EventProperty> events = new ArrayList<EventProperty>();

	public HTTPDataSub(IKDCCoreVar var, String field, int offset, int length, boolean encode, String name, String kind) {
		this.var = var;
		this.field = field;
		this.offset = offset;
		this.length = length;
		this.encode = encode;
		this.name = name;
		this.kind = kind;
	}

	/** @param fields the request's fields by name, the substituted one changed in place */
	public void substituteData(Object srcEvt, Object trgEvt, HashMap<String, String> fields) {
		events.clear();
		String text = fields.get(field);
		Object value = var.getValue();
		String id = var instanceof IDCCoreVar ? ((IDCCoreVar) var).getId() : ""; //$NON-NLS-1$
		EventProperty p = new EventProperty();
		if (text == null || value == null || offset + length > text.length()) {
			p.setName("Substitution Failed"); //$NON-NLS-1$
			p.setValue(name + ":::" + kind + ":::" + field + ":::" + offset + ":::" + length + ":::" + ":::" + id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		} else {
			String v = encode ? URLEncoder.encode(value.toString(), StandardCharsets.UTF_8) : value.toString();
			fields.put(field, text.substring(0, offset) + v + text.substring(offset + length));
			p.setName("Substitution"); //$NON-NLS-1$
			p.setValue(name + ":::" + kind + ":::" + field + ":::" + offset + ":::" + v.length() + ":::" + v + ":::" + ":::" + id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		}
		events.add(p);
	}

	public ArrayList<EventProperty> getEvents() {
		return events;
	}
}

package com.ibm.rational.test.lt.execution.http;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataCorrelationVar;
import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataHarvester;
import com.ibm.rational.test.lt.kernel.services.RPTReferenceEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A reference of an HTTP request: from a field of its response (resp_content, resp_status,
 * resp_hdr_NAME), the value that its regular expression's first group matches at its occurrence
 * (the text at its offset and length when it has none; the whole field, a field reference, when
 * its length is -1) becomes the value of its variable. Its event property tells the test log what
 * it harvested (name:::field:::start:::length:::value:::reference id); a reference that finds
 * nothing tells it (Harvester Failed) and raises the kernel's reference event.
 */
public class HTTPDataHarvester implements IDataHarvester {

	private final IDataCorrelationVar var;
	private final String field;
	private final Pattern regex;
	private final int occurrence;
	private final int offset;
	private final int length;
	private final String name;

	public HTTPDataHarvester(IDataCorrelationVar var, String field, String regex, int occurrence, int offset, int length, String name, String id) {
		this.var = var;
		this.field = field;
		this.regex = regex == null || regex.isEmpty() ? null : Pattern.compile(regex, Pattern.DOTALL);
		this.occurrence = Math.max(1, occurrence);
		this.offset = offset;
		this.length = length;
		this.name = name;
		var.setId(id);
	}

	public void harvestData(Object action) {
		HTTPAction request = (HTTPAction) action;
		String text = request.getResponseField(field);
		int start = -1, end = -1;
		if (text != null && regex != null) {
			Matcher m = regex.matcher(text);
			int found = 0;
			while (found < occurrence && m.find())
				found++;
			int group = m.groupCount() > 0 ? 1 : 0;
			if (found == occurrence && m.start(group) >= 0) {
				start = m.start(group);
				end = m.end(group);
			}
		} else if (text != null && offset + length <= text.length()) {
			start = offset;
			end = length < 0 ? text.length() : offset + length;
		}
		if (start < 0) {
			request.addEventProperty("Harvester Failed", name + ":::" + field + ":::" + ":::" + var.getId()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			throw new RPTReferenceEvent("The reference " + name + " found no value in the response of " + request.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		var.setValue(text.substring(start, end));
		request.addEventProperty("Harvester", name + ":::" + field + ":::" + start + ":::" + (end - start) + ":::" + text.substring(start, end) + ":::" + var.getId()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}

// Stand-in for the Hyades/TPTP message event: an execution event with a severity
// (0 information, 1 error, 2 warning).
package org.eclipse.hyades.test.common.event;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class MessageEvent extends ExecutionEvent {
	private int severity;

	public int getSeverity() { return severity; }
	public void setSeverity(int severity) { this.severity = severity; }

	@Override
	protected String getXMLRoot() {
		return "messageEvent";
	}

	@Override
	protected void addXMLAttributes(StringBuilder sb) {
		super.addXMLAttributes(sb);
		sb.append(XMLUtil.createXMLAttribute("severity", Integer.toString(severity), false));
	}
}

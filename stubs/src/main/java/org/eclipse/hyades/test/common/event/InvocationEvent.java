// Stand-in for the Hyades/TPTP invocation event: an execution event telling that a test invoked
// another one, with a status and a reason.
package org.eclipse.hyades.test.common.event;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class InvocationEvent extends ExecutionEvent {
	private int status;
	private int reason;

	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }

	@Override
	protected String getXMLRoot() {
		return "invocationEvent";
	}

	@Override
	protected void addXMLAttributes(StringBuilder sb) {
		super.addXMLAttributes(sb);
		sb.append(XMLUtil.createXMLAttribute("status", Integer.toString(status), false));
		sb.append(XMLUtil.createXMLAttribute("reason", Integer.toString(reason), false));
	}
}

// Stand-in for the Hyades/TPTP verdict event: an execution event with a verdict
// (0 inconclusive, 1 pass, 2 fail, 3 error) and the reason for it.
package org.eclipse.hyades.test.common.event;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class VerdictEvent extends ExecutionEvent {
	private int verdict;
	private int reason;

	public int getVerdict() { return verdict; }
	public void setVerdict(int verdict) { this.verdict = verdict; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }

	@Override
	protected String getXMLRoot() {
		return "verdictEvent";
	}

	@Override
	protected void addXMLAttributes(StringBuilder sb) {
		super.addXMLAttributes(sb);
		sb.append(XMLUtil.createXMLAttribute("verdict", Integer.toString(verdict), false));
		sb.append(XMLUtil.createXMLAttribute("reason", Integer.toString(reason), false));
	}
}

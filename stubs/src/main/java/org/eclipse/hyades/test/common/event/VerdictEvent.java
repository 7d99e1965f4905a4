// Stand-in for the Hyades/TPTP verdict event: an execution event with a verdict
// (0 inconclusive, 1 pass, 2 fail, 3 error) and the reason for it.
package org.eclipse.hyades.test.common.event;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class VerdictEvent extends ExecutionEvent {
	public static final int INCONCLUSIVE = 0;
	public static final int PASS = 1;
	public static final int FAIL = 2;
	public static final int ERROR = 3;
	private int verdict;
	private int reason;
	private String causedBy;

	public int getVerdict() { return verdict; }
	public void setVerdict(int verdict) { this.verdict = verdict; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }
	/** The id of the event that caused this verdict. */
	public String getCausedBy() { return causedBy; }
	public void setCausedBy(String causedBy) { this.causedBy = causedBy; }

	@Override
	protected String getXMLRoot() {
		return "verdictEvent";
	}

	@Override
	protected void addXMLAttributes(StringBuilder sb) {
		super.addXMLAttributes(sb);
		sb.append(XMLUtil.createXMLAttribute("verdict", Integer.toString(verdict), false));
		sb.append(XMLUtil.createXMLAttribute("reason", Integer.toString(reason), false));
		sb.append(XMLUtil.createXMLAttribute("causedBy", causedBy, false));
	}
}

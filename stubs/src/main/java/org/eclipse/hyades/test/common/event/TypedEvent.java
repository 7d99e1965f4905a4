// Stand-in for the Hyades/TPTP typed event: an execution event of a numbered type (start, stop,
// and the others that a test runner reports).
package org.eclipse.hyades.test.common.event;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class TypedEvent extends ExecutionEvent {
	private int type;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }

	@Override
	protected String getXMLRoot() {
		return "typedEvent";
	}

	@Override
	protected void addXMLAttributes(StringBuilder sb) {
		super.addXMLAttributes(sb);
		sb.append(XMLUtil.createXMLAttribute("type", Integer.toString(type), false));
	}
}

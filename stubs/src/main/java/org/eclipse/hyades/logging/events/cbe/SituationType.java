// Stand-in for the Hyades/TPTP Common Base Event situation type: the kind of situation an event reports.
package org.eclipse.hyades.logging.events.cbe;

public class SituationType {
	private String reasoningScope;

	public void setReasoningScope(String scope) { reasoningScope = scope; }
	public String getReasoningScope() { return reasoningScope; }
}

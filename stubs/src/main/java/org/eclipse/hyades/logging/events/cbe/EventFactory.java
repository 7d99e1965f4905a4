// Stand-in for the Hyades/TPTP Common Base Event factory: creates the event parts.
package org.eclipse.hyades.logging.events.cbe;

public class EventFactory {
	public CommonBaseEvent createCommonBaseEvent() { return new CommonBaseEvent(); }
	public ReportSituation createReportSituation() { return new ReportSituation(); }
	public Situation createSituation() { return new Situation(); }
	public ComponentIdentification createComponentIdentification() { return new ComponentIdentification(); }
}

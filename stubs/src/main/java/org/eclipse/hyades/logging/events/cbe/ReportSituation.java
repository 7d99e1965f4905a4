// Stand-in for the Hyades/TPTP Common Base Event report situation (a situation of category "report").
package org.eclipse.hyades.logging.events.cbe;

public class ReportSituation extends SituationType {
	private String reportCategory;

	public void setReportCategory(String category) { reportCategory = category; }
	public String getReportCategory() { return reportCategory; }
}

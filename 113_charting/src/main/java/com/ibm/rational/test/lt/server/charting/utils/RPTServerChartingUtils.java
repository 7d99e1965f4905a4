/*
 * Chooses the default report for a statistical model facade and packages it as JSON with "group",
 * "id" and "title". In auto-select mode it walks the facade's protocols for a default report ID;
 * otherwise it takes the manual default viewset ID. The group comes from the report repository,
 * and null is returned when the facade throws ModelFacadeException.
 */
package com.ibm.rational.test.lt.server.charting.utils;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.ReportAssetManager;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;

public class RPTServerChartingUtils {

	public static JSONObject buildDefaultChartPayload(IStatModelFacadeInternal facade) {
		try {
			String reportId = null;
			String reportName = null;

			@SuppressWarnings("unchecked")
			EList<String> protocolList = facade.getProtocolList();
			if (protocolList == null) {
				protocolList = new BasicEList<String>();
			}

			if( ReportAssetManager.autoSelectReport() )
			{
				for (int i = 0; i < protocolList.size(); i++) {
					String protocol = protocolList.get(i);
					reportId = ReportAssetManager.getInstance().getDefaultReportID(protocol, facade.getTestType());
					// The first protocol with a report ID wins, and a null ID moves on to the next
					// protocol. Only the last protocol falls back to the manual default, so
					// protocols [A, B] where only B has "r1" yield "r1".
					if (reportId == null && i < protocolList.size() - 1) {
						continue;
					}
					if (reportId == null) {
						reportId = ReportAssetManager.getInstance().getManualDefaultViewsetID();
					}
					
					URI reportPath = ReportAssetManager.getInstance().getViewSetURIForID(reportId);
					try {
						// get report name
						ViewSet vs = ReportAssetManager.getInstance().loadViewSet(reportPath.toString(), null, null, false);
						reportName = vs.getName();
					} catch (IOException e) {
						// An unreadable viewset still yields a payload, titled "undetermined".
						reportName = "undetermined";
					}
					break;
				}
			}
			else
			{
				// No viewset is loaded here, so the title stays null; the same happens when the
				// protocol list is empty.
				reportId = ReportAssetManager.getInstance().getManualDefaultViewsetID();
			}
			
			// retrieve the related repository category
			String reportGroup = ReportAssetManager.getInstance().getReportGroupProtocolId(reportId);
			if (reportGroup == null)
			{
				reportGroup = "Custom Reports";
			}
			
			JSONObject report = new JSONObject();
			report.put("group", reportGroup);
			report.put("id", reportId);
			report.put("title", reportName);
			
			return report;
		} catch (ModelFacadeException e) {
			e.printStackTrace();
		}
		return null;
	}
}

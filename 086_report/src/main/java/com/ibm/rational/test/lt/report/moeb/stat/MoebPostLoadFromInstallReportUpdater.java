/*
 * Trims the mobile statistical report's view set when ADO mode is enabled, removing two views in
 * place and returning the same object. Any other view set ID, or ADO mode being off, returns the
 * view set unchanged.
 */
package com.ibm.rational.test.lt.report.moeb.stat;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.IPostLoadFromInstallReportUpdater;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;

public class MoebPostLoadFromInstallReportUpdater implements IPostLoadFromInstallReportUpdater {

	public ViewSet update(ViewSet viewSet) {
		if ("com.ibm.rational.test.lt.report.moeb.statisticalReport".equals(viewSet.getViewSetID())) {
			if (MobileWebCorePlugin.isADOModeEnabled()) {
				// drop the second and third views, highest index first
				viewSet.get_View().remove(2);
				// Removing index 1 first would shift the later views down, so the next call would
				// remove the original fourth view.
				viewSet.get_View().remove(1);
			}
		}
		return viewSet;
	}
	
}

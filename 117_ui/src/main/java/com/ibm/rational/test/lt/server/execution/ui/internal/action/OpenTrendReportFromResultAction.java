/*
 * Prepares a trend report when the selected file is itself an execution result. The report id
 * comes from that result's features, and the eligible results are its siblings.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.action;

import com.ibm.rational.test.lt.execution.stats.core.workspace.IExecutionResult;
import com.ibm.rational.test.lt.execution.stats.core.workspace.TestResultsNavigation;

import org.eclipse.core.resources.IFile;

public class OpenTrendReportFromResultAction extends AbstractOpenTrendReportAction {

	@Override
	protected boolean validateFile(IFile sessionFile) {
		IExecutionResult resultSelection = TestResultsNavigation.getResult(sessionFile);
		if (resultSelection == null) {
			return false;
		}
		this.reportId = getTrendReportId(resultSelection);
		if (this.reportId == null) {
			return false;
		}
		// An empty sibling set rejects the file, since the dialog would have nothing to offer.
		this.results = TestResultsNavigation.getSiblingResults(sessionFile);
		if (this.results.isEmpty()) {
			return false;
		}
		return true;
	}
}

/*
 * Prepares a trend report when the selected file is a test. It looks the file up in the test
 * workspace and gathers the results that test produced. The report id is then taken from the first
 * result of the sorted set.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.action;

import com.ibm.rational.test.lt.execution.stats.core.workspace.IExecutionResult;
import com.ibm.rational.test.lt.execution.stats.core.workspace.TestResultsNavigation;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import org.eclipse.core.resources.IFile;

public class OpenTrendReportFromTestAction extends AbstractOpenTrendReportAction {

	@Override
	protected boolean validateFile(IFile sessionFile) {
		ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(sessionFile.getFullPath());
		if (testFile == null) {
			return false;
		}
		this.results = TestResultsNavigation.getResultsFromTest(testFile);
		// A null or empty result set rejects the file before first() is reached, because first()
		// throws on an empty sorted set.
		if (this.results == null || this.results.isEmpty()) {
			return false;
		}
		// Only the first result's features choose the report id, and that id is then applied to
		// every result offered in the dialog.
		IExecutionResult firstResult = this.results.first();
		this.reportId = getTrendReportId(firstResult);
		if (this.reportId == null) {
			return false;
		}
		return true;
	}
}

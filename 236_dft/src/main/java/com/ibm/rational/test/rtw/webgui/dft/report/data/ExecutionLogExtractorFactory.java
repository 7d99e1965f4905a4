/*
 * Supplies the test-log extractor: getTestlogExtractor wraps the given workspace log file in a
 * TestLogInformationExtractor, whose extractTestlogInformation walks the log into a DFTRunData; a
 * private helper reads a boolean switch from the experimental preference node.
 */
package com.ibm.rational.test.rtw.webgui.dft.report.data;

import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class ExecutionLogExtractorFactory {

	private static final String RTW_WEBGUI_EXPERIMENTAL = "com.ibm.rational.test.rtw.webgui.experimental"; //$NON-NLS-1$

	private static final String WEBUI_RFT_UNIFIEDLOGGING = "webui.rft.unifiedlogging"; //$NON-NLS-1$

	protected DFTRunData dftRundata;

	public void setDFTRunData(DFTRunData runData) {
		dftRundata = runData;
	}

	public static ITestLogInformation getTestlogExtractor(IFile logFile) {
		return new TestLogInformationExtractor(logFile);
	}

	private static boolean isUnifiedReportEnabled() {
		// Reads the experimental unified logging preference
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(RTW_WEBGUI_EXPERIMENTAL);
		// Falls back to false when the key is absent from the instance-scope node.
		return preferences.getBoolean(WEBUI_RFT_UNIFIEDLOGGING, false);
	}

}

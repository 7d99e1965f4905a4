/*
 * Implements ITestLogInformation from a DFTRunData and a log file; callers of its
 * extractTestlogInformation receive null rather than a populated DFTRunData.
 */
package com.ibm.rational.test.rtw.webgui.dft.report.data;

import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;

import org.eclipse.core.resources.IFile;

public class UnifiedLogInformationExtractor implements ITestLogInformation {

	public UnifiedLogInformationExtractor(DFTRunData runData, IFile logFile) {

	}

	@Override
	public DFTRunData extractTestlogInformation() {
		return null;
	}

}

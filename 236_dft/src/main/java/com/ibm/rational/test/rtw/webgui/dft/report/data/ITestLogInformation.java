/*
 * Contract for turning a test log into a DFTRunData summary of its run.
 */
package com.ibm.rational.test.rtw.webgui.dft.report.data;

import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;

public interface ITestLogInformation {

	DFTRunData extractTestlogInformation();
}

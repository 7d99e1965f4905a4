package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.Run;

/**
 * File element whose loaded model is read as a run result.
 */
public interface ITestRun extends ITestElementFile {
	public Run getRun();
}

/*
 * File-backed test element whose loaded model is a run.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.Run;

public interface ITestRun extends ITestElementFile {
    public Run getRun();
}

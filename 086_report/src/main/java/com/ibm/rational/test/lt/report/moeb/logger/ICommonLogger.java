/*
 * Declares the calls a report logger receives during a test execution: registering test children
 * and iterations, adding events to an iteration, and attaching application-under-test and
 * environment details to a test.
 */
package com.ibm.rational.test.lt.report.moeb.logger;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.DataSet;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ICommonLogger {//NOSONAR
	
	public void addTestChildren(String executionId,String userNumber, TestChildren testchildren);
	public void addIteration(String executionId, String iterationUid,TestChildren testchildren,List<DataSet> inputList);
	/**
	 * In CtrdpLogger the first argument is ignored and events are matched by iteration id, so an
	 * event sent before addIteration for its id is queued until that iteration exists.
	 */
	public void addToIteration(String itr,String Userid,SimpleEvent event,InputStream responseFile);
	public void addAut(String executionId,TestChildren testChildren,AutValue auValue);
	public void setEnvConfiguration(String executionId,Map<String, String> testConfig,TestChildren testChildren);

}

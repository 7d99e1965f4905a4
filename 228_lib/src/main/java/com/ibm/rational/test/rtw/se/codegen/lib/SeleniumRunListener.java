/*
 * Forwards JUnitCore run notifications to SeExecutionEventsManager, mapping each test start,
 * failure, ignore and finish to the matching manager call. inSetupMethods is true from run start
 * until the first test starts. If no test ever started, testRunFinished closes the pending method
 * before the run is counted.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class SeleniumRunListener extends RunListener {

	private SeExecutionEventsManager eventsManager;
	private boolean inSetupMethods;
	
	public SeleniumRunListener(SeExecutionEventsManager eventsManager){
		this.eventsManager = eventsManager;
	}
	
    public void testRunStarted(Description description) {
    	inSetupMethods = true;
    }
    public void testStarted(Description description) {
        
    	// A null description passes nulls, which methodStarted treats as a method without a class
    	// suffix.
    	String methodname = null;
    	String classname = null;
    	if (description != null) {
    		methodname = description.getMethodName();
    		classname = description.getClassName();
    	}
    	eventsManager.methodStarted(methodname, classname);
    	inSetupMethods = false;
    }
    /**
     * Assumption failures are recorded exactly like test failures.
     */
    public void testAssumptionFailure(Failure failure) {
        testFailure(failure);
    }
    public void testFailure(Failure failure) {
    	Throwable th = null;
        if (failure != null) {
        	th = failure.getException();
        }
    	eventsManager.methodFailed(th);
    }
    public void testFinished(Description description) {
        eventsManager.methodFinished();
    }
    public void testIgnored(Description description) {
    	eventsManager.methodIgnored();
    }
    public void testRunFinished(Result result) {
    	if (inSetupMethods) {
    		eventsManager.methodFinished();
    	}
    	eventsManager.executionFinished();
    }
	
}

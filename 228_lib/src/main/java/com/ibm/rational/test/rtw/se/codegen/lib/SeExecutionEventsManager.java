/*
 * Turns test lifecycle callbacks into verdict events reported on a test action and into counters
 * kept by SeStatsManager. methodStarted records the current method and class, methodFailed or
 * methodIgnored builds that method's verdict, and methodFinished reports it. executionFinished
 * then counts the whole run as passed or failed. reportExecutionFailed reports a run-level failure
 * directly, and its exceptionReported flag makes both later finish calls do nothing.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.hyades.test.common.event.VerdictEvent;

public class SeExecutionEventsManager {

	private static final String EVENT_TYPE_JUNIT_INVOKE = "com.ibm.rational.test.rtw.se.execution.results.junitinvoke";

	private VerdictEvent methodVerdict;
	private KAction action;
	private boolean hasCurrentMethodFailed = false;

	private String curntMethodName;
	private String currentClassName;
	private String classname;
	private SeStatsManager statsManager;
	
	private boolean allPass;
	private boolean exceptionReported = false;

	public SeExecutionEventsManager(KAction action, String classname) {
		this.action = action;
		this.classname = classname;
		allPass = true;
		statsManager = new SeStatsManager(action.getStatisticsManager());
	}

	public SeExecutionEventsManager(KAction action) {
		this(action, "");
	}

	public void reportExecutionFailed(Throwable th, String classname) {
		VerdictEvent ve = getVerdict(th);
		ve.setName(classname);
		action.reportVerdict(ve);
		statsManager.incrementTestsFailed();
		exceptionReported = true;
	}
	
	private VerdictEvent getVerdict(Throwable th) {
		VerdictEvent ve = new VerdictEvent();
		ve.setEventType(EVENT_TYPE_JUNIT_INVOKE);
		
		if (th != null) {
			// fail verdict, error reason
			ve.setVerdict(VerdictEvent.FAIL);
			ve.setReason(2);
			ve.setCausedBy(th.toString());
			ve.setText(getStackTrace(th));
		}
		
		return ve;
	}
	
	/**
	 * Builds the method verdict, then overrides its value: methodFailed passes 2, methodIgnored 0
	 * and methodFinished 1. Example with constructor classname "a.B" and method "m": if the
	 * current class is "a.B" the suffix is added here, giving "m (a.B)". If it is "c.D",
	 * methodStarted already produced "m (c.D)", so no second suffix is added.
	 */
	private void setMethodVerdict(Throwable th, int pass) {
		methodVerdict = getVerdict(th);
		methodVerdict.setVerdict(pass);
		String name = curntMethodName;
		if (classname.equals(currentClassName)) {
			name = getClassMethodName(name, classname);
		}
		
		methodVerdict.setName(name);
	
	}

	/**
	 * Resets per-method state; methodVerdict stays null until a fail, ignore or finish call builds
	 * it.
	 */
	public void methodStarted(String methodName, String currentClassName) {
		methodVerdict = null;
		this.currentClassName = currentClassName;
		hasCurrentMethodFailed = false;
		this.curntMethodName = methodName;
		if (currentClassName != null && !classname.equals(currentClassName)) {
			this.curntMethodName = getClassMethodName(methodName, currentClassName);
		} 
		
	}

	public void methodFailed(Throwable th) {
		setMethodVerdict(th, 2);
		hasCurrentMethodFailed = true;
		allPass = false;
		statsManager.incrementTestMethodsFailed();
	}
	
	public void methodIgnored() {
		setMethodVerdict(null, 0);
		statsManager.incrementTestMethodsIgnored();
	}
	
	
	/**
	 * A method not marked failed is counted and reported as passed; a failed method reports the
	 * verdict built by methodFailed. Clearing currentClassName keeps a later verdict without
	 * methodStarted from getting the class suffix.
	 */
	public void methodFinished() {
		if (exceptionReported) {
			return;
		}
			
		if (!hasCurrentMethodFailed()) {
			hasCurrentMethodFailed = false;
			statsManager.incrementTestMethodsPassed();
			setMethodVerdict(null, 1);
		}
		action.reportVerdict(methodVerdict);
		currentClassName = null;
	}
	
	public boolean hasCurrentMethodFailed() {
		return hasCurrentMethodFailed;
	}

	
	/**
	 * Counts the run once: failed if any method failed since construction, otherwise passed.
	 */
	public void executionFinished() {
		
		if (exceptionReported) {
			return;
		}
		
		if (!hasAllTestsPassed()) {
			statsManager.incrementTestsFailed();
		} else {
			statsManager.incrementTestsPassed();
		}
	}
	
	public boolean hasAllTestsPassed() {
		return allPass;
	}
	
	private String getClassMethodName(String methodname, String classname) {
		return new StringBuilder(String.valueOf(methodname)).append(" (").append(classname).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	
	/**
	 * Renders the full stack trace into a string, or returns an empty string if printing throws.
	 */
	private String getStackTrace(Throwable th) {
	
		StringWriter sw = null;
		String trace = "";
			try {
				sw = new StringWriter();
				th.printStackTrace(new PrintWriter(sw));
				trace = sw.toString();
			} catch (Exception e) {
	
			} finally {
				try {
					sw.close();
				} catch (IOException e) {
	
				}
			}
	
		return trace;
	}
}

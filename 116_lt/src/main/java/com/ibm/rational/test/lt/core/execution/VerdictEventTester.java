/*
 * Decides whether an execution event is a verdict that should match, based on a bitmask given as
 * decimal text. Bits 1, 2, 4 and 8 select pass, fail, error and inconclusive verdicts, so "5"
 * matches pass and error. A null or unparsable string leaves the mask at zero, so nothing matches.
 */
package com.ibm.rational.test.lt.core.execution;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * Verdict event tester for launching execution using VerdictEvent
 */

public class VerdictEventTester implements IExecutionEventTester {

	public static final int VERDICT_PASS_BIT = 1<<0;
	public static final int VERDICT_FAIL_BIT = 1<<1;
	public static final int VERDICT_ERROR_BIT = 1<<2;
	public static final int VERDICT_INCONCLUSIVE_BIT = 1<<3;
	
	private boolean includePass = false;
	private boolean includeFail = false;
	private boolean includeError = false;
	private boolean includeInconclusive = false;

	private int mask = 0;

	public VerdictEventTester(String info) {
		if ( info != null ){
			try {
				mask = Integer.parseInt(info);
			} catch (Throwable ex) {
				// nothing - ignore it
			}
		}
		// The mask is decoded once here, so isMatch only reads these flags.
		includePass = ((mask & VERDICT_PASS_BIT) == VERDICT_PASS_BIT);
		includeFail = ((mask & VERDICT_FAIL_BIT) == VERDICT_FAIL_BIT);
		includeError = ((mask & VERDICT_ERROR_BIT) == VERDICT_ERROR_BIT);
		includeInconclusive = ((mask & VERDICT_INCONCLUSIVE_BIT) == VERDICT_INCONCLUSIVE_BIT);
	}
	
	public boolean isMatch(ExecutionEvent event) {
		if ( (Object) event instanceof VerdictEvent) {
			VerdictEvent verdictEvent = (VerdictEvent) (Object) event;
			// 1 = pass, 2 = fail, 3 = error, anything else is inconclusive
			switch (verdictEvent.getVerdict()) {
			case VerdictEvent.PASS:
				return includePass;
			case VerdictEvent.FAIL:
				return includeFail;
			case VerdictEvent.ERROR:
				return includeError;
			default:
				return includeInconclusive;
			}
		}
		// Events of any other type never match.
		return false;
	}

}

package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.ITestInfo;
import com.ibm.rational.test.lt.kernel.services.OutOfScopeException;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;

import java.lang.ref.WeakReference;

/**
 * The TESTestInfo object is a wrapper for the test context information that gets passed to the script.
 *
 */
public class TESTestInfo implements ITestInfo {

	private String name;
	private WeakReference<KScript> testRef;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	/**
	 * Dereferences at once, so an already cleared reference fails with NullPointerException, not
	 * OutOfScopeException. The name is cached, so getName keeps working after the script is
	 * collected.
	 */
	public TESTestInfo(WeakReference<KScript> testRef) {
		this.testRef = testRef;
		this.name = testRef.get().getName();
	}

	@Override
 	public String getName() {
		return name;
	}

	/**
	 * Comes from TESInternalUtil, not from testRef, so it is not tied to this object's script.
	 */
	private IKAction getAction() {
		return TESInternalUtil.getAction();
	}
	
	private KScript getKScript() {
		KScript script = testRef.get();
		if(script == null){
			throw new OutOfScopeException();
		}
		return script;
	}

	@Override
	public int getPDLogLevel() {
		return getKScript().peekPDLogLevel();		
	}
	
	/**
	 * The single-argument test-log methods all use history type 0.
	 */
	@Override
	public int getTestLogLevel() {
		return getTestLogLevel(0);		
	}

	@Override
	public int popPDLogLevel() {
		return getKScript().popPDLogLevel();		
	}
	
	@Override
	public int popTestLogLevel() {
		return popTestLogLevel(0);		
	}

	@Override
	public void pushPDLogLevel(int level) {
		getKScript().pushPDLogLevel(level);		
	}
	
	@Override
	public void pushTestLogLevel(int level) {
		pushTestLogLevel(level, 0);			

	}
	
	/**
	 * Returns the level that was in force before the change.
	 */
	@Override
	public int setPDLogLevel(int level) {
		int l = getKScript().getLogLevel();
		getKScript().setLogLevel(level);		
		return l;
	}
	
	@Override
	public int setTestLogLevel(int level) {
		return setTestLogLevel(level, 0);		
	}
	
	@Override
	public int getTestLogLevel(int historyType) {
		return getKScript().peekTestLogLevel(historyType);		
	}
	
	@Override
	public int popTestLogLevel(int historyType) {
		// Pops first, then reads the level now in force. Popping 3 back to 1 yields message
		// arguments "Test", "3", then "1", each followed by its name in parentheses when
		// TestLogLevel has one.
		IKAction action = getAction();
		int prev = getKScript().popTestLogLevel(historyType);
		int now = getKScript().getHistoryLevel(historyType);
		String prevStr = "";   //$NON-NLS-1$
		String nowStr = "";   //$NON-NLS-1$
		String lp = "(";   //$NON-NLS-1$
		String rp = ")";   //$NON-NLS-1$
		// A level gets a parenthesised name only if TestLogLevel knows it; otherwise that argument
		// is empty.
		if (TestLogLevel.hasString(prev)) {
			prevStr = lp + TestLogLevel.levelToString(prev) + rp;
		}
		if (TestLogLevel.hasString(now)) {
			nowStr = lp + TestLogLevel.levelToString(now) + rp;
		}
		String msgStr = pdLog.prepareMessage(subComp, "RPXE4931I_POPHISTORY", 49, //SUPPRESS_PROPERTY_VALIDATE
				new String[] { "Test", Integer.toString(prev), prevStr, //$NON-NLS-1$
					Integer.toString(now), nowStr });
		// Double check the popped level, in case the previously set
		// level is indeed popped:
		// (1) history is at a more detailed level than the previous -> needs to be
		// reported at the previous (pushed) rather than the present (popped)
		// (2) the previous is a less detailed level -> need to report at the previous
		// (because the present would report anyway)
		// (3) the history level is still at a more detailed level -> no need for a
		// 'double check', just report at the higher level.
		if ((action.getHistoryType() <= now) || (prev <= now) || (action.getHistoryType() > prev)) {
			action.reportMessage(msgStr, 0);
		}
		else {
			// Horrid ugly.  Undo the pop, report at the old level, re-pop.
			getKScript().pushTestLogLevel(prev, historyType);
			action.reportMessage(msgStr, 0);
			// The return value of the re-pop is ignored; the stack ends as it was after the first
			// pop.
			getKScript().popTestLogLevel(historyType);
		}
		return prev;
	}
	
	@Override
	public void pushTestLogLevel(int level, int historyType) {
		IKAction action = getAction();
		boolean shouldReport = false;
		int prev = getKScript().getHistoryLevel(historyType);
		String prevStr = "";   //$NON-NLS-1$
		String nowStr = "";   //$NON-NLS-1$
		String lp = "(";   //$NON-NLS-1$
		String rp = ")";   //$NON-NLS-1$
		if (TestLogLevel.hasString(prev)) {
			prevStr = lp + TestLogLevel.levelToString(prev) + rp;
		}
		if (TestLogLevel.hasString(level)) {
			nowStr = lp + TestLogLevel.levelToString(level) + rp;
		}
		String msgStr = pdLog.prepareMessage(subComp, "RPXE4930I_PUSHHISTORY", 49, //SUPPRESS_PROPERTY_VALIDATE
				new String[] { "Test", Integer.toString(prev), prevStr, //$NON-NLS-1$
					Integer.toString(level), nowStr });
		// Exactly one report is made. It comes before the push when the new level is lower, and
		// after it otherwise, equal levels included.
		if (prev > level) {
			// Less detailed or stricter logging level is being requested.
			// We report this op only if still more detailed (i.e. currently)
			action.reportMessage(msgStr, 0);
			shouldReport = true;
		}
		getKScript().pushTestLogLevel(level, historyType);  
		if (!shouldReport) {
			// We report this op only if more detailed (i.e. after)
			action.reportMessage(msgStr, 0);
		}
	}
	
	@Override
	public int setTestLogLevel(int level, int historyType) {
		IKAction action = getAction();
		boolean shouldReport = false;
 		int prev = getKScript().getHistoryLevel(historyType);
		String prevStr = "";   //$NON-NLS-1$
		String nowStr = "";   //$NON-NLS-1$
		String lp = "(";   //$NON-NLS-1$
		String rp = ")";   //$NON-NLS-1$
		if (TestLogLevel.hasString(prev)) {
			prevStr = lp + TestLogLevel.levelToString(prev) + rp;
		}
		if (TestLogLevel.hasString(level)) {
			nowStr = lp + TestLogLevel.levelToString(level) + rp;
		}
		String msgStr = pdLog.prepareMessage(subComp, "RPXE4932I_SETHISTORY", 49, //SUPPRESS_PROPERTY_VALIDATE
				new String[] { "Test", Integer.toString(prev), prevStr, //$NON-NLS-1$
					Integer.toString(level), nowStr });		
		// Same single-report ordering as pushTestLogLevel, with setHistoryLevel in place of a
		// push.
		if (prev > level) {
			// Less detailed or stricter logging level is being requested.
			// We report this op only if still more detailed (i.e. currently)
			action.reportMessage(msgStr, 0);
			shouldReport = true;
		}
		getKScript().setHistoryLevel(level, historyType);  
		if (!shouldReport) {
			// We report this op if more detailed (i.e. after)
			action.reportMessage(msgStr, 0);
		}
        // Returns the level read before setHistoryLevel ran.
        return prev;
	}
}

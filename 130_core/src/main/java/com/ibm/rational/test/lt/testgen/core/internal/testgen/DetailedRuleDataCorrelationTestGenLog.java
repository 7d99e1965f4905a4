/*
 * Forwards data-correlation rule log output to a test generator log under the data-correlation
 * rule component. Each frame is logged at information severity. Each message first has the
 * inherited logTree run for its frame, then is written with the current indent and an optional
 * element description.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleStackFrame;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.AbstractRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;

/**
 * Logging of rules to ITestGeneratorLog.
 * 
 * @see ITestGeneratorLog 
 * 
 */
public class DetailedRuleDataCorrelationTestGenLog extends AbstractRuleDataCorrelatorLog {

	/**
	 * Receives every entry this logger writes.
	 */
	ITestGeneratorLog log;

	public DetailedRuleDataCorrelationTestGenLog(ITestGeneratorLog log) {
		this.log = log;
	}

	@Override
	protected void logFrame(IRuleStackFrame frame) {
		// The frame text comes from the inherited toString(frame).
		log.logMessage(LogMessageSeverity.INFORMATION, toString(frame), Messages.TG_COORD_DCRULE_COMPONENT);
	}

	@Override
	public void logMessage(IRuleStackFrame frame, LogLevel level, String message, Object testElement) {
		logTree(frame);
		// Only WARNING maps to a warning; any other level is logged as information.
		LogMessageSeverity sev = (level == LogLevel.WARNING) ? LogMessageSeverity.WARNING : LogMessageSeverity.INFORMATION;
		StringBuilder sb = new StringBuilder();
		sb.append(currentIndent);
		sb.append(message);
		// The element description, in parentheses, is appended only for a non-null element, e.g.
		// "msg (descr)".
		if(testElement!=null) {
			sb.append(" (" );
			sb.append(toDescr(testElement));
			sb.append(')');
		}
		log.logMessage(sev, sb.toString(), Messages.TG_COORD_DCRULE_COMPONENT);
	}

	@Override
	public void complete() {

	}

}

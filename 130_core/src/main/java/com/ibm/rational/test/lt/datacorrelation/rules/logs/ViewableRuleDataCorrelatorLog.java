package com.ibm.rational.test.lt.datacorrelation.rules.logs;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleStackFrame;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * The log of the rules applied to a test, kept for the rules log view (RDCLogService): one line a
 * rules file, frame and message up to the level constraint.
 */
public class ViewableRuleDataCorrelatorLog extends AbstractRuleDataCorrelatorLog {

	private final List<String> lines = new ArrayList<String>();
	private LogLevel constraint = LogLevel.DETAIL;

	/** The log of the rules applied to the test, saved in the file. */
	public ViewableRuleDataCorrelatorLog(LTTest test, IFile testFile) {
	}

	public void setLogLevelConstraint(LogLevel level) {
		constraint = level;
	}

	public void startRuleFile(IFile rulesFile) {
		lines.add(rulesFile.getFullPath().toString());
	}

	@Override
	protected void logFrame(IRuleStackFrame frame) {
		lines.add(toString(frame));
	}

	@Override
	public void logMessage(IRuleStackFrame frame, LogLevel level, String message, Object testElement) {
		if (level.compareTo(constraint) > 0) {
			return;
		}
		logTree(frame);
		lines.add(currentIndent + message + (testElement == null ? "" : " (" + toDescr(testElement) + ')')); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void complete() {
	}

	public List<String> getLines() {
		return lines;
	}
}

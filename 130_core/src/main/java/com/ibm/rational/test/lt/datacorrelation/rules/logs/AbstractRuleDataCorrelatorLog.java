/*
 * Builds a tree-shaped log from flat calls: each public log method turns a rule or condition name
 * into a stack frame and hands it to the subclass's logMessage, which calls logTree before writing
 * the message. logTree compares the frame's path from the root with the path logged last. It
 * emits, through logFrame, only the frames after their shared prefix, then sets currentIndent for
 * the message. Rule frames are reused while the same rule name repeats, and condition frames are
 * looked up on the last logged path.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.logs;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.IRuleStackFrame;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * A log as a tree: each message is logged under the frames of its rule (and condition), each
 * frame once, before its first message, and indented by its depth.
 */
public abstract class AbstractRuleDataCorrelatorLog implements IRuleDataCorrelatorLog {

	/**
	 * Repeated once per depth level.
	 */
	private static final String INDENT = "  "; //$NON-NLS-1$

	private static class Frame implements IRuleStackFrame {
		private final IRuleStackFrame parent;
		private final String label;

		Frame(IRuleStackFrame parent, String label) {
			this.parent = parent;
			this.label = label;
		}

		public IRuleStackFrame getParent() {
			return parent;
		}

		public String getLabel() {
			return label;
		}
	}

	/** The indentation of the messages under the frame logged last. */
	protected String currentIndent = ""; //$NON-NLS-1$
	/**
	 * Root-first path of the frames written last; logTree compares it with each new path by
	 * identity.
	 */
	private List<IRuleStackFrame> logged = new ArrayList<IRuleStackFrame>();
	/**
	 * Returned again while the rule name stays equal, so logTree sees the same object and does not
	 * write it twice.
	 */
	private Frame rule;

	protected abstract void logFrame(IRuleStackFrame frame);

	public abstract void logMessage(IRuleStackFrame frame, LogLevel level, String message, Object testElement);

	/** Logs the frames down to frame that aren't logged yet; messages go under it. */
	protected void logTree(IRuleStackFrame frame) {
		List<IRuleStackFrame> path = new ArrayList<IRuleStackFrame>();
		// Walks up through the parents, inserting at the front, so the path runs from the root
		// down to frame.
		for (IRuleStackFrame f = frame; f != null; f = f.getParent()) {
			path.add(0, f);
		}
		int common = 0;
		// Example: logged [R, C1] and path [R, C2] give common 1, so only C2 is written, with a
		// two-space indent.
		while (common < path.size() && common < logged.size() && path.get(common) == logged.get(common)) {
			common++;
		}
		for (int depth = common; depth < path.size(); depth++) {
			currentIndent = INDENT.repeat(depth);
			logFrame(path.get(depth));
		}
		logged = path;
		// Messages sit one level below the deepest frame; a path of two frames gives four spaces.
		currentIndent = INDENT.repeat(path.size());
	}

	protected String toString(IRuleStackFrame frame) {
		return currentIndent + frame.getLabel();
	}

	protected String toDescr(Object element) {
		try {
			return element.toString();
		} catch (Throwable t) {
			return "<Unevaluable element>"; //$NON-NLS-1$
		}
	}

	private IRuleStackFrame ruleFrame(String name) {
		if (rule == null || !rule.getLabel().equals(name)) {
			rule = new Frame(null, name);
		}
		return rule;
	}

	/** A condition is under the rule logged last. */
	private IRuleStackFrame conditionFrame(String name) {
		// Only non-root frames on the last logged path with this label match. Otherwise a new
		// frame is created under the current rule, which is still null if no rule has been logged.
		for (IRuleStackFrame f : logged) {
			if (f.getParent() != null && f.getLabel().equals(name)) {
				return f;
			}
		}
		return new Frame(rule, name);
	}

	public void actionPerformed(Object element, String message, String rule) {
		logMessage(ruleFrame(rule), LogLevel.INFORMATION, message, element);
	}

	public void logRuleDetail(Object element, String message, String rule) {
		logMessage(ruleFrame(rule), LogLevel.DETAIL, message, element);
	}

	public void logRuleSummary(String message, String rule) {
		logMessage(ruleFrame(rule), LogLevel.INFORMATION, message, null);
	}

	public void logConditionDetail(Object element, String message, String condition) {
		logMessage(conditionFrame(condition), LogLevel.DETAIL, message, element);
	}

	public void logConditionEvaluation(Object element, boolean evaluation, String condition) {
		logMessage(conditionFrame(condition), LogLevel.DETAIL, String.valueOf(evaluation), element);
	}

	public void logConditionSummary(String message, String condition) {
		logMessage(conditionFrame(condition), LogLevel.INFORMATION, message, null);
	}
}

package com.ibm.rational.common.test.editor.framework.providers;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;

import org.eclipse.core.resources.IMarker;

/**
 * The checks of loops that the editors of several kinds of tests share.
 */
public class LoopErrorChecker {

	/** The milliseconds of one of each of the time units (milliseconds, seconds, minutes, hours). */
	private static final long[] FACTORS = { 1L, 1000L, 60000L, 3600000L };

	/**
	 * @return the error marker made on the loop when its time, in milliseconds, is more than a
	 *         timer holds (Integer.MAX_VALUE), else null
	 */
	public static IMarker checkOverflow(ModelErrorChecker checker, CBActionElement loop, CBLoopConditionTimed condition) {
		int units = condition.getTimeUnits();
		long factor = FACTORS[units < 0 || units >= FACTORS.length ? 0 : units];
		if (condition.getDuration() * factor <= Integer.MAX_VALUE)
			return null;
		return MarkerUtil.createErrorMarker(checker.getTestEditor(), loop, TestEditorPlugin.getString("Err.TimeOverflow"), IMarker.SEVERITY_ERROR); //$NON-NLS-1$
	}

	/** @return the error marker made on the element when it has no name (or only blanks), else null */
	public static IMarker checkNonEmptyName(ModelErrorChecker checker, CBActionElement element) {
		String name = element instanceof CBNamedElement ? ((CBNamedElement) element).getName() : null;
		if (name != null && !name.trim().isEmpty())
			return null;
		return MarkerUtil.createErrorMarker(checker.getTestEditor(), element, TestEditorPlugin.getString("Err.EmptyName"), IMarker.SEVERITY_ERROR); //$NON-NLS-1$
	}
}

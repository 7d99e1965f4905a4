package com.ibm.rational.test.lt.logviewer.forms.extensions.provisional;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

/**
 * Traversal over the verdict events of a test log, by verdict type.
 */
public interface ITestLogVerdictTraversal {

	/**
	 * Verdict type constants to allow control over getFirst, getPrevious, getNext and getLast methods.
	 */
	public static final int VERDICT_TYPE_ALL = 4;
	
	/**
	 * The int parameters take a verdict type, and VERDICT_TYPE_ALL covers every type. The current
	 * argument is the position from which hasPrevious, hasNext, getPrevious and getNext move.
	 */
	public boolean contains(int verdictType);
	
	public boolean hasPrevious(int verdictType, Object current);
	
	public boolean hasNext(int verdictType, Object current);
	
	/**
	 * Returns the first verdict event for the specified verdict type.
	 */
	public TPFVerdictEvent getFirst(int verdictType);

	/**
	 * Returns the last verdict event for the specified verdict type.
	 */
	public TPFVerdictEvent getLast(int verdictType);

	/**
	 * Returns the next verdict event for a given verdict; this may return null if there is no next.
	 */
	public TPFVerdictEvent getNext(int verdictType, Object current);

	/**
	 * Returns the previous verdict event for a given verdict; this may return null if there is no previous.
	 */
	public TPFVerdictEvent getPrevious(int verdictType, Object current);
	
	/**
	 * Returns the original execution result for the verdicts.
	 */
	public TPFExecutionResult getExecutionResult();
}

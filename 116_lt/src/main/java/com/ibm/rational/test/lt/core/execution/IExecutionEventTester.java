/*
 * Decides whether an execution event matches, for filtering events.
 */
package com.ibm.rational.test.lt.core.execution;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

public interface IExecutionEventTester {
	boolean isMatch( ExecutionEvent ee );
}

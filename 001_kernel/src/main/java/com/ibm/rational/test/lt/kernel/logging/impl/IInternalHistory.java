/*
 * Internal history contract beyond IHistory: writing an execution event together with its child
 * count, action, pending state and attributes, and querying or clearing processed-event, pending
 * and cached-child-count state.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.util.Trinary;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

public interface IInternalHistory extends IHistory {

    boolean writeEvent(ExecutionEvent event, int childCount, KAction action, Trinary hasPending,
            ExecutionEventAttributes attributes);

	boolean isEventProcessed(String eventId);

	void clearPending(KAction action);

	void clearCachedChildCount(String toBeDone);

	int getCachedChildCount(String toBeDone);

}

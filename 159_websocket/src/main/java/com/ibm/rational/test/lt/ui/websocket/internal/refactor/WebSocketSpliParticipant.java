/*
 * Takes part in the split-test refactoring for WebSocket elements. Initialization walks the
 * selected elements and collects every WebSocket element in them. For each connection not yet
 * handled, it queues a WebSocketConnectionChange for each valid HTTP upgrade request on that
 * connection that is outside the selection. createChange wraps the queued changes in one
 * composite, or adds a do-nothing change if none were queued. The participant enables itself only
 * when at least one change was queued, and the list is rebuilt on every initialization.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.models.behavior.refactor.NothingToDoChange;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestParticipant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

public class WebSocketSpliParticipant extends SplitTestParticipant {
	/**
	 * Filled by initialize() and read by createChange; cleared at the start of each
	 * initialization.
	 */
	private final List<Change> changes = new ArrayList<Change>();
	
	@Override 
    public Change createChange(IProgressMonitor progressMonitor) {
		CompositeChange webSocketChange = new CompositeChange(WebSocketRefactorMessages.websocketRefactorSplitTest);
		if (changes.isEmpty()){
			// The composite always gets at least one child; this placeholder refers to the
			// original test.
			webSocketChange.add(new NothingToDoChange("com.ibm.rational.test.lt.feature.websocket", stp.getSplitTestArgs().getOrigTest())); //$NON-NLS-1$
		}
		else
			webSocketChange.addAll(changes.toArray(new Change[0]));
		return webSocketChange;
	}
	
	/**
	 * Depth-first: adds the element itself if it is a WebSocket element, then recurses into its
	 * children when it is an element host.
	 */
	private void collectWebSocketElements(List<WebSocketElement> webSocketElements, CBActionElement element) {
		if (element instanceof WebSocketElement)
			webSocketElements.add((WebSocketElement)element);
		if (element instanceof CBElementHost) {
			for (CBActionElement e : ((CBElementHost)element).getElements()) {
				collectWebSocketElements(webSocketElements, e);
			}
		}
	}

	/**
	 * Searches the selection tree recursively with equals, so a request counts as selected if it,
	 * or any host that contains it, was chosen.
	 */
	private boolean findElementInSelection(List<CBActionElement>elements, Object me) {
		for (CBActionElement element : elements) {
			if (element.equals(me))
				return true;
			else if (element instanceof CBElementHost) {
				if (findElementInSelection(((CBElementHost)element).getElements(), me))
					return true;
			}
		}
		return false;
	}

	@Override
	public String getName() {
		return WebSocketRefactorMessages.websocketRefactorSplitTest;
	}

	@Override
	public boolean initialize(RefactoringProcessor processor, Object element, RefactoringArguments arguments) {
		// Both the parent's setup and the WebSocket scan must succeed; returning false tells the
		// refactoring framework to leave this participant out.
		if (!super.initialize(processor, element, arguments) || ! initialize() )
			return false;
		return true;
	}

	@Override
	protected boolean initialize(Object element) {
		if (!super.initialize(element) || ! initialize() )
			return false;		
		return true;
	}

	private boolean initialize() {
		changes.clear();
		HashSet<ConnectionRecord> trackedConnectionRecords = new HashSet<ConnectionRecord>();
		List<WebSocketElement> webSocketElements = new ArrayList<WebSocketElement>();
		for (CBActionElement e : stp.getSplitTestArgs().getElements()) {
			collectWebSocketElements(webSocketElements, e);
		}
		for (WebSocketElement wse : webSocketElements) {
			ConnectionRecord originalConnection = WebSocketUtil.getConnectionRecord(wse);
			// Elements without a connection are skipped, as are connections that earlier WebSocket
			// elements already produced a change for.
			if (originalConnection == null || trackedConnectionRecords.contains(originalConnection))
				continue;
			List<IConnectionElement> elems = originalConnection.getElemsOnConnection();
			for (IConnectionElement element : elems) {
				// create a HTTP upgrade if HTTP request wasn't selected for the split operation
				if (!WebSocketUtil.isValidWebSocketHttpRequest(element))
					continue;
				// Only requests that stay in the original test need a copy in the new test.
				if (!findElementInSelection(stp.getSplitTestArgs().getElements(), element)) {
					changes.add(new WebSocketConnectionChange(stp, wse, element));
					// Marks the connection so that later WebSocket elements on it add no further
					// changes.
					trackedConnectionRecords.add(originalConnection);
				}
			} 
		}
		// False when nothing was queued, which disables the participant.
		return !changes.isEmpty();
	}

}

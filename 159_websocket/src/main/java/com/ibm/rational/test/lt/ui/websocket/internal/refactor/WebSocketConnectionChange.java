/*
 * Refactoring change run during a test split so that a WebSocket element moved to the new test
 * still has the HTTP upgrade request that opened its connection. The split participant creates it
 * from the split processor, the original WebSocket element and an upgrade request that stays in
 * the original test. perform looks up the new test's copies of the element and its connection
 * record by id, makes sure a connection configuration there lists the record, and inserts a clone
 * of the upgrade request at the start of the element's enclosing host, bound to that record. It
 * returns null on every path, and errors are logged rather than thrown.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.ui.websocket.WebSocketUiActivator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class WebSocketConnectionChange extends Change {
	/**
	 * Supplies the split arguments, including the new test and its file.
	 */
	final private SplitTestProcessor splitTestProcessor;
	private final WebSocketElement websocketElement;
	/**
	 * Upgrade request in the original test; perform clones it and leaves it in place.
	 */
	final private IConnectionElement upgradeRequest;

	public WebSocketConnectionChange(SplitTestProcessor splitTestProcessor, WebSocketElement websocketElement,
			IConnectionElement upgradeRequest) {
		this.splitTestProcessor = splitTestProcessor;
		this.websocketElement = websocketElement;
		this.upgradeRequest = upgradeRequest;
	}

	@Override
    public Object getModifiedElement() {
    	return null;
    }
	
	@Override
	public String getName() {
		// The name shows the connection's host and port joined by a colon, for example
		// "server:8080", together with the new test file.
		ConnectionRecord cr = WebSocketUtil.getConnectionRecord(websocketElement);
		return NLS.bind(WebSocketRefactorMessages.websocketRefactorUpgradeConnection, 
				new String[]{cr.getConfigConnection().getHost() + ':' + Integer.toString(cr.getConfigConnection().getPort()), 
						              splitTestProcessor.getSplitTestArgs().getNewTestFile().toString()});
	}

	@Override
	public void initializeValidationData(IProgressMonitor monitor) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor monitor) throws CoreException, OperationCanceledException {
		return null;
	}

	/**
	 * Climbs through nested WebSocket parents to the first ancestor that is an element host;
	 * returns null when the chain reaches any other kind of parent.
	 */
	private CBElementHost getElementHost(WebSocketElement webSocketElement) {
		CBActionElement parent = webSocketElement.getParent();
		if (parent instanceof WebSocketElement) {
			return getElementHost((WebSocketElement)parent);
		}
		else if (parent instanceof CBElementHost) { 
			return (CBElementHost)parent;
		}
		else
			return null;
	}
	
	private void preserveConnectionRecord(LTTest newTest, ConnectionRecord connectionRecord) {
		// The first pass returns early if any connection configuration already lists the record,
		// so the record is not added twice.
		CBElementContainer connConcont = newTest.getTestSupport().getConfigConnections();
		for (CBActionElement e : connConcont.getElements()) {
			if (e instanceof ConfigConnection) {
				ConfigConnection cc = (ConfigConnection)e;
				if (cc.getConnections().contains(connectionRecord))
					return;
			}
		}
		// Otherwise the record is added to the first connection configuration only; if there is
		// none, nothing is added.
		for (CBActionElement e : connConcont.getElements()) {
			if (e instanceof ConfigConnection) {
				ConfigConnection cc = (ConfigConnection)e;
				cc.getConnections().add(connectionRecord);
				break;
			}
		}
	}

	/**
	 * Adds a copy of the upgrade request at the start of the host of the WebSocket element in the new test.
	 */
	@Override
	public Change perform(IProgressMonitor progessMonitor) throws CoreException {
		try {
			LTTest newTest = splitTestProcessor.getSplitTestArgs().getNewTest();
			if (newTest == null)
				return null;
			// The original element's id is used to find its copy in the new test.
			WebSocketElement newWebSocketElement = (WebSocketElement)BehaviorUtil.findElementInTest(newTest, websocketElement.getId());
			ConnectionRecord originalConnection = WebSocketUtil.getConnectionRecord(websocketElement);
			if (newWebSocketElement == null || originalConnection == null)
				return null;
			CBElementHost elementHost = getElementHost(newWebSocketElement);
			// The record is looked up by id in the new test rather than reused, so the clone is
			// bound to the new test's own record.
			ConnectionRecord connectionRecord = (ConnectionRecord)BehaviorUtil.findElementInTest(newTest, originalConnection.getId());
			if (elementHost == null || connectionRecord == null)
					return null;
			// Make sure the connection is preserved in the new test.
			preserveConnectionRecord(newTest, connectionRecord);
			// The upgrade is inserted only when the host is an HTTP page or getHttpPage finds one
			// for it; otherwise an error is logged.
			if (WebSocketUtil.isHttpPage((CBActionElement)elementHost) || WebSocketUtil.getHttpPage((CBActionElement)elementHost) != null) {
				CBActionElement newUpgradeRequest = ((CBActionElement)upgradeRequest).doClone();
				// Index 0 puts the upgrade request before every other element in the host.
				elementHost.getElements().add(0, newUpgradeRequest);
				((IConnectionElement)newUpgradeRequest).setConnection(connectionRecord);
			}
			else {
				WebSocketUiActivator.getLogger().logError("I0002E_SPLIT_EXCEPTION", "HTTP page expected."); //$NON-NLS-1$
			}
			return null;
		} catch (Exception e) {
			// Any failure is logged and null is returned, so no exception leaves perform.
			WebSocketUiActivator.getLogger().logError("I0002E_SPLIT_EXCEPTION", e); //$NON-NLS-1$
			return null;
		}
	}

}

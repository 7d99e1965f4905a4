package com.ibm.rational.test.lt.ui.websocket.internal.errorchecker;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestClose;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseClose;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.websocket.WebSocketUiActivator;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

/**
 * Check whether the web socket action is in the right position in the VU flow
 *
 */
public class WebSocketPositionChecker {

	private final WebSocketElement websocketTarget;

	private ConnectionRecord connectionRecord = null;
	private CBActionElement httpRequest = null;
	private String errorMessage = null;

	public WebSocketPositionChecker(WebSocketElement websocketElement) {
		websocketTarget = websocketElement;
		connectionRecord = WebSocketUtil.getConnectionRecord(websocketElement);
		if (connectionRecord != null) {
			// If several elements on the connection are valid handshake requests, the last one is
			// kept.
			for (IConnectionElement connectionElement : connectionRecord.getElemsOnConnection()) {
				if (WebSocketUtil.isValidWebSocketHttpRequest(connectionElement)) {
					httpRequest = (CBActionElement) connectionElement;
				}
			}
		}
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Tests that exceed the size limit are shared by all checker instances and skipped from then
	 * on. Entries are only added, never removed.
	 */
	private static final Set<LTTest> disabledTests = new HashSet<LTTest>();
	
	/**
	 * Return true when the specific web socket tag is in the right position.
	 * Parsing rule is : from the top of the test down to the web socket action.
	 */
	public boolean positionIsValid() {
		LTTest ltTest = null;
		// State is reset on every call, so one checker can be evaluated again.
		connectionIsOpen = false;
		connectionIsResponseClosed = false;
		connectionIsRequestClosed = false;
		testSize = 0; // reset protection for big tests
		if (websocketTarget.isDummy()){
			return true;
		}
		// A disabled target is not checked and counts as valid.
		if (websocketTarget.isEnabled()) {
			if (connectionRecord == null) {
				errorMessage = WebSockeyLayoutMessages.WEBSOCKET_MISSING_CONNECTION;
				return false;
			}
			// parse leaves through exceptions. A normal return means the target was never reached,
			// and that also counts as valid.
			try {
				ltTest = getTest(websocketTarget);
				// With no LTTest ancestor, or a test that already hit the size limit, the position
				// is accepted.
				if (ltTest!=null && !disabledTests.contains(ltTest))
				{
					parse(ltTest);
				}
				else 
				{
					return true;
				}
			} catch (CloseError e) {
				errorMessage = NLS.bind(WebSockeyLayoutMessages.WEBSOCKET_CONNECTION_CLOSED, WebSockeyLayoutMessages.getLabel(connectionRecord));
				return false;
			} catch (OpenError e) {
				errorMessage = NLS.bind(WebSockeyLayoutMessages.WEBSOCKET_CONNECTION_NOT_OPEN, WebSockeyLayoutMessages.getLabel(connectionRecord));
				return false;
			} catch (NoError e) {
				// Normal return
			} catch (TestSizeLimitation e) {
				// Parsing error. Note for information and ignore this test.
				WebSocketUiActivator.getLogger().logError("I0001_POSITION_CHECKER_LIMITATION", ltTest.getName());//$NON-NLS-1$
				// ltTest is non-null here because parse runs only for a found test.
				disabledTests.add(ltTest);
			}
		}
		return true;
	}

	/**
	 * Get the lt test parent from the specific CBActionElement
	 * 
	 */
	private LTTest getTest(CBActionElement element) {
		// Walks up the parents to the nearest LTTest; null if the root has none.
		return element == null ? null : element instanceof LTTest ? (LTTest) element : getTest(element.getParent());
	}
	
	private boolean connectionIsOpen = false;
	private boolean connectionIsResponseClosed = false;
	private boolean connectionIsRequestClosed = false;

	// Limit the number of tags parsed in a test, to protect the recursive parsing from very large tests.
	private int testSize = 0;
	private final static int TEST_SIZE_LIMIT=1000;
	
	/**
	 * Parse recursively from the top to bottom of the VU flow
	 * 
	 * Throw NoError() when the position of the web socket action tag is
	 * correct
	 * 
	 * Throw OpenError() when the HTTP request opening the connection has not
	 * been encountered before the web socket action tag
	 * 
	 * Throw CloseError() when the connection has already been closed before
	 * the web socket action tag
	 * 
	 */
	private void parse(CBActionElement element) throws CloseError, OpenError, NoError, TestSizeLimitation {
		// Protection from very large test
		if (testSize >= TEST_SIZE_LIMIT){
			// The check comes before the increment, so at most 1000 elements are visited; the
			// 1001st visit throws.
			throw new TestSizeLimitation();
		}
		testSize ++;
		// Web socket element found
		if (element == websocketTarget) {
			// The target must come after the enabled opening request in parse order. Branches and
			// blocks are walked as if all run, so an opening request in any earlier branch counts.
			if(!connectionIsOpen){
				throw new OpenError();
			}
			// A request close or a response close is invalid only if the same kind of close was met before;
			// any other element is invalid once the connection is closed
			if (element instanceof WebSocketRequestClose) {
				if (connectionIsRequestClosed) {
					throw new CloseError();
				}
			} else if (element instanceof WebSocketResponseClose) {
				if (connectionIsResponseClosed) {
					throw new CloseError();
				}
			} else {
				if (connectionIsResponseClosed || connectionIsRequestClosed) {
					throw new CloseError();
				}
			}
			throw new NoError();
		}
		
		// It's the HTTP request for the connection
		if (element == httpRequest && element.isEnabled()) {
			connectionIsOpen = true;
			return;
		}
		
		// Detect that the connection has been closed
		// Disabled tags are not parsed
		if (element instanceof WebSocketRequestClose && element.isEnabled()) {
			WebSocketElement closeElement = (WebSocketElement) element;
			// Must be on the same connection
			if(websocketTarget.getConnectionInfo().equals(closeElement.getConnectionInfo())){
				connectionIsRequestClosed = true;
			}
		}
		if (element instanceof WebSocketResponseClose && element.isEnabled()) {
			WebSocketElement closeElement = (WebSocketElement) element;
			// Must be on the same connection
			if(websocketTarget.getConnectionInfo().equals(closeElement.getConnectionInfo())){
				connectionIsResponseClosed = true;
			}
		}
		// Parse the children of enabled containers
		if ( element instanceof CBElementHost && element.isEnabled()) {
			CBElementHost elementHost = (CBElementHost) element;
			for (CBActionElement child : elementHost.getElements()) {
				parse(child);
			}
		}
		// Parse both branches of an enabled if tag
		if ( element instanceof CBIf && element.isEnabled()){
			CBIf iftag = (CBIf) element;
			// Both branches are walked in turn, so a close in the true branch also affects the
			// false branch.
			parse(iftag.getTrueContainer());
			parse(iftag.getFalseContainer());
		}
		
		// Parse each weighted block of an enabled random selector
		if (element instanceof CBRandomSelector && element.isEnabled()) {
			CBRandomSelector selector = (CBRandomSelector) element;
			// Every weighted block is walked in order, as if all of them run.
			for (CBActionElement element2 : selector.getWeightedBlocks()) {
				parse(element2);
			}
			return;
		}
		
	
	}

	/**
	 * These exceptions only break out of the recursion and carry no data.
	 */
	@SuppressWarnings("serial")
	private class CloseError extends Exception {
	}
	
	@SuppressWarnings("serial")
	private class OpenError extends Exception {
	}
	
	@SuppressWarnings("serial")
	private class NoError extends Exception {
	}
	@SuppressWarnings("serial")
	private class TestSizeLimitation extends Exception {
	}
}

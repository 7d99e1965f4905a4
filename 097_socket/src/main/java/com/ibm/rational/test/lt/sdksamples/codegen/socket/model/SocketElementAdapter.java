/*
 * Wraps each socket action element in a generic model element tagged with its action type, so
 * socket close, connect, receive, send and user-code actions each carry their own type. Any other
 * action type is handed to the inherited adapter.
 */
package com.ibm.rational.test.lt.sdksamples.codegen.socket.model;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestElementAdapter;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.ISocketConstants;

public class SocketElementAdapter extends LTTestElementAdapter {

	@Override
	public IModelElement getAdapterFor(CBActionElement elem, String actionType) {
		// The type string is the receiver of equals, so a null actionType throws
		// NullPointerException before any branch is chosen.
		if( actionType.equals(ISocketConstants.TYPE_SOCKET_CLOSE) ) {
			return new ModelElement(ISocketConstants.TYPE_SOCKET_CLOSE, elem);
		}
		else if( actionType.equals(ISocketConstants.TYPE_SOCKET_CONNECT)) {
			return new ModelElement(ISocketConstants.TYPE_SOCKET_CONNECT, elem);
		}
		else if( actionType.equals(ISocketConstants.TYPE_SOCKET_RECV)) {
			return new ModelElement(ISocketConstants.TYPE_SOCKET_RECV, elem);
		}
		else if( actionType.equals(ISocketConstants.TYPE_SOCKET_SEND)) {
			return new ModelElement(ISocketConstants.TYPE_SOCKET_SEND, elem);
		}
		else if( actionType.equals(ISocketConstants.TYPE_SOCKET_USER_CODE)) {
			return new ModelElement(ISocketConstants.TYPE_SOCKET_USER_CODE, elem);
		}
		else {
			// Unrecognized types keep the inherited adapter's handling.
			return super.getAdapterFor(elem, actionType);
		}
	}
}

/*
 * Builds a socket receive element for a connection the user picks, and allows it only directly
 * under the test or under a control block.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.sdksamples.editor.socket.SocketEditorPlugin;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketFactory;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;

import java.util.Date;

/**
 * Action handler for 'Receive' Action.
 */
public class SoReceiveActionHandler extends BaseActionHandler
{
	@Override
	public CBActionElement createNew(IAddChangeContext context)
	{
		// Add mode is true only for a plain ADD context; cancelling the connection dialog returns
		// null, so no receive element is made.
		SocketConnect so = SocketEditorPlugin.selectConnection(context.type() == IAddChangeContext.ContextType.ADD, getEditor(), SocketEditorPlugin.TYPE_SOCKET_SEND);
		if (so == null) return null;

		// the socket Action requires an existing connection
		SocketRecv sr = SocketFactory.eINSTANCE.createSocketRecv();
		// Starts with an empty payload. The connection id copied next is what hasTraffic counts
		// when deciding to draw the connect in bold.
		sr.setPayload("");
		sr.setConnection(so.getConnection());
		// Creation time in milliseconds since the epoch.
		sr.setTimestamp(new Date().getTime());
		return sr;
	}

	public boolean canAddUnder(IAddChangeContext context,
			IAddedElementDescriptor addedElementDesc)
	{
		CBActionElement parent = context.parent();
		// Same placement rule as close and connect: directly under the test, or under a block
		// whose isControlBlock is true.
		if (parent instanceof LTTest) return true;
		if (parent instanceof CBBlock)
		{
			CBBlock block = (CBBlock) parent; 
			if (block.isControlBlock()) return true;
		}
		return false;
	}
}

/*
 * Builds a socket close element for a connection the user picks, and limits where close elements
 * may be inserted. createNew gets a connect element from SocketEditorPlugin.selectConnection and
 * copies its integer connection id, which is how a close is matched to its connect. canAddUnder
 * decides which parents accept the new element.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.sdksamples.editor.socket.SocketEditorPlugin;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketFactory;

import java.util.Date;

/**
 * Action handler for 'Close' Action.
 */
public class SoCloseActionHandler extends BaseActionHandler 
{
	@Override
	public CBActionElement createNew(IAddChangeContext context)
	{
		// Add mode is true only for a plain ADD context; if the dialog is cancelled, null comes
		// back and no element is created.
		SocketConnect so = SocketEditorPlugin.selectConnection(context.type() == IAddChangeContext.ContextType.ADD, getEditor(), null);
		if (so == null) return null;

		// the socket Action requires an existing connection
		SocketClose sc = SocketFactory.eINSTANCE.createSocketClose();

		sc.setConnection(so.getConnection());
		// Creation time in milliseconds since the epoch, later shown through formatTimestamp.
		sc.setTimestamp(new Date().getTime());
		return sc;
	}

	public boolean canAddUnder(IAddChangeContext context,
			IAddedElementDescriptor addedElementDesc)
	{
		CBActionElement parent = context.parent();
		// A close may sit directly under the test, or under a block whose isControlBlock is true;
		// every other parent is refused.
		if (parent instanceof LTTest) return true;
		if (parent instanceof CBBlock)
		{
			CBBlock block = (CBBlock) parent; 
			if (block.isControlBlock()) return true;
		}
		return false;
	}
}

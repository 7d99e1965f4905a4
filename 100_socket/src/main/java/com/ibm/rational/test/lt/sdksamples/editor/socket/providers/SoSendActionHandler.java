/*
 * Creates new socket Send elements for the test editor and decides where they may be placed.
 * createNew first has the plug-in pick an existing connection, then builds a SocketSend tied to
 * that connection; canAddUnder limits placement by the type of the parent element.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.sdksamples.editor.socket.SocketEditorPlugin;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketFactory;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;

import java.util.Date;

/**
 * Contains behavior and attributes specific to our sample socket 'Send' element.
 */
public class SoSendActionHandler extends BaseActionHandler {

	@Override
	public CBActionElement createNew(IAddChangeContext context) 
	{
		// The first argument is true only when the context is an ADD; the class name string is
		// passed through unchanged.
		SocketConnect sc = SocketEditorPlugin.selectConnection(
				context.type() == IAddChangeContext.ContextType.ADD,
				(TestEditor) (Object) getEditor(),
				"com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv");
		// Without a selected connection no Send element is built, so null is returned.
		if (sc == null)
			return null;
		
		// The new element starts with an empty payload and shares the chosen connection's id.
		SocketSend ss = SocketFactory.eINSTANCE.createSocketSend();
		ss.setPayload("");
		ss.setConnection(sc.getConnection());
		// The timestamp is the current time in milliseconds since the epoch.
		ss.setTimestamp(new Date().getTime());
		return ss;
	}

	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor eDesc)
	{
		CBActionElement parent = context.parent();
		// A test root always accepts a Send element.
		if(parent instanceof LTTest)
			return true;
		// Blocks are accepted only when they report themselves as control blocks; every other
		// parent is refused.
		if(parent instanceof CBBlock && ((CBBlock)parent).isControlBlock())
			return true;
		return false;
	}
}

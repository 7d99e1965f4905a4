/*
 * Creates socket connect elements and limits where they may be inserted. A new connect uses its
 * own hashCode as its connection id. Send, receive and close elements later copy that id, which is
 * how they are matched to the connect. The interactive createNew asks the user for the host; the
 * overload takes an address and a port directly.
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

import java.util.Date;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Action handler for 'Connect' Action.
 */
public class SoConnectActionHandler extends BaseActionHandler
{
	/**
	 * The last address the user confirmed, shared by all instances; it pre-fills the next address
	 * dialog.
	 */
	static String ms_INetAddress = "";
	
	@Override
	public CBActionElement createNew(IAddChangeContext context)
	{
		SocketConnect sc = SocketFactory.eINSTANCE.createSocketConnect();
		sc.setPort(0);
		// The id is the new object's hash code, which later elements copy to refer back to this
		// connect.
		sc.setConnection(sc.hashCode());
		
		InputDialog inputDialog = new InputDialog(Display.getCurrent().getActiveShell(),
				  SocketEditorPlugin.getDefault().getBundle().getSymbolicName(), 
				  "Address:", ms_INetAddress, 
				  new IInputValidator() {
					// Any text is accepted, including an empty one.
					public String isValid(String newText) { return null; }
				  });
		// On cancel the host becomes empty and the remembered address stays as it was.
		if (inputDialog.open() == Dialog.OK)
		{
			ms_INetAddress = inputDialog.getValue();
			sc.setHost(ms_INetAddress);
		}
		else
			sc.setHost("");
		
		sc.setLocalPort(0);
		// Milliseconds since the epoch, shown later through formatTimestamp.
		sc.setTimestamp(new Date().getTime());
		
		return sc;
	}

	public boolean canAddUnder(IAddChangeContext context,
			IAddedElementDescriptor addedElementDesc)
	{
		CBActionElement parent = context.parent();
		// A connect may sit directly under the test, or under a block whose isControlBlock is
		// true; any other parent is refused.
		if (parent instanceof LTTest) return true;
		if (parent instanceof CBBlock)
		{
			CBBlock block = (CBBlock) parent; 
			if (block.isControlBlock()) return true;
		}
		return false;
	}

	public SocketConnect createNew(LTTest ltTest, String Address, int Port)
	{
		SocketConnect sc = SocketFactory.eINSTANCE.createSocketConnect();
		sc.setPort(0);
		sc.setConnection(sc.hashCode());
		
		sc.setInetAddr(Address);
		sc.setPort(Port);
		sc.setLocalPort(0);
		sc.setTimestamp(new Date().getTime());
		
		return sc;
	}
}

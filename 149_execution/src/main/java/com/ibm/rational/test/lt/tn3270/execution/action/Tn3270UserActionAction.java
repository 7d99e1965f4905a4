/*
 * Runs a user action over plain TN3270. Both the user action read and the device buffer update
 * decode TN3270 messages from the stream, then read inbound data from their contents. Only the
 * first message is returned as the user action, while every message is applied to the device
 * buffer. The modified bytes come from getBytes.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Message;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UserActionMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class Tn3270UserActionAction extends Tn3270AbstractUserActionAction {
	
	public Tn3270UserActionAction(IContainer parent, String name, String id, IDataArea _connectionMap, String _connectionName, String data) {
		super(parent, name, id, _connectionMap, _connectionName, data);
	}
	
	@Override
	protected TN3270UserActionMessage getUserAction(TN3270DataStream dataStream, InputStream is) throws IOException {
		// An empty message list falls through to return null.
		List<TN3270Message> commands = TN3270Definitions.decodeTN3270Commands(is);
		for (Iterator<TN3270Message> iterator = commands.iterator(); iterator.hasNext();) {
			TN3270Message command = iterator.next();
			
			InputStream isc = new ByteArrayInputStream(command.getData());
			// Returns during the first iteration, so any later messages are ignored here.
			return dataStream.readInbound(isc);
		}
		return null;
	}

	@Override
	protected byte[] getModifiedBytes(TN3270UserActionMessage userActionMessage) throws IOException {
		// Returns getBytes rather than the full message data used by the TN3270E variant.
		return userActionMessage.getBytes();
	}

	@Override
	protected void updateDeviceBuffer(TN3270DataStream dataStream, InputStream is) throws IOException {
		// Unlike getUserAction, every decoded message is applied, not only the first.
		List<TN3270Message> commands = TN3270Definitions.decodeTN3270Commands(is);
		for (Iterator<TN3270Message> iterator = commands.iterator(); iterator.hasNext();) {
			TN3270Message command = iterator.next();
			
			InputStream isc = new ByteArrayInputStream(command.getData());
			TN3270UserActionMessage userActionMessage = dataStream.readInbound(isc);
			if (userActionMessage != null) {
				dataStream.processUserAction(userActionMessage);
				// A processed user action keeps the screen displayable even if nothing else arrives.
				displayable = true;
			}
		}
	}

}

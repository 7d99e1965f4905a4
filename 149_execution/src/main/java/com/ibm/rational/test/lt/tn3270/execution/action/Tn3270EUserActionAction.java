/*
 * Runs a user action over TN3270E. sendData frames the action bytes as a TN3270E message with a
 * fresh inbound sequence number from the connection holder, replaces the bytes with the encoded
 * form, then lets the superclass send them. When the device buffer is updated, TN3270E messages
 * are decoded and the inbound data of each type-0 message is applied to the data stream.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.execution.holder.Tn3270EConnectionHolder;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270EMessage;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UserActionMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Tn3270EUserActionAction extends Tn3270AbstractUserActionAction {

	public Tn3270EUserActionAction(IContainer parent, String name, String id, IDataArea _connectionMap, String _connectionName, String data) {
		super(parent, name, id, _connectionMap, _connectionName, data);
	}
	
	@Override
	protected void sendData() throws IOException {
		// A new sequence number is taken for each send.
		short seqNumber = ((Tn3270EConnectionHolder)connection).getAnInboundSeqNumber();
		
		// Wrap the user action bytes in a TN3270E message
		TN3270EMessage message = new TN3270EMessage((byte)0, (byte)0, (byte)0, seqNumber, bytes);
		
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still works after the
		// finally block.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			message.encode(baos);
		} finally {
			baos.close();
		}
		// Replacing the field makes super.sendData send the framed bytes, not the raw action.
		bytes = baos.toByteArray();
		
		super.sendData();
	}

	@Override
	protected TN3270UserActionMessage getUserAction(TN3270DataStream dataStream, InputStream is) throws IOException {
		// The stream is read as inbound data directly, without decoding TN3270E framing.
		return dataStream.readInbound(is);
	}

	@Override
	protected byte[] getModifiedBytes(TN3270UserActionMessage userActionMessage) throws IOException {
		// Returns the full message data instead of the bytes used by the plain TN3270 variant.
		return userActionMessage.getFullMessageData();
	}

	@Override
	protected void updateDeviceBuffer(TN3270DataStream dataStream, InputStream is) throws IOException {
		// Messages of any type other than 0 are decoded but ignored.
		List<TN3270EMessage> commands = TN3270Definitions.decodeTN3270ECommands(is);
		for (TN3270EMessage command : commands) {
			InputStream isc = new ByteArrayInputStream(command.getData());
			if (command.getDataType() == 0) {
				TN3270UserActionMessage userActionMessage = dataStream.readInbound(isc);
				if (userActionMessage != null) {
					dataStream.processUserAction(userActionMessage);
					// A processed user action keeps the screen displayable even if nothing else arrives.
					displayable = true;
				}
			}
		}
	}

}

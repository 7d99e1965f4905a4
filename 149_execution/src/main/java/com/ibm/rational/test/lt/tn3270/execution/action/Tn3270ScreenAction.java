/*
 * Receives a screen over plain TN3270. It uses the same flow as the TN3270E variant: append the
 * new bytes to a persistent stream, decode messages, parse each one with readOutbound, rewind and
 * succeed on the first message that completes a screen, and otherwise report end of stream or
 * continue receiving. There are no response flags or data types. The keyboard unlock comes only
 * from what readOutbound reports.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Message;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270OutboundMessage;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270OutboundReadCommand;
import com.ibm.rational.test.lt.tn3270.utils.AppendableByteArrayInputStream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.util.Iterator;
import java.util.List;

/**
 * @see Tn3270ScreenContainer
 */
public class Tn3270ScreenAction extends Tn3270AbstractScreenAction {

	public Tn3270ScreenAction(IContainer parent, String name, String id, IDataArea _connectionMap, String _connectionName) {
		super(parent, name, id, _connectionMap, _connectionName);
	}

	@Override
	protected void receiveScreen() {
		try {
			// Taken before reading, so the new bytes start at this offset; zero marks the initial
			// receive.
			int previousSize = connection.getCurrentlyReceivedBytesCount();
			boolean initialReceive = previousSize == 0;
		
			connection.readAllAvailableBytes();
		
			byte[] bytes = connection.getCurrentlyReceivedBytes();
			if (incomingInputStream == null) {
				incomingInputStream = new AppendableByteArrayInputStream(bytes);
			} else {
				// A stream already exists from a previous call: only append the newly received bytes.
				incomingInputStream.appendData(bytes, previousSize, bytes.length - previousSize);
			}
			
			// Decodes from the accumulated stream, not from the raw array.
			List<TN3270Message> commands = TN3270Definitions.decodeTN3270Commands(incomingInputStream);
			
			int index = 0;
			for (Iterator<TN3270Message> iterator = commands.iterator(); iterator.hasNext();) {
				TN3270Message command = iterator.next();
				// Incremented first, so index points at the next message when a rewind is needed.
				index++;
				
				byte[] commandData = command.getData();
				ByteArrayInputStream bais = new ByteArrayInputStream(commandData);
				
				try {
					// A one-element array lets readOutbound report the keyboard unlock to this
					// method.
					final boolean[] unlockKeyboard = new boolean[1];
					
					TN3270OutboundMessage outboundMessage = dataStream.readOutbound(bais, unlockKeyboard);

					// The message is already parsed before this check. It is skipped only when
					// exactly one message was decoded and the total received count is 4, and the
					// finally block still closes its stream.
					if (commandData.length == 2 && (commandData[0] == 0x01 || commandData[0] == (byte) 0xF1)
							&& connection.getCurrentlyReceivedBytesCount() == 4 && commands.size() == 1) {
						// A lone 2-byte ERASE/WRITE or ERASE/WRITE/ALTERNATE command is not a screen.
						continue;
					}

					boolean isDataStream = outboundMessage == null || outboundMessage.hasDataStreamInput();
					boolean isReadCommand = outboundMessage instanceof TN3270OutboundReadCommand;
					boolean isReadStructuredField = outboundMessage != null && outboundMessage.hasReadStructuredField();
					
					// && binds before ||: a read command or read structured field always completes
					// the screen, while a data stream needs an empty screen or device input and an
					// unlocked keyboard.
					if (isDataStream && (emptyScreen || device.hasInput()) && unlockKeyboard[0]
							|| isReadCommand || isReadStructuredField) {
						displayable = !isReadCommand && !isReadStructuredField;
						// Example: 4 messages and a match on the second give index 2, so the bytes
						// from the third message onward go back to the connection.
						if (index < commands.size()) {
							connection.rewind(commands.get(index).getNetRemaining()); 
						}
						receiveScreenSuccess();
						return;
					}
				} finally {
					bais.close();
				}
			}

			if (connection.isEndOfStream()) {
				handleException(new EOFException(ExecutionMessages.getMessage("END_OF_STREAM_REACHED")));
			} else {
				if (initialReceive) {
					// The first call passes this action and the timeout minus the elapsed time,
					// for example 5000 minus 1200 leaves 3800.
					connection.continueReceive(this, (timeout - connection.getElapsedTimeSinceLastAction()));
				} else {
					connection.continueReceive();
				}
			}
		} catch (Exception e) {
			handleException(e);
		}
	}
	
}

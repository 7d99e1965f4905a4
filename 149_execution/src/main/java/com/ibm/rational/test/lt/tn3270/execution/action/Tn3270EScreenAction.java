/*
 * Reads whatever bytes the connection holds into an incoming stream that persists across calls,
 * decodes TN3270E messages from it, and passes the data of each message through the data stream
 * until one of them completes a screen. Messages whose response flag is 2 get a positive response
 * with their sequence number first. When a screen completes, the connection is rewound so that
 * later, unprocessed messages stay available, and receiveScreenSuccess is called. If no message
 * completes a screen, the code either reports end of stream or asks the connection to keep
 * receiving, passing the remaining timeout on the initial receive.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.execution.holder.Tn3270EConnectionHolder;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270EMessage;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270OutboundMessage;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270OutboundReadCommand;
import com.ibm.rational.test.lt.tn3270.utils.AppendableByteArrayInputStream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.util.Iterator;
import java.util.List;

public class Tn3270EScreenAction extends Tn3270AbstractScreenAction {

	public Tn3270EScreenAction(IContainer parent, String name, String id, IDataArea _connectionMap, String _connectionName) {
		super(parent, name, id, _connectionMap, _connectionName);
	}

	@Override
	protected void receiveScreen() {
		try {
			// The count is taken before reading, so it marks where the new bytes start; a count of
			// zero is treated as the initial receive.
			int previousSize = connection.getCurrentlyReceivedBytesCount();
			boolean initialReceive = previousSize == 0;
			
			connection.readAllAvailableBytes();
		
			byte[] bytes = connection.getCurrentlyReceivedBytes();
			// Example: previousSize 10 and 25 received bytes append the 15 bytes from offset 10,
			// so bytes already in the stream are not added twice.
			if (incomingInputStream == null) {
				incomingInputStream = new AppendableByteArrayInputStream(bytes);
			} else {
				// A stream already exists from a previous call: only append the newly received bytes.
				incomingInputStream.appendData(bytes, previousSize, bytes.length - previousSize);
			}
			
			// Decodes from the accumulated stream rather than from the raw byte array.
			List<TN3270EMessage> commands = TN3270Definitions.decodeTN3270ECommands(incomingInputStream);
			
			int index = 0;
			for (Iterator<TN3270EMessage> iterator = commands.iterator(); iterator.hasNext();) {
				TN3270EMessage command = iterator.next();
				// Incremented before processing, so index is the position of the next message,
				// which the rewind below uses.
				index++;
				
				// The response goes out before the data is parsed, so it is sent even if parsing
				// later throws.
				if (command.getResponseFlag() == 2) {
					((Tn3270EConnectionHolder)connection).sendPositiveResponse(command.getSeqNumber());
					if (wouldReportAll()) {
						String ackMessage = Tn3270ExecutionMessages.getMessage("SENT_POSITIVE_RESPONSE", command.getSeqNumber()); 
						getTestLogManager().reportMessage(ackMessage);
					}
				}
				
				// A new stream per message; the finally block closes it on every path, including
				// continue and return.
				ByteArrayInputStream bais = new ByteArrayInputStream(command.getData());
				
				try {
					switch (command.getDataType()) {
					// Only data type 0 is parsed; every other type falls to default and is
					// skipped.
					case 0:
						byte[] commandData = command.getData();
						
						if (commandData.length == 0) {
							// Empty 3270 data has nothing to display.
							continue;
						}
						
						// A one-element array lets readOutbound report the keyboard unlock as an
						// out-parameter.
						final boolean[] unlockKeyboard = new boolean[1];
						
						TN3270OutboundMessage outboundMessage = dataStream.readOutbound(bais, unlockKeyboard);
						
						// A local copy, so the override below does not change the command itself.
						byte requestFlag = command.getRequestFlag();
						if (commandData.length == 2 && (commandData[0] == 0x01 || commandData[0] == (byte) 0xF1) && initialReceive) {
							// On the initial receive, a lone ERASE/WRITE or ERASE/WRITE/ALTERNATE command
							// does not unlock the keyboard: both the unlock keyboard flag and the
							// Keyboard Restore Indicator Flag are cleared.
							unlockKeyboard[0] = false;
							requestFlag = TN3270Definitions.setKeyboardRestoreIndicatorFlag(requestFlag, false);
						}
						
						boolean isDataStream = outboundMessage == null || outboundMessage.hasDataStreamInput();
						boolean isReadCommand = outboundMessage instanceof TN3270OutboundReadCommand;
						boolean isReadStructuredField = outboundMessage != null && outboundMessage.hasReadStructuredField();
						
						// && binds tighter than ||, so a read command or read structured field
						// completes the screen whatever the keyboard state; a data stream
						// completes it only if the screen was empty or the device has input, and
						// the restore flag or unlock is set.
						if (isDataStream && (emptyScreen || device.hasInput())
								&& (TN3270Definitions.isKeyboardRestoreIndicatorFlag(requestFlag) || unlockKeyboard[0])
								|| isReadCommand || isReadStructuredField) {
							displayable = !isReadCommand && !isReadStructuredField;
							// Example: with 3 messages and a match on the first, index is 1 and
							// the connection is rewound by the net remaining of the second
							// message; a match on the last message needs no rewind.
							if (index < commands.size()) {
								connection.rewind(commands.get(index).getNetRemaining()); 
							}
							receiveScreenSuccess();
							return;
						}
						break;
						
					default:
						break;
					}
				} finally {
					bais.close();
				}
			}

			if (connection.isEndOfStream()) {
				handleException(new EOFException(ExecutionMessages.getMessage("END_OF_STREAM_REACHED")));
			} else {
				if (initialReceive) {
					// Example: timeout 5000 and elapsed 1200 give 3800 left to wait.
					connection.continueReceive(this, (timeout - connection.getElapsedTimeSinceLastAction()));
				} else {
					connection.continueReceive();
				}
			}
		} catch (Exception e) {
			// Any failure, including decoding errors, goes to handleException instead of
			// propagating.
			handleException(e);
		}
	}
	
}

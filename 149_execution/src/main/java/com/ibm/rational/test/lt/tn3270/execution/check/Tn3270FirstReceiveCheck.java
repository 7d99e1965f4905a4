/*
 * Checks that the bytes first received on a connection begin with an expected prefix. On a
 * mismatch it drains whatever is still available, closes the connection and reports a failure
 * verdict with the full received data. The caller can then read how many extra bytes were drained.
 */
package com.ibm.rational.test.lt.tn3270.execution.check;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractReceiveAction;
import com.ibm.rational.test.lt.execution.socket.check.ISckReceiveCheck;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionLog;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Tn3270FirstReceiveCheck implements ISckReceiveCheck {
	private byte[] expectedBytes;
	/**
	 * Set only on a mismatch while the connection is still connected; otherwise it keeps its
	 * earlier value, which is zero on a new instance.
	 */
	private int additionnallyReadBytes;

	public Tn3270FirstReceiveCheck(String expectedData) {
		expectedBytes = SckConnectionHolder.getBytes(expectedData);
	}

	public boolean check(SckAbstractReceiveAction receiveAction,
			String eventType) {

		SckConnectionHolder connection = receiveAction.getConnection();
		byte[] receivedBytes = connection.getFinallyReceivedBytes();
		// Only the expected prefix is compared, so extra received bytes pass. Expected {1,2} with
		// received {1,2,9} returns true; received {1} fails at i=1 because it is past the end.
		for (int i = 0; i < expectedBytes.length; i++)
			if (i >= receivedBytes.length || receivedBytes[i] != expectedBytes[i]) {
				// Bytes already received are buffered first, so the report shows them followed by
				// any bytes drained afterwards.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					baos.write(receivedBytes);
					if (connection.isConnected()) {
						connection.readAllAvailableBytes();
						connection.finishReceive();
						additionnallyReadBytes = connection
								.getFinallyReceivedBytesCount();
						baos.write(connection.getFinallyReceivedBytes());
						receivedBytes = baos.toByteArray();
					}

					// Close runs whether or not the connection was still connected.
					connection.close();
					receiveAction.createFailureVerdictEvent(eventType);
					receiveAction
							.setExecutionEventReason(Tn3270ExecutionMessages
									.getMessage("UNEXPECTED_DATA_RECEIVED"));
					String receivedData = SckConnectionHolder
							.getString(receivedBytes);
					receiveAction.appendToEventText("" + "==================================================\n"+receivedData);
					receiveAction
							.reportBinaryDataProperty(receivedBytes);
				} catch (Throwable t) {
					receiveAction.createFailureVerdictEvent(eventType);
					receiveAction.setExecutionEventThrowable(t);
					receiveAction.log(69,
							ExecutionMessages.getMessage(
									"RPKD0001E_EXECUTION_EXCEPTION", t));
					ExecutionLog.log(ExecutionMessages.INSTANCE, "RPKD0001E_EXECUTION_EXCEPTION", t);
				} finally {
					try {
						baos.close();
					} catch (IOException e) {
					}
				}
				// False is returned on any mismatch, even if reporting itself failed.
				return false;
			}
		return true;
	}

	public int getAdditionnallyReadBytes() {
		return additionnallyReadBytes;
	}
}

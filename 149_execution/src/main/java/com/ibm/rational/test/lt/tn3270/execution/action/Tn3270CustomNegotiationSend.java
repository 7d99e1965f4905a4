/*
 * Rewrites an outgoing telnet negotiation after data substitution so that it asks for the LU name
 * stored on the connection holder. The payload is decoded into telnet messages, and each
 * sub-negotiation command may be updated. Every message is then encoded again into the new
 * payload. When no LU is requested, or decoding fails, the original bytes are returned.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomSend;
import com.ibm.rational.test.lt.execution.socket.custom.ISckSendAction;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.lt.kernel.services.ITestLogManager;
import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.telnet.runtime.TelnetMessage;
import com.ibm.rational.test.lt.telnet.runtime.TelnetSubNegotiationCommand;
import com.ibm.rational.test.lt.tn3270.execution.holder.Tn3270ConnectionHolder;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Tn3270CustomNegotiationSend implements ISckCustomSend {
	private ITestExecutionServices tes;
	private Tn3270ConnectionHolder connectionHolder;
		
	@Override
	public void setup(final ITestExecutionServices tesRef,
			final ISckSendAction sendActionRef) {
		this.tes = tesRef;
		// The connection holder must be a Tn3270ConnectionHolder, or setup throws
		// ClassCastException.
		connectionHolder = (Tn3270ConnectionHolder) sendActionRef.getConnectionHolder();
	}

	@Override
	public byte[] onBeforeSubstitution(final byte[] data) {
		// No op. Nothing to do before any Data Substitution is performed.
		return data;
	}

	@Override
	public byte[] onAfterSubstitution(final byte[] data) {
		// Set requested LU if applicable.
		final String requestedLUName = connectionHolder.getRequestedLUName();
		if(requestedLUName != null) {
			final InputStream is = new ByteArrayInputStream(data);
			List<TelnetMessage> allMessages = null;
			try {
				allMessages = TelnetDefinitions.decodeTelnetMessages(is, false);
				// A null decode result is treated as nothing to rewrite, and the original bytes
				// are kept.
				if (allMessages == null) {
					return data;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				boolean changeOccurred = false;
				for (TelnetMessage message : allMessages) {
					if (message instanceof TelnetSubNegotiationCommand) {
						TelnetSubNegotiationCommand subNegotiationCommand = (TelnetSubNegotiationCommand) message;
						// requestLogicalUnit is evaluated before the OR, so it still runs on every
						// sub-negotiation after one has already changed.
						changeOccurred = TN3270Definitions.requestLogicalUnit(subNegotiationCommand, requestedLUName) || changeOccurred;
						message = subNegotiationCommand;
					}
					// Every message is encoded again, not only the changed ones, so the output is
					// rebuilt completely from the decoded messages.
					message.encode(baos);
				}
				ITestLogManager testLogManager = tes.getTestLogManager();
				if (testLogManager.wouldReport(100)) {
					// Reports whether any sub-negotiation carried the requested LU, but only when
					// the log manager would report level 100.
					String key = changeOccurred ? "SENT_REQUESTED_LU" : "NOT_SENT_REQUESTED_LU";
					String ackMessage = Tn3270ExecutionMessages.getMessage(key);
					testLogManager.reportMessage(ackMessage);
				}
				return baos.toByteArray();
			} catch (final IOException e) {
				return data;
			}
		} else {
			// No need to update the requested LU. Return the data as it is.
			return data;
		}
	}

}

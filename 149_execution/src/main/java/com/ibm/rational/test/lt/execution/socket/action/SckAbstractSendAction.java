package com.ibm.rational.test.lt.execution.socket.action;

import java.io.IOException;

import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomSend;
import com.ibm.rational.test.lt.execution.socket.custom.ISckSendAction;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Sends data on the connection: its bytes (one a character of the data), after the data
 * substitutions. (The custom send that the test may give waits for 158's ISckCustomSend to declare
 * the members that it is called by; see README.)
 */
public abstract class SckAbstractSendAction extends SckAbstractAction implements ISckSendAction {

	protected byte[] bytes;
	/** The custom send that the test gives, run once its interface declares its members. */
	protected final ISckCustomSend customSend;

	protected SckAbstractSendAction(IContainer parent, String name, String id, IDataArea connectionMap, String connectionName, String data, ISckCustomSend customSend) {
		super(parent, name, id, connectionMap, connectionName);
		this.bytes = SckConnectionHolder.getBytes(data);
		this.customSend = customSend;
	}

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.core.socket.model.SckSend"; //$NON-NLS-1$
	}

	@Override
	protected void runAction() throws Exception {
		performSubstitutions();
		sendData();
		reportStatistics(bytes.length);
		if (wouldReportAll()) {
			logPayload();
		}
		reportSuccess();
	}

	/** Substitutes the data of the send; plain sockets have none of their own. */
	protected void performSubstitutions() {
		// none for plain sockets
	}

	protected void sendData() throws IOException {
		connection.send(bytes);
	}

	/** Counts the send of that size in the statistics. */
	protected void reportStatistics(int sentSize) {
		// plain sockets count none
	}

	/** Adds the bytes sent to the event. */
	protected void logPayload() {
		reportBinaryDataProperty(bytes);
	}
}

package com.ibm.rational.test.lt.execution.socket.action;

import java.io.IOException;

import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomSend;
import com.ibm.rational.test.lt.execution.socket.custom.ISckSendAction;
import com.ibm.rational.test.lt.execution.socket.dc.SckDataSub;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Sends data on the connection: its bytes (one a character of the data), after the data
 * substitutions; a custom send that the test gives changes them before and after the substitutions.
 */
public abstract class SckAbstractSendAction extends SckAbstractAction implements ISckSendAction {

	protected byte[] bytes;
	/** The custom send that the test gives, or null. */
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
		if (customSend != null) {
			customSend.setup(this, this);
			bytes = customSend.onBeforeSubstitution(bytes);
		}
		performSubstitutions();
		if (customSend != null) {
			bytes = customSend.onAfterSubstitution(bytes);
		}
		sendData();
		reportStatistics(bytes.length);
		if (wouldReportAll()) {
			logPayload();
		}
		reportSuccess();
	}

	/** Substitutes the data of the send. */
	protected void performSubstitutions() {
		for (Object dataSub : dataSubs) {
			bytes = ((SckDataSub) dataSub).substituteData(bytes);
		}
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

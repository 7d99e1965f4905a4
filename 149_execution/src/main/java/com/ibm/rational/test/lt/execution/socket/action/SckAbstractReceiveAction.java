package com.ibm.rational.test.lt.execution.socket.action;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.rational.test.lt.execution.socket.check.ISckReceiveCheck;
import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomReceivePolicy;
import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.execution.socket.dc.SckDataHarvester;
import com.ibm.rational.test.lt.execution.socket.vp.SckAbstractBuiltinVP;
import com.ibm.rational.test.lt.execution.socket.holder.SckInterruptedIOException;
import com.ibm.rational.test.lt.execution.socket.holder.SckInterruptedIOException.TimeoutSituation;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Receives data on the connection until its end condition holds: the bytes that came, or, when the
 * test gives a custom receive policy, the byte on which the policy ends the receive (the bytes after
 * it stay for the next receive). Each step (stepExecute) sees what came, a timeout or the end of
 * the stream. Once received (receiveSuccess), the late check, the verification points and the data
 * harvesters run, and the event is reported.
 */
public abstract class SckAbstractReceiveAction extends SckAbstractAction implements ISckReceiveAction {

	protected long timeout = 10000;
	protected final List<Object> dataHarvesters = new ArrayList<Object>();
	private final List<SckAbstractBuiltinVP> verificationPoints = new ArrayList<SckAbstractBuiltinVP>();
	/** The custom end condition that the test gives, or null. */
	protected final ISckCustomReceivePolicy receivePolicy;
	private ISckReceiveCheck lateCheck;
	/** The size that ends a receive without a custom policy (its exact size policy); 0: what is there. */
	private int expectedSize;

	protected SckAbstractReceiveAction(IContainer parent, String name, String id, IDataArea connectionMap, String connectionName, ISckCustomReceivePolicy receivePolicy) {
		super(parent, name, id, connectionMap, connectionName);
		this.receivePolicy = receivePolicy;
	}

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.core.socket.model.SckReceive"; //$NON-NLS-1$
	}

	/** How long the receive waits, in milliseconds. */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setExpectedSize(int expectedSize) {
		this.expectedSize = expectedSize;
	}

	public void addVerificationPoint(SckAbstractBuiltinVP verificationPoint) {
		verificationPoints.add(verificationPoint);
	}

	public void addDataHarvester(Object dataHarvester) {
		dataHarvesters.add(dataHarvester);
	}

	/** A check that the receive makes once it has ended. */
	public void setLateCheck(ISckReceiveCheck lateCheck) {
		this.lateCheck = lateCheck;
	}

	@Override
	protected void runAction() throws Exception {
		earlyStartReceive();
		while (!isDone()) {
			connection.awaitBytes();
			stepExecute();
		}
	}

	protected void earlyStartReceive() throws Exception {
		connection.initiateReceive(this, timeout);
		if (receivePolicy != null) {
			receivePolicy.setup(this, this);
		}
	}

	/** Takes what came on the connection; false when nothing did. */
	protected boolean stepExecute() {
		if (connection.isReadReady()) {
			try {
				if (receivePolicy != null) {
					receiveWithPolicy();
				} else if (expectedSize > 0) {
					// the bytes beyond the expected size stay for the next receive
					connection.readAllAvailableBytes();
					int beyond = connection.getCurrentlyReceivedBytesCount() - expectedSize;
					if (beyond >= 0) {
						connection.rewind(beyond);
						receiveSuccess();
					} else {
						connection.continueReceive();
					}
				} else {
					connection.readAllAvailableBytes();
					receiveSuccess();
				}
			} catch (IOException e) {
				handleException(e);
			}
		} else if (connection.isReadInitiatedTimeout()) {
			handleException(new SckInterruptedIOException(TimeoutSituation.waitingForFirstByte, timeout));
		} else if (connection.isReadContinuedTimeout()) {
			handleException(new SckInterruptedIOException(TimeoutSituation.waitingForEndCondition, timeout));
		} else if (connection.isEndOfStream()) {
			handleException(new EOFException(ExecutionMessages.getMessage("END_OF_STREAM_REACHED"))); //$NON-NLS-1$
		} else {
			return false;
		}
		return true;
	}

	/** Hands each new byte to the policy until it ends the receive; the bytes after that one stay on the connection. */
	private void receiveWithPolicy() throws IOException {
		int next = connection.getCurrentlyReceivedBytesCount();
		connection.readAllAvailableBytes();
		byte[] received = connection.getCurrentlyReceivedBytes();
		while (next < received.length) {
			connection.rewind(received.length - next - 1);
			if (receivePolicy.onRead(received[next++])) {
				if (!isDone()) {
					receiveSuccess();
				}
				return;
			}
			connection.readAllAvailableBytes();
			received = connection.getCurrentlyReceivedBytes();
		}
		connection.continueReceive();
	}

	/** Ends the receive with what it got: the checks, verification points and harvesters run, the event goes. */
	public void receiveSuccess() {
		connection.finishReceive();
		int size = connection.getFinallyReceivedBytesCount();
		int responseTime = (int) (connection.getLastActionTimeStamp() - connection.getLastConnectOrSendTimeStamp());
		if (lateCheck != null && !lateCheck.check(this, getEventType())) {
			reportStatistics(new IllegalStateException(executionEvent.getText()), size, responseTime, responseTime);
			reportSuccess();
			return;
		}
		for (SckAbstractBuiltinVP verificationPoint : verificationPoints) {
			int verdict = verificationPoint.test(this, this);
			reportVerdict(makeVerdict(verificationPoint.getText(), verdict, 0, getVPEventType(verificationPoint.getClass())));
		}
		performDataHarvesters();
		reportStatistics(size, responseTime, responseTime, true);
		if (wouldReportAll()) {
			logPayload(connection.getFinallyReceivedBytes());
		}
		reportSuccess();
	}

	/** The event type of the verdicts of a verification point of that class. */
	protected String getVPEventType(Class<?> verificationPointClass) {
		return "com.ibm.rational.test.lt.core.socket.model.SckContentVP"; //$NON-NLS-1$
	}

	/** Adds the bytes received to the event. */
	protected void logPayload(byte[] receivedBytes) {
		reportBinaryDataProperty(receivedBytes);
	}

	/** Runs the data harvesters on what was received. */
	protected void performDataHarvesters() {
		for (Object dataHarvester : dataHarvesters) {
			((SckDataHarvester) dataHarvester).harvestData(connection.getFinallyReceivedBytes());
		}
	}

	@Override
	protected void handleException(Throwable t) {
		if (!isDone() && connection != null) {
			int responseTime = (int) (connection.getLastActionTimeStamp() - connection.getLastConnectOrSendTimeStamp());
			reportStatistics(t, connection.getCurrentlyReceivedBytesCount(), responseTime, responseTime);
		}
		super.handleException(t);
	}

	/** Counts the received data in the statistics. */
	protected void reportStatistics(int size, int responseTime, int lastNetServerTime, boolean success) {
		// plain sockets count none
	}

	/** Counts the failed receive in the statistics. */
	protected void reportStatistics(Throwable throwable, int size, int responseTime, int lastNetServerTime) {
		// plain sockets count none
	}
}

package com.ibm.rational.test.lt.execution.socket.action;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

import com.ibm.rational.test.lt.execution.socket.custom.ISckConnectionHolder;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionLog;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;
import com.ibm.rational.test.lt.kernel.Constants;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.services.RPTEvent;
import com.ibm.rational.test.lt.kernel.services.RPTSubstitutionEvent;

/**
 * An action of a socket test on a connection, found by its name in the connection map of the
 * virtual user. It runs (runAction) once the connection is found and the protocol accepted it
 * (earlyExecute), then reports its event, with a failed verdict when it failed (handleException).
 */
public abstract class SckAbstractAction extends KAction {

	/** The event that a failed data substitution raises. */
	public static final RPTEvent substitutionEventTypeInstance = new RPTSubstitutionEvent();

	protected final IDataArea connectionMap;
	protected final String connectionName;
	protected SckConnectionHolder connection;
	protected String encoding;
	protected ExecutionEvent executionEvent;
	protected final List<Object> dataSubs = new ArrayList<Object>();
	private boolean done;

	protected SckAbstractAction(IContainer parent, String name, String id, IDataArea connectionMap, String connectionName) {
		super(parent, name, id);
		this.connectionMap = connectionMap;
		this.connectionName = connectionName;
	}

	public SckConnectionHolder getConnection() {
		return connection;
	}

	public ISckConnectionHolder getConnectionHolder() {
		return connection;
	}

	public void addDataSub(Object dataSub) {
		dataSubs.add(dataSub);
	}

	/** The type of the event that the action reports. */
	protected abstract String getEventType();

	/** Does the work of the action; it ends by reportSuccess or by an exception. */
	protected abstract void runAction() throws Exception;

	/** Makes the log activity of the action; the protocol's actions make theirs. */
	protected void createActivity() {
		// none for plain sockets
	}

	/** False when the action cannot run on its connection; it then reported why. */
	protected boolean earlyExecute() {
		return true;
	}

	/** What the event tells of the action when nothing else does; none for plain sockets. */
	protected String getInformation() {
		return null;
	}

	/** Adds what the protocol reports to the event before it goes. */
	protected void beforeReportEvent() {
		// nothing more for plain sockets
	}

	/** True when the history of the virtual user takes the details of the actions. */
	protected boolean wouldReportAll() {
		return wouldReportHistory(Constants.EXECUTION_HISTORY_ACTION_DETAILS);
	}

	/** Applies the consumer to the log activity of the action when it is of that type. */
	protected <T> void event(Class<T> activityType, Consumer<T> consumer) {
		if (activityType.isInstance(getLogApiElement())) {
			consumer.accept(activityType.cast(getLogApiElement()));
		}
	}

	@Override
	public void execute() {
		done = false;
		connection = (SckConnectionHolder) connectionMap.get(connectionName);
		executionEvent = new ExecutionEvent();
		executionEvent.setEventType(getEventType());
		executionEvent.setName(getName());
		createActivity();
		if (!earlyExecute()) {
			return;
		}
		try {
			runAction();
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/** Reports the event of the action, and ends it. */
	protected void reportSuccess() {
		if (done) {
			return;
		}
		done = true;
		if (executionEvent.getText() == null) {
			executionEvent.setText(getInformation());
		}
		beforeReportEvent();
		reportEvent(executionEvent, Constants.EXECUTION_HISTORY_PRIMARY_TEST_ACTIONS);
		finish();
	}

	/** Reports the action as failed by the throwable, and ends it. */
	protected void handleException(Throwable t) {
		if (done) {
			return;
		}
		done = true;
		ExecutionLog.log(ExecutionMessages.INSTANCE, "RPKD0001E_EXECUTION_EXCEPTION", t); //$NON-NLS-1$
		setExecutionEventThrowable(t);
		createFailureVerdictEvent(getEventType());
		reportStatistics(t);
		reportEvent(executionEvent, Constants.EXECUTION_HISTORY_PRIMARY_TEST_ACTIONS);
		finish();
	}

	/** Counts the failure in the statistics of the action. */
	protected void reportStatistics(Throwable t) {
		// plain sockets count none
	}

	protected boolean isDone() {
		return done;
	}

	/** Reports a failed verdict on the event type. */
	public void createFailureVerdictEvent(String eventType) {
		VerdictEvent verdict = makeVerdict(executionEvent.getText() != null ? executionEvent.getText() : getName(), 2 /* fail */, 2, eventType);
		reportVerdict(verdict);
	}

	public void setExecutionEventReason(String reason) {
		executionEvent.setText(reason);
	}

	public void setExecutionEventThrowable(Throwable t) {
		setExecutionEventReason(ExecutionMessages.getMessage("RPKD0001E_EXECUTION_EXCEPTION", t)); //$NON-NLS-1$
	}

	public void appendToEventText(String text) {
		executionEvent.setText(executionEvent.getText() == null ? text : executionEvent.getText() + '\n' + text);
	}

	/** Adds the bytes to the event as a property. */
	public void reportBinaryDataProperty(byte[] bytes) {
		EventProperty property = new EventProperty();
		property.setName("data"); //$NON-NLS-1$
		property.setValue(SckConnectionHolder.getString(bytes));
		executionEvent.addProperty(property);
	}
}

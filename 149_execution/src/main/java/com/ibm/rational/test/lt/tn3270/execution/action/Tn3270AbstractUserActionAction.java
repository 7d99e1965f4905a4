/*
 * Sends one 3270 user action (an AID key plus modified fields) and records its statistics.
 * earlyExecute checks that the connection is a Tn3270ConnectionHolder, caches its encoding and
 * device, and flags a CLEAR key press on the device. performSubstitutions parses the payload into
 * a user action message through the subclass. It then lets each Tn3270DataSub rewrite the updated
 * fields and rebuilds the bytes from the modified message. In beforeReportEvent the sent bytes are
 * replayed into the device buffer, so that the reported buffer and the screenshot show the screen
 * as the action left it.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractSendAction;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionLog;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.execution.dc.Tn3270DataSub;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270FluentFactory;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270ScreenshotFactory;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270UserActionActivity;
import com.ibm.rational.test.lt.tn3270.execution.holder.Tn3270ConnectionHolder;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.execution.stat.Tn3270UserActionStat;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UserActionMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Consumer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public abstract class Tn3270AbstractUserActionAction extends SckAbstractSendAction {
    protected boolean displayable;
    protected boolean screenshotRequested;
	private Tn3270UserActionStat userActionStat = new Tn3270UserActionStat(this);
	/**
	 * Cached in earlyExecute; the screenshot is built from this device.
	 */
	private TN3270Device device;

    public Tn3270AbstractUserActionAction(final IContainer parent, final String name, final String id, final IDataArea _connectionMap, final String _connectionName, final String data) {
        super(parent, name, id, _connectionMap, _connectionName, data, null);
    }

	@Override
	protected boolean earlyExecute() {
		// Counted before the connection check, so a rejected connection still counts as an
		// attempt.
		userActionStat.incrementUserActionAttempts();
		if (connection instanceof Tn3270ConnectionHolder) {
			encoding = ((Tn3270ConnectionHolder) connection).getEncoding();
			device = ((Tn3270ConnectionHolder) connection).getDevice();
			// A leading 'm' (0x6D) is the CLEAR key AID.
			if (bytes.length>0 && bytes[0] == 'm') {
				// The flag is set on the device shared through the connection holder, before the
				// bytes are sent.
				device.setClearKeyPressed(true);
			}
			return true;
		}
		// Both failures are reported through handleException, and returning false stops the send.
		if (connection == null) {
			handleException(new NullPointerException("connection must not be null"));
		} else {
			handleException(new ClassCastException(connection.getClass().getName() + " is not a " + Tn3270ConnectionHolder.class.getName()));
		}
		return false;
	}


	@Override
	protected void reportStatistics(int sentSize) {
		super.reportStatistics(sentSize);
		// Successful sends count as user actions; failures are counted in the throwable overload
		// instead.
		userActionStat.incrementUserActions();
	}
	
	@Override
	protected void reportStatistics(Throwable throwable) {
		super.reportStatistics(throwable);
		userActionStat.incrementUserActionFailures();
	}
	
	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction"; //$NON-NLS-1$
	}

	@Override
	protected void beforeReportEvent() {
		// Update the device's output buffer and the corresponding graphical data stream, if any.
		if(screenshotRequested || wouldReportAll()) {
			final Tn3270ConnectionHolder tn3270ConnectionHolder = (Tn3270ConnectionHolder) connection;
            final TN3270DataStream dataStream = tn3270ConnectionHolder.getDataStream();
            if (dataStream != null) {
                // Built over the current bytes, which performSubstitutions may have replaced.
                final InputStream is = new ByteArrayInputStream(bytes);
                try {
					updateDeviceBuffer(dataStream, is);
					// Displayable actions get a device buffer report and a screenshot; otherwise
					// the raw payload goes through super.logPayload, because this class's own
					// override only sets a flag.
					if (displayable) {
						if (wouldReportAll()) {
							tn3270ConnectionHolder.reportDeviceBuffer(this, executionEvent, "3270-user-action");
						}
                        logScreenshot();
					} else {
                        super.logPayload();
					}
				} catch (final IOException e) {
					// Shouldn't occur since the InputStream used in constructor comes from a byte array.
				}
            }
		}
	}

	protected abstract TN3270UserActionMessage getUserAction(final TN3270DataStream dataStream, final InputStream is) throws IOException;

	protected abstract byte[] getModifiedBytes(final TN3270UserActionMessage uaMessage) throws IOException;

	// Updates the device's output buffer from the given user action stream.
	protected abstract void updateDeviceBuffer(final TN3270DataStream dataStream, final InputStream is) throws IOException;

	protected void performSubstitutions() {
		final Tn3270ConnectionHolder tn3270ConnectionHolder = (Tn3270ConnectionHolder) connection;
		final TN3270DataStream dataStream = tn3270ConnectionHolder.getDataStream();
		final InputStream is = new ByteArrayInputStream(bytes);
		try {
			// A null message leaves bytes unchanged and logs a substitution failure to both logs.
			final TN3270UserActionMessage userActionMessage = getUserAction(dataStream, is);
			if (userActionMessage != null) {
				// Extract the updated fields.
				final List<TN3270UpdatedField> updatedFields = dataStream.parseUserAction(userActionMessage);
				for (Object dataSub : dataSubs) {
			        // Pass the updated fields list to the data substituters.
					((Tn3270DataSub) dataSub).substituteData(dataStream, updatedFields, this);
				}
		        // Subsitutions were performed on the fields: update the user action message.
				TN3270UpdatedField[] updatedFieldsArray = updatedFields.toArray(new TN3270UpdatedField[updatedFields.size()]);
				final TN3270UserActionMessage modifiedUserActionMessage = dataStream.modifyUserAction(userActionMessage, updatedFieldsArray);
				// The bytes to send are replaced only here; any throw before this line leaves the
				// original payload.
				bytes = getModifiedBytes(modifiedUserActionMessage);
			} else {
				log("RP3D0013E_SUBSTITUTION_FAILED"); //$NON-NLS-1$
				ExecutionLog.log(Tn3270ExecutionMessages.INSTANCE, "RP3D0013E_SUBSTITUTION_FAILED"); //$NON-NLS-1$
			}
		} catch (final Throwable t) {
			log("RP3D0011E_SUBSTITUTION_EXCEPTION", t); //$NON-NLS-1$
			ExecutionLog.log(Tn3270ExecutionMessages.INSTANCE, "RP3D0011E_SUBSTITUTION_EXCEPTION", t); //$NON-NLS-1$
		}
	}

	/**
	 * Always false.
	 */
	protected boolean reportSubstitutionIssue() {
        return false;
	}
		
	@Override
	protected void createActivity() {
		if (shouldCreateLogApiElement()) {
			setLogApiElement(TN3270FluentFactory.getInstance().startUserAction(getParentLogApiElement(), connectionName, name));
		}
	}
	
	public void eventTN3270(Consumer<TN3270UserActionActivity> event) {
		event(TN3270UserActionActivity.class, event);
	}
	
	@Override
	protected void logPayload() {
		screenshotRequested = true;
	}

    private void logScreenshot() {
		// The screenshot reflects the device after updateDeviceBuffer; XML errors are logged and
		// do not fail the action.
		if(screenshotRequested) {
			eventTN3270(a -> {
				try {
					a.screenshot(TN3270ScreenshotFactory.createScreenshot(device));
				} catch (final ParserConfigurationException | TransformerException e) {
		            log("RP3D0030E_SCREENSHOT_EXCEPTION", e);
		            ExecutionLog.log(Tn3270ExecutionMessages.INSTANCE, "RP3D0030E_SCREENSHOT_EXCEPTION", e); //$NON-NLS-1$
				}
			});
		}
    }

}

/*
 * Receives one 3270 screen from the server and reports its outcome, statistics and, when
 * displayable, a screenshot. earlyExecute checks that the connection is a Tn3270ConnectionHolder
 * and caches its encoding, device and data stream. Those cached values are then used by the
 * subclass's receiveScreen, by data harvesting and by screenshots. stepExecute ends the step when
 * data is ready, on either kind of timeout, or at end of stream. Screen counters are kept next to
 * the inherited socket statistics. For displayable actions, logPayload only sets a flag, and
 * beforeReportEvent later turns that flag into a screenshot of the device.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractReceiveAction;
import com.ibm.rational.test.lt.execution.socket.holder.SckInterruptedIOException;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionLog;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.execution.dc.Tn3270DataHarvester;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270FluentFactory;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270ScreenActivity;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270ScreenshotFactory;
import com.ibm.rational.test.lt.tn3270.execution.holder.Tn3270ConnectionHolder;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.execution.stat.Tn3270ScreenStat;
import com.ibm.rational.test.lt.tn3270.execution.vp.Tn3270RuntimeContentVP;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.utils.AppendableByteArrayInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.util.function.Consumer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public abstract class Tn3270AbstractScreenAction extends SckAbstractReceiveAction {
	// Input stream where we record received packets.
    protected AppendableByteArrayInputStream incomingInputStream;
    /**
     * Copied from the connection holder in earlyExecute, so they are null until that call
     * succeeds.
     */
    protected TN3270Device device;
    protected TN3270DataStream dataStream;
    /**
     * When true, received bytes are not logged raw; a screenshot of the device is logged instead.
     */
    protected boolean displayable;
    protected boolean screenshotRequested;
    protected boolean emptyScreen;
	private Tn3270ScreenStat screenStat = new Tn3270ScreenStat(this);
	/**
	 * Set in stepExecute when data is ready; a negative value keeps the screen out of the screen
	 * counter.
	 */
	private int screenResponseTime;

	public Tn3270AbstractScreenAction(IContainer parent, String name,
			String id, IDataArea _connectionMap, String _connectionName) {
		super(parent, name, id, _connectionMap, _connectionName, null);
	}

	public void setEmptyScreen(boolean emptyScreen) {
		this.emptyScreen = emptyScreen;
	}
	
	@Override
	protected boolean earlyExecute() {
		// Counted before the connection check, so a connection that fails the check still counts
		// as an attempt.
		screenStat.incrementScreenAttempts();
		if (connection instanceof Tn3270ConnectionHolder) {
			Tn3270ConnectionHolder tn3270ConnectionHolder = (Tn3270ConnectionHolder) connection;
			encoding = tn3270ConnectionHolder.getEncoding();
			device = tn3270ConnectionHolder.getDevice();
			dataStream = tn3270ConnectionHolder.getDataStream();
			return true;
		}
		// Both failures go through handleException, and returning false stops the action before
		// any receive starts.
		if (connection == null) {
			handleException(new NullPointerException("connection must not be null"));
		} else {
			handleException(new ClassCastException(connection.getClass().getName() + " is not a " + Tn3270ConnectionHolder.class.getName()));
		}
		return false;
	}

	@Override
	protected void earlyStartReceive() throws Exception {
		connection.initiateReceive(this, timeout);
	}

	@Override
	protected boolean stepExecute() {
        if (connection.isReadReady()) {
            // Time from the last connect or send to the last read, e.g. 1500 - 1200 gives 300; the
            // long difference is cast to int.
            screenResponseTime = (int) (connection.getLastActionTimeStamp() - connection.getLastConnectOrSendTimeStamp());
            receiveScreen();
            // success or failure
        } else if (connection.isReadInitiatedTimeout()) {
            handleException(new SckInterruptedIOException(SckInterruptedIOException.TimeoutSituation.waitingForFirstByte, timeout));
        } else if (connection.isReadContinuedTimeout()) {
            handleException(new SckInterruptedIOException(SckInterruptedIOException.TimeoutSituation.waitingForEndCondition, timeout));
        } else if (connection.isEndOfStream()) {
            handleException(new EOFException(ExecutionMessages.getMessage("END_OF_STREAM_REACHED")));
        } else {
            return false; // no final result
        }
        return true; // got a final result
	}
	
	/**
	 * Called by stepExecute once data is ready; implementations must report success or failure,
	 * and receiveScreenSuccess is the success path.
	 */
	protected abstract void receiveScreen();
	
	protected void receiveScreenSuccess() {
		receiveSuccess();
	}
	
	@Override
	protected void reportStatistics(final int size, final int responseTime,
			final int lastNetServerTime, final boolean success) {
		super.reportStatistics(size, responseTime, lastNetServerTime, success);
		// Only non-negative times are added, so a negative difference from stepExecute is left out
		// of the screen counter.
		if(screenResponseTime >= 0) {
			screenStat.incrementScreens(screenResponseTime);
		}
	}
	
	@Override
	protected void reportStatistics(Throwable throwable, final int size, final int responseTime, final int lastNetServerTime) {
        super.reportStatistics(throwable, size, responseTime, lastNetServerTime);
        // Timeouts from stepExecute are counted apart from every other failure, such as end of
        // stream or a bad connection.
        if(throwable instanceof SckInterruptedIOException) {
	        screenStat.incrementScreenTimeouts();
	    } else {
	        screenStat.incrementScreenFailures();
	    }
	}

	@Override
	protected void beforeReportEvent() {
        // The device buffer is reported only at full reporting level, while the screenshot depends
        // on the flag that logPayload set.
        if (displayable && connection instanceof Tn3270ConnectionHolder) {
            if (wouldReportAll()) {
                ((Tn3270ConnectionHolder) connection).reportDeviceBuffer(this, executionEvent, "3270-screen");
            }
            logScreenshot();
		}
	}

	@Override
	public void preFinish() {
		if (incomingInputStream != null) {
			try {
				// A close failure is ignored, and the field is cleared so a later preFinish does
				// nothing.
				incomingInputStream.close();
			} catch (IOException e) {
			}
			incomingInputStream = null;
		}
		super.preFinish();
	}

	@Override
	protected void performDataHarvesters() {
		// Each harvester is cast to Tn3270DataHarvester and reads from the cached device; a
		// failure is logged to both logs and the loop goes on.
		for (final Object dh : dataHarvesters) {
            try {
            	((Tn3270DataHarvester) dh).harvestData(device);
            } catch (final Throwable t) {
                log("RP3D0010E_HARVEST_EXCEPTION", t);
                ExecutionLog.log(Tn3270ExecutionMessages.INSTANCE, "RP3D0010E_HARVEST_EXCEPTION", t); //$NON-NLS-1$
            }
        }
	}

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen"; //$NON-NLS-1$
	}

	@Override
	protected String getVPEventType(final Class<?> clazz) {
		// Only the runtime content VP maps to the socket content VP event; any other class is
		// reported as a custom VP.
		if (clazz.equals(Tn3270RuntimeContentVP.class)) {
			return "com.ibm.rational.test.lt.core.socket.model.SckContentVP";
		}
		return "com.ibm.rational.test.lt.core.socket.model.SckCustomVP";
	}

	@Override
    protected String getInformation() {
		// The timeout is divided by 1000 with integer division, so 30000 is shown as 30 and 1500
		// as 1.
		return ExecutionMessages.getMessage("RECEIVE_RESPONSE_TIMEOUT",
                Long.toString(timeout / 1000L));
	}
	
	public TN3270Device getDevice() {
		return device;
	}
	
	@Override
	protected void createActivity() {
		if (shouldCreateLogApiElement()) {
			// The screen log element is created only when allowed and is placed under the parent's
			// element.
			setLogApiElement(TN3270FluentFactory.getInstance().startScreen(getParentLogApiElement(), connectionName, name));
		}
	}

	protected void eventTN3270(Consumer<TN3270ScreenActivity> event) {
		event(TN3270ScreenActivity.class, event);
	}
	
	@Override
	protected void logPayload(final byte[] receivedBytes) {
		// Displayable screens defer logging to beforeReportEvent, where the screenshot is built
		// from the device state instead of the raw bytes.
		if(displayable) {
			screenshotRequested = true;
		} else {
	        super.logPayload(receivedBytes);
		}
	}

    private void logScreenshot() {
		if(screenshotRequested) {
			// The screenshot is built from the current device state; XML building or transform
			// errors are logged, not rethrown.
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

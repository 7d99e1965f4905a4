/*
 * Gathers Citrix update-protocol trace messages while loading, then replays them in order into the
 * current behavior-model updater to update the test model. Calls must run init, then load for each
 * message, then process, complete and terminate. Screen-capture data messages are held and
 * attached to the next screen capture event, and the last recording-toggle state is remembered so
 * complete can close an enabled span.
 */
package com.ibm.rational.test.lt.testgen.citrix.traceReader;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixEventFactory;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixRecordConstants;
import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenCaptureEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ToggleRecordingEvent;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Control Citrix events generation from LT trace files when
 * using the trace to update the behavior (.testsuite) model
 */
public class CitrixUpdateProtocolHandler implements IC2ProtocolHandler {
	/**
	 * Set only by process, so complete does nothing when process never ran.
	 */
	private CitrixBehaviorModelUpdater writer;
	private ArrayList msgList;
	/**
	 * Bytes wait here for the next ScreenCaptureEvent; a second data message before one arrives
	 * replaces the first.
	 */
	private byte[] lastSnapshotData;
	/**
	 * Holds the enable flag of the most recent ToggleRecordingEvent seen by process.
	 */
	private boolean enabledState;
	
	public CitrixUpdateProtocolHandler() {
	}

	/**
	 * Must run before load, which adds to msgList.
	 */
	public void init() {
		msgList = new ArrayList();
		enabledState = false;
	}
	
	/**
	 * Only payload messages whose vendor, protocol and version all match exactly are kept for
	 * process; any other message is declined.
	 */
	public LoadResponse load(Msg msg) {
		if ((msg instanceof PayloadMsg)
				&& "IBM".equals(msg.getVendor())
				&& "CTXUPDT".equals(msg.getProtocol())
				&& "6.1.2".equals(msg.getVersion())) {
			msgList.add(msg);
			return LoadResponse.SUPPORT_TRANSIENT;
		} 
		return LoadResponse.DO_NOT_SUPPORT;
	}

	public void process(LTTest testSuite) {
		try{
			writer = CitrixBehaviorModelUpdater.getCurrentBehaviorModelUpdater();
			writer.init(null);
			for (Iterator iterator = msgList.iterator(); iterator.hasNext();) {
				PayloadMsg next = (PayloadMsg) iterator.next();
				// screen capture data message, attached to the next screen capture event
				if (next.getType() == CitrixRecordConstants.SCREEN_CAPTURE_DATA) {
					lastSnapshotData = next.getBytes();
				} else {
					// The factory may return null, and such messages are skipped.
					ICitrixEvent evt = CitrixEventFactory.createCitrixEvent(next);
					if (evt != null) {
						if (lastSnapshotData != null
								&& (evt instanceof ScreenCaptureEvent)) {
							((ScreenCaptureEvent)evt).setData(lastSnapshotData);
							// Clearing keeps the bytes from attaching to a later capture event
							// too.
							lastSnapshotData = null;
						}
						if (evt instanceof ToggleRecordingEvent) {
							enabledState = ((ToggleRecordingEvent) evt).isEnable();
						}
						writer.processEvent(evt);
					}
				}
			}
		} catch (Error e) {
			// Only Errors are logged and rethrown here; exceptions pass through unlogged.
			Log.log(CitrixPlugin.getDefault(), "RPIG0005E_UNEXPECTED_EXCEPTION", e);
			throw e;
		}
	}

	public void complete() {
		if(writer != null) {
			// Make sure that if we left in an enabled state that at the end of the behaviour we have a disable action to keep the model consistent.
			if (enabledState) {
				ToggleRecordingEvent disableEvent = new ToggleRecordingEvent();
				disableEvent.setEnable(false);
				writer.processEvent(disableEvent);
			}
			// Runs after the closing disable event so the model receives it before finishing.
			writer.finish();
		}
	}

	public void terminate() {
		CitrixBehaviorModelUpdater.disposeCurrentBehaviorModelUdapter();
	}
}

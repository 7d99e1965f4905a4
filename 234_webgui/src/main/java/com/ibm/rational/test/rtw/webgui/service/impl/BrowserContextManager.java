package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.service.IConnectedState;
import com.ibm.rational.test.rtw.webgui.service.IJsonEventListerner;
import com.ibm.rational.test.rtw.webgui.service.IRecordingState;
import com.ibm.rational.test.rtw.webgui.service.ISetForRecordingState;
import com.ibm.rational.test.rtw.webgui.service.IState;
import com.ibm.team.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This Singelton class manages all recorder sessions based on the state they
 * are currently in. Happens Concurrently
 * 
 */

public final class BrowserContextManager {

	/**
	 * Insertion ordered, so getCurrentRecordingBrowserContext finds the earliest inserted
	 * recording context. Accessed under this object's monitor.
	 */
	private LinkedHashMap<String, BrowserContext> browContexts;

	/**
	 * Private constructor for singleton class BrowserContextManager.
	 */
	private BrowserContextManager() {
		browContexts = new LinkedHashMap<String, BrowserContext>(10, 0.75f, false);
	}

	/** The Constant INSTANCE. */
	public static BrowserContextManager INSTANCE = new BrowserContextManager();

	/**
	 * This method handles the event that is sent by an appropriate client.
	 * 
	 * @param browserUid
	 *            the browser uid
	 * @param webUrl
	 *            the web url
	 * @return boolean value indicating whether it has NewSession or existing
	 *         session. Based on this, JavaScript communication flow is
	 *         determined.
	 */
	public synchronized boolean registerHeartBeat(String browserUid, String webUrl, String browserType) {
		// Returns true only when the context is already recording. Otherwise the context is put
		// into ConnectedState, which stamps the heartbeat time, and the result is false.
		if ((browserUid == null) || browserUid.isEmpty())
			return false;
		// A numeric id is a process id, not unique across browser types, so it is keyed as
		// TYPE_pid; "chrome" with "1234" gives "CHROME_1234". postJsonEvents builds the same form
		// of key from the enum name.
		if (isRunningBrowser(browserUid)) {
			browserUid = new StringBuilder().append(browserType.toUpperCase()).append("_").append(browserUid).toString();
		}
		BrowserContext bContext = browContexts.get(browserUid);
		if (bContext == null) {
			bContext = new BrowserContext(browserUid, webUrl, browserType);
			browContexts.put(browserUid, bContext);
		}
		bContext.updateUrlIfNeeded(webUrl);
		bContext.updateBrowseTypeIfNeeded(browserType);
		IState cs = bContext.getState();
		if (cs instanceof IRecordingState) {
			return true;
		}
		// An existing ConnectedState is reused, so doAction only refreshes its heartbeat; any
		// other state is replaced.
		if (!(cs instanceof ConnectedState)) {
			cs = new ConnectedState();
		}
		cs.doAction(bContext);
		return false;
	}

	/**
	 * Sets the browser for recording state.
	 *
	 * @param browserUid
	 *            the new browser for recording state
	 */
	public synchronized void setBrowserForRecordingState(String browserUid) {
		// Creates a context only if none exists under this id; an existing context keeps its
		// current state.
		if ((browserUid != null) && (browContexts.get(browserUid) == null)) {
			// The type stays null until a heartbeat supplies one, and isValidContext is false
			// until a URL arrives.
			BrowserContext bContext = new BrowserContext(browserUid, "", "");
			browContexts.put(browserUid, bContext);
			ISetForRecordingState cs = new SetForRecordingState();
			bContext.setState(cs);
		}
	}

	/*
	 * associates the web recorder delegate to the browser instance
	 */
	public synchronized void associateWebRecorderDelegate(String browserUid,
			WebGuiRecorderDelegate webRecorderDelegate) {
		if (browserUid == null || webRecorderDelegate == null)
			return;
		BrowserContext bContext = browContexts.get(browserUid);
		if (bContext != null) {
			// The delegate is notified only when a context already exists for this id.
			WebGuiBrowserInstanceMessage message = new WebGuiBrowserInstanceMessage(browserUid);
			webRecorderDelegate.messageReceived(message);
		}
	}

	/**
	 * Start recording.
	 *
	 * @param browserUid
	 *            the browser uid
	 * @param recorderListener
	 *            the recorder listener
	 * @return true, if successful
	 */
	public synchronized boolean startRecording(String browserUid, IJsonEventListerner recorderListener) {
		if ((browserUid == null) || browserUid.isEmpty())
			return false;
		BrowserContext bContext = browContexts.get(browserUid);
		if (bContext == null)
			return false;
		IState cs = bContext.getState();
		// Recording starts only from the connected or set-for-recording state; a context that is
		// already recording, or in any other state, gives false.
		if (!(cs instanceof ConnectedState) && !(cs instanceof ISetForRecordingState)) {
			return false;
		}
		// Each start installs a new RecordingState with this single listener.
		RecordingState rs = new RecordingState();
		rs.addJsonEventListener(recorderListener);
		rs.doAction(bContext);
		return true;
	}

	/**
	 * Gets the browser context for a given browser id.
	 *
	 * @param browserId
	 *            the browser id
	 * @return the browser context
	 */
	public synchronized BrowserContext getBrowserContext(String browserId) {

		if ((browserId == null) || browserId.isEmpty())
			return null;
		return browContexts.get(browserId);
	}

	/**
	 * Stop recording.
	 *
	 * @param browserUid
	 *            the browser uid
	 */
	public synchronized void stopRecording(String browserUid) {
		if ((browserUid == null) || browserUid.isEmpty())
			return;
		IState cs;
		BrowserContext bContext = browContexts.get(browserUid);
		if (bContext == null) {
			return;
		}

		cs = bContext.getState();
		// After stopping, this context and every other recording context of the same browser type
		// share one new ConnectedState instance, stamped with the time of this call.
		if (cs instanceof IRecordingState) {
			((IRecordingState) cs).stopRecording();

			cs = new ConnectedState();
			cs.doAction(bContext);
			BrowserContext.BROWSER_CLIENT_TYPE bClientType = bContext.getBrowserType();
			for (BrowserContext b : browContexts.values()) {
				if (b != null && b.getBrowserType() != null && b.getBrowserType().equals(bClientType)
						&& (b.getState() instanceof RecordingState)) {
					cs.doAction(b);
				}
			}

		}
		// Runs even when nothing was recording, so stale connected contexts are dropped on every
		// stop call.
		refreshConnectedBrowsers();
	}

	/**
	 * Post json events.
	 *
	 * @param rdc
	 *            the rdc
	 */
	public synchronized void postJsonEvents(RecorderDataContext rdc) {
		if (rdc == null) {
			return;
		}
		// A numeric id is rewritten as TYPE_pid using the type of the current recording context,
		// matching the key that registerHeartBeat creates.
		if (isRunningBrowser(rdc.getBrowserId())) {
			// if this is windows recording it means that browser IDs of HTML
			// recording browser are not UID , they
			// are only PID numbers. Its this case that uniquely rename browser ID as
			// browserType(not instance)_PID
			BrowserContext bc = getCurrentRecordingBrowserContext();
			if ((bc != null) && (bc.getBrowserType() != null)) {
				rdc.browserId=new StringBuilder(bc.getBrowserType().toString()).append("_").append(rdc.getBrowserId()).toString();
			}
		}
		BrowserContext bContext = browContexts.get(rdc.getBrowserId());
		// Unknown or merely connected sources join the current recording. An unknown id is
		// registered first. A connected one starts recording with the same listener when its
		// browser type and host match the recording context.
		if (bContext == null || bContext.getState() instanceof ConnectedState) {
			// means that web recorder is running on windows or local host or the one which
			// didn't register using registerHearBeat API
			// the recording is happening on local host machine
			BrowserContext bc = getCurrentRecordingBrowserContext();
			if (bc == null)
				return;
			if (bContext == null)
				registerHeartBeat(rdc.getBrowserId(), getWebUrl(rdc), bc.getBrowserType().toString());
			bContext = browContexts.get(rdc.getBrowserId());
			if (bContext.getState() instanceof ConnectedState) {
				if ((bc.getBrowserType().equals(bContext.getBrowserType())
						&& (bc.getHostUrl().equals(bContext.getHostUrl())))) {
					// This is for local host and windows recording
					startRecording(rdc.getBrowserId(), ((RecordingState) bc.getState()).getListeners());
				}
			}
		}
		// Events are forwarded only if the context ends up recording; otherwise they are dropped.
		IState rs = bContext.getState();
		if (rs instanceof IRecordingState) {
			((IRecordingState) rs).processJsonEvents(rdc);
		}

	}

	/**
	 * Gets the web url.
	 *
	 * @param rdc
	 *            the rdc
	 * @return the web url
	 */
	private String getWebUrl(RecorderDataContext rdc) {
		if (rdc == null) {
			return null;
		}
		JSONObject jObject = rdc.getJsonObject();
		if (jObject == null) {
			return null;
		}
		// Only a String stored under "currentUrl" is used; a missing key or any other type gives
		// null.
		Object retVal = jObject.get("currentUrl");
		if (!(retVal instanceof String)) {
			return null;
		}
		return (String) retVal;
	}

	/**
	 * The caller must hold the monitor. Returns the first recording context in insertion order, or
	 * null.
	 */
	private BrowserContext getCurrentRecordingBrowserContext() {

		for (BrowserContext bc : browContexts.values()) {
			if (bc.getState() instanceof RecordingState) {
				return bc;
			}
		}
		return null;
	}

	/**
	 * As the name suggests, refreshes the available connected browsers
	 * periodically
	 */
	private synchronized void refreshConnectedBrowsers() {
		if (browContexts == null || browContexts.size() == 0) {
			return;
		}
		IState cs;
		// Iterates over a copy because contexts are removed from the map inside the loop.
		ArrayList<BrowserContext> browserContext = new ArrayList<BrowserContext>(browContexts.values());
		for (BrowserContext bc : browserContext) {
			cs = bc.getState();
			if (cs instanceof ConnectedState && bc.getBrowserType() != null) {
				// A connected context silent longer than its type's timeout is removed from the
				// map and then marked disconnected. With Chrome at 5000 ms, a heartbeat 6000 ms
				// old drops it.
				if ((System.currentTimeMillis() - ((IConnectedState) cs).getLastHeartBeat()) > bc.getBrowserType()
						.getTimeOut()) {
					browContexts.remove(bc.getBrowserId());
					DisconnectedState ds = new DisconnectedState();
					ds.doAction(bc);
				}
			}
		}
	}

	/**
	 * Gets the connected browser.
	 *
	 * @return the connected browser
	 */
	public synchronized List<BrowserContext> getConnectedBrowser() {
		try {
			// Refreshing first limits the result to contexts with a recent heartbeat. The result
			// is a new list; an empty map or a failure gives an empty immutable list.
			if (browContexts.size() > 0) {
				refreshConnectedBrowsers();
				ArrayList<BrowserContext> connectedBrowser = new ArrayList<BrowserContext>();
				for (BrowserContext bc : browContexts.values()) {
					if (bc.isValidContext() && (bc.getState() instanceof ConnectedState)) {
						connectedBrowser.add(bc);
					}
				}

				return connectedBrowser;
			}
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,
						"CRRTWW0029E_RECORDER_CONNECTEDBROWSERLISTEXCEPTION", 69, e);
		}
		return Collections.emptyList();
	}

	/**
	 * Removes all browser contexts.
	 */
	public synchronized void removeAll() {
		// Clears every context, whatever its state.
		browContexts.clear();
	}

	/**
	 * This method helps to guess if the recording is coming below running browser
	 * id id recording is windows short pid is delivered as browserId The three
	 * browsers chrome,firefox, ie 32 bit the client provides the pid as the browser
	 * ID If the browserId is UUID, It cannot parsed as a integer.
	 * 
	 * @param uid the UID
	 * @return boolean
	 */
	private boolean isRunningBrowser(String uid) {
		// Any string that Integer.parseInt accepts counts, such as "1234" or "-5". A UUID, null,
		// or a value beyond int range gives false.
		try {
			Integer.parseInt(uid);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;

	}

}

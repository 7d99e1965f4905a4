/*
 * Drives a Citrix recording session: it opens a recorder window, optionally runs a replay engine
 * first, connects a Citrix client, and turns client, mouse, keyboard and session events into trace
 * events through a TraceWriter. Control reaches it through init, then run, then OLE client events
 * (connect, logon, failures, disconnect), then annotation commands that arrive through
 * handleCommand and are dispatched by processAnnotation. The window, writer, snapshot manager and
 * options are shared by all of these paths. Every state change is reported twice, as a numeric
 * STATE control message to the data processor and as a RecorderState on the window.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixSession;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.kernel.CXPlayer;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.core.citrix.log.ExecutionLog;
import com.ibm.rational.test.lt.core.citrix.log.ExecutionLogListener;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualMachineEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.ICXPool;
import com.ibm.rational.test.lt.execution.citrix.core.ICXPoolStrategy;
import com.ibm.rational.test.lt.execution.citrix.standalone.StandaloneExecutionEngine;
import com.ibm.rational.test.lt.recorder.citrix.events.AnnotationEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ConnectionEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ICAEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ResponseTimeEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.SessionCommandEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.SessionDescriptionEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util.TRUtils;
import com.ibm.rational.test.lt.recorder.citrix.recorder.listener.KeyboardListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder.listener.MouseListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder.listener.SessionListener;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.widgets.Display;

public class CitrixRecorderAgent extends RecorderAgent implements IClientListenerProvider, SnapshotTrackerListener, ExecutionLogListener {

	public static final String tempFile = "shot.bmp";

	public static final String USE_FILE_SYSTEM_FOR_SNAPSHOTS_PROPERTY = "SNAPSHOTS_USE_FILESYSTEM";
	/**
	 * The trailing space is part of the prefix, so sendErrorMessageToDataProcessor appends the
	 * message directly, e.g. "CITRIX_REC_ERROR " followed by a stack trace.
	 */
	public static final String ERROR_MESSAGE_PREFIX = "CITRIX_REC_ERROR "; 
	public static final String CONTROL_MESSAGE_PREFIX = "CITRIX_REC_CONTROL";
	public static final String UI_MESSAGE_PREFIX = "CITRIX_UI_KEY";
	public static final String PREVIEW_PREFIX = "PREVIEW_KEY";
	public static final String SNPPREFS_PREFIX = "SNPPREFS_KEY";
	public static final String SNPSYNCH_PREFIX = "SNPSYNCH_KEY";

	/**
	 * Read once at class load; any value of the system property, even an empty one, turns
	 * file-system snapshots on.
	 */
	private static boolean useFileSystemForSnapshotsValue = System.getProperty(
			USE_FILE_SYSTEM_FOR_SNAPSHOTS_PROPERTY) != null;

	public static boolean useFileSystemForSnapshots() {
		return useFileSystemForSnapshotsValue;
	}
	
	public RecorderWindow getWindow() {
		return window;
	}
	
	/**
	 * Filled by init from the command line and read by every later step; run and onConnection rely
	 * on init having been called first.
	 */
	private CitrixRecorderAgentOptions options = new CitrixRecorderAgentOptions();
	private RecorderWindow window;
	/**
	 * Created in init; every trace event, snapshot and annotation is written through it, and its
	 * detailed-recording flag drives the state chosen after a stop.
	 */
	private TraceWriter writer;
	/**
	 * Set only by forceStop, so that the disconnect-triggered complete() skips the completion
	 * notification.
	 */
	private boolean stopRequested;
	/**
	 * Null until onConnection, so setRecorderEnabled and complete check for null before using it.
	 */
	private SnapshotManager snapshotManager;
	private SnapshotTracker tracker;
	private StandaloneExecutionEngine engine;
	/**
	 * Set by the logon listener; doStop uses it to choose logoff over disconnect.
	 */
	private boolean hasLoggedOn;
	private CitrixReplayUnit citrixTestExecutionUnit;
	
	/**
	 * Maps a color depth to a code by ranges: depths up to 16 are shifted right by two (16 gives
	 * 4, 8 gives 2, 4 gives 1), 24 gives 8, 32 gives 16, and any other depth such as 20 falls back
	 * to 4.
	 */
	static final int getColorCodeFromColorDepth(int colorDepth) {
		if(colorDepth <= 16) {
			return colorDepth >> 2;
		}
		if(colorDepth == 24) {
			return 8;
		}
		if(colorDepth == 32) {
			return 16;
		}
		return 4;
	}
	
	/**
	 * Each retry waits 100 ms, so onConnection polls the color depth for at most about three
	 * seconds.
	 */
	private static final int MAX_CLIENT_PROP_RETRY = 30;
	
	/**
	 * Runs from the connect listener once the client reports a connection; all failures are caught
	 * and forwarded as stack traces so the OLE event handler never throws.
	 */
	protected void onConnection() {
		try {
			// write ICA file
			final CXSessionOptions so = options.getSessionOptions();
			// The ICA file event is written only when an ICA file is set and no web-interface
			// replay class is configured.
			if(so.icaFile != null && options.getHttpTestReplayClass() == null) {
				ICAEvent icae = new ICAEvent();
				icae.setFilename(so.icaFile);
				writer.writeTrace(icae);
			}
			
			// install listeners
			ICitrixClient client = window.getClient();
			// The snapshot manager and session listeners need the live client and session, so they
			// can be set up only after the connection exists.
			initializeSnapshotManager(client);
			installSessionListeners(client.getSession());
			
			sendCitrixUiMessage("RECORDER_CONNECTED");
			// no replay and recording disabled at start
			if (options.getCitrixTestReplayClass() == null && options.isStartWithRecordingDisabled()) {
				sendCitrixUiMessage("REPLAY_ADVANCE_INVITE");
				sendStateChangeToDataProcessor((short) 2);
				window.recorderStateChanged(RecorderState.CONNECTED_IDLE);
			}
			// recording enabled at start
			else if (!options.isStartWithRecordingDisabled()) {
				sendCitrixUiMessage("RECORDER_STARTED");
				sendStateChangeToDataProcessor((short) 4);
				window.recorderStateChanged(RecorderState.CONNECTED_RECORDING);
			}

			ConnectionEvent ce = new ConnectionEvent();
			// The connection target is chosen by precedence: web-interface test path first, then
			// server address with its initial program, then published application, else an empty
			// host.
			if(options.getHttpTestPath() != null) {
				ce.setWebInterfaceTest(options.getHttpTestPath());
			}
			else if(so.address != null) {
				ce.setHost(so.address);
				if(client.getPropertyInitialProgram() != null) {
					ce.setInitialProgram(client.getPropertyInitialProgram());
				}
				else {
					ce.setInitialProgram("");
				}				
			}
			else if(so.application != null) {
				ce.setPublishedApplication(so.application);
			}
			else {
				ce.setHost("");
			}
			
			int attempts = MAX_CLIENT_PROP_RETRY;
			// The client may report a color depth of 0 right after connecting, so it is polled
			// until it becomes non-zero or the retries run out.
			while((attempts-- > 0)
				&& (client.getSessionColorDepth() == 0)) {
				Thread.sleep(100);
			}
			// If the depth is still 0, the values requested in the session options are recorded
			// instead of the ones in effect.
			if(client.getSessionColorDepth() == 0) {
				sendDebugMessageToDataProcessor("Could not get session color and resolution from the Citrix client, recording desired values instead");
				ce.setColor(so.desiredColor);
				ce.setHres(so.desiredHres);
				ce.setVres(so.desiredVres);
			}
			else {
				// Width and height go to Hres and Vres respectively, matching the desired-value
				// branch above.
				ce.setColor(getColorCodeFromColorDepth(client.getSessionColorDepth()));
				ce.setVres(client.getSessionHeight());
				ce.setHres(client.getSessionWidth());
			}
			
			ce.setReliable(client.getPropertyReliable());
			ce.setCompression(client.getPropertyCompress());
			ce.setEncryption(true);
			ce.setQueueInput(so.queueInput);
			ce.setApiVersion(client.getInterfaceVersion());
			ce.setEncryptionLevel(client.getPropertyEncryptionLevelSession());
			ce.setUsername(so.username);
			ce.setPassword(so.password);
			ce.setDomain(so.domain);
			ce.setOtherOptions(so.otherOptions);
			ce.setBrowserProtocol(so.browserProtocol);
			ce.setBrowserAddress(so.browserAddress);
			ce.setBrowserPort(so.browserPort);
			
			// This write has its own handler so that a failure here still lets the session
			// description event below be written.
			try {
				writer.writeTrace(ce);
			}
			catch(Exception e) {
				sendExceptionToDataProcessor(e);
			}
			
			if(options.getTestDescription() != null) {
				SessionDescriptionEvent sde = new SessionDescriptionEvent();
				sde.setDescription(options.getTestDescription());
				writer.writeTrace(sde);
			}
		}
		catch(Exception e) {
			sendExceptionToDataProcessor(e);
		}
	}

	/**
	 * Modes 0, 1 and 2 select no automatic snapshots, timer snapshots and window-creation
	 * snapshots; any other value leaves the manager in its constructed mode. Snapshots start
	 * enabled unless recording is disabled at start.
	 */
	private void initializeSnapshotManager(ICitrixClient client) {
		snapshotManager = new SnapshotManager(client, window, writer, !options.isStartWithRecordingDisabled());
		switch(options.getSnapshotMode()) {
			case 0:
				snapshotManager.setNoAutoSnapshotMode();
				break;
			case 1:
				snapshotManager.setTimerSnapshotMode(options.getSnapshotTimerInterval());
				break;
			case 2:
				snapshotManager.setWindowCreationSnapshotMode(options.isSnapshotFilterSimpleWindows());
				break;
		}
	}
	
	/**
	 * Each listener below is registered under a numeric client event id in installClientListeners
	 * and removed under the same id in uninstallClientListeners.
	 */
	private OleListener connectListener = new OleListener() {
			public void handleEvent(OleEvent event) {
				onConnection();
			}
		};
	
	private OleListener logonListener = new OleListener() {
			public void handleEvent(OleEvent event) {
				hasLoggedOn = true;
				sendCitrixUiMessage("RECORDER_LOGON");
			}			
		};

	private OleListener connectFailListener = new OleListener() {
			public void handleEvent(OleEvent event) {
				// The error text comes from the client's last error code at the moment the failure
				// event is handled.
				sendCitrixUiMessage("RECORDER_CONNECT_FAIL", getLastErrorMessage(window.getClient()));
				sendCitrixUiMessage("RECORDER_CONNECT_FAIL_DETAILS");
			}			
		};
			
	private OleListener disconnectFailListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			sendCitrixUiMessage("RECORDER_DISCONNECT_FAIL", getLastErrorMessage(window.getClient()));
		}
	};
	
	private static String getLastErrorMessage(ICitrixClient client) {
		int code = client.getLastClientError();
		return client.getClientErrorMessage(code);
	}
	
	private OleListener logoffFailListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			sendCitrixUiMessage("RECORDER_LOGOFF_FAIL", getLastErrorMessage(window.getClient()));
		}
	};
	
	private OleListener disconnectListener = new OleListener() {
			public void handleEvent(OleEvent e) {
				complete();
			}
		};
		
	/**
	 * Shared end-of-session path, reached from the disconnect listener and from doStop when no
	 * session is active; it stops snapshots and reports state 6 along with DISCONNECTED.
	 */
	void complete() {
		if(snapshotManager != null) {
			snapshotManager.setEnabled(false);
		}
		sendStateChangeToDataProcessor((short) 6);
		window.recorderStateChanged(RecorderState.DISCONNECTED);
		// A stop forced by the controller already ends the run, so the completion notification is
		// sent only for disconnects it did not request.
		if(!stopRequested) {
			controller.sendCompleteNotification();
		}
	}		
	
	/**
	 * The ids here and in uninstallClientListeners must stay paired; a listener removed under a
	 * different id stays attached.
	 */
	public void installClientListeners(ICitrixClient _client) {
		_client.addEventListener((short) 3, connectListener);
		_client.addEventListener((short) 5, logonListener);
		_client.addEventListener((short) 4, connectFailListener);
		_client.addEventListener((short) 15, disconnectFailListener);
		_client.addEventListener((short) 16, logoffFailListener);
		_client.addEventListener((short) 7, disconnectListener);		
	}
	
	public void uninstallClientListeners(ICitrixClient _client) {
		_client.removeEventListener((short) 3, connectListener);
		_client.removeEventListener((short) 5, logonListener);
		_client.removeEventListener((short) 4, connectFailListener);
		_client.removeEventListener((short) 15, disconnectFailListener);
		_client.removeEventListener((short) 16, logoffFailListener);
		_client.removeEventListener((short) 7, disconnectListener);
	}
	
	/**
	 * Each input source writes straight to the shared trace writer, so input events and the
	 * connection events written by this class land in one trace.
	 */
	private void installSessionListeners(ICitrixSession _session) {
		_session.getMouse().addEventListener(new MouseListener(writer));
		_session.getKeyboard().addEventListener(new KeyboardListener(writer));
		_session.addEventListener(new SessionListener(writer));
	}
	
	protected static final int COMMENT_TRIM_SIZE = 40;
	
	/**
	 * Comment must be non-null. Longer than 40 characters, it is cut to 40, then back to its last
	 * space so no word is split, and "..." is appended; a 50-character sentence with a space at
	 * position 35 becomes its first 35 characters plus "...". With no space, all 40 characters are
	 * kept.
	 */
	protected static String trimComment(String comment) {
		if(comment.length() > COMMENT_TRIM_SIZE) {
			comment = comment.substring(0, COMMENT_TRIM_SIZE);
			int idx = comment.lastIndexOf(' ');
			if(idx != -1) {
				comment = comment.substring(0, idx);
			}
			comment = comment + "...";
		}
		
		return comment;
	}
	
	public static CitrixRecorderAgent INSTANCE;
	
	/**
	 * Only the first instance becomes INSTANCE; later ones still register as execution-log
	 * listeners but are not reachable through getInstance.
	 */
	public CitrixRecorderAgent() {
		if(INSTANCE == null) {
			INSTANCE = this;
		}
		ExecutionLog.addListener(this);		
	}
	
	/**
	 * Returns work meant for window.run, so client creation and connection happen through the
	 * window rather than on the caller's thread.
	 */
	private Runnable getConnectOperation() {
		return 	new Runnable() {
			public void run() {
				String statusMsg = "";
				ICitrixClient client = window.createClient(options.getWindowTitle());
				CXPlayer player = new CXPlayer(client, window, null);
				try {
					// An interrupt is swallowed and leaves the status empty, so no
					// ignored-parameter messages are sent and the connection still proceeds.
					statusMsg = player.applySessionParameters(options.getSessionOptions());
				} catch (InterruptedException e) {					
				}
				
				if (statusMsg != null && !"".equals(statusMsg)) {
					sendCitrixUiMessage("RECORDER_IGNORED_PARAMS");
					
					// The status holds several notes separated by ';', and each one is sent as its
					// own UI message.
					String[] msgs = statusMsg.split(";");
					for (int i = 0; i < msgs.length; i++) {
						sendCitrixUiMessage(msgs[i]);
					}
				}
				
				sendCitrixUiMessage("RECORDER_CONNECTING");
				client.connect();
			}
		};
	}
	
	/**
	 * Returns false when neither replay class is configured, telling run to connect directly
	 * instead.
	 */
	private boolean invokeExecutionEngine() throws Exception {
		if(options.getCitrixTestReplayClass() == null
			&& options.getHttpTestReplayClass() == null) {
				return false;
		}
		CXVirtualMachineEnvironment.setVirtualKeyboardDllPath(options.getVirtualKeyboardDllPath());
		// Every virtual user gets a fresh RecorderPool, so the replay's client host is always this
		// recorder window.
		CXVirtualMachineEnvironment.getInstance().setPoolStrategy(new ICXPoolStrategy() {
			public ICXPool assignPool(CXVirtualUserEnvironment virtualUser) {
				RecorderPool pool = new RecorderPool();
				pool.registerVirtualUser(virtualUser, Integer.MAX_VALUE);
				return pool;
			}
		});
		if(options.getCitrixTestReplayClass() != null) {
			sendCitrixUiMessage("REPLAY_PREPARING");
		}
		else {
			sendCitrixUiMessage("RECORDER_WI_REPLAY_PREPARING");
		}
		engine = new StandaloneExecutionEngine();
		// When both classes are set, the web-interface unit is added before the Citrix unit.
		if(options.getHttpTestReplayClass() != null) {
			WebInterfaceReplayUnit unit = new WebInterfaceReplayUnit(this);
			engine.addScript(unit);
		}
		if(options.getCitrixTestReplayClass() != null) {
			citrixTestExecutionUnit = new CitrixReplayUnit(this);
			engine.addScript(citrixTestExecutionUnit);
		}
		engine.execute();
		final Thread watchThread = window.getUiThread();
		// After the engine finishes and the recorder UI thread ends, this thread waits 20 seconds
		// and then exits the whole JVM.
		Thread t = new Thread() {
			public void run() {
				engine.join();
				engine.dispose();
				try {
					watchThread.join();
					Thread.sleep(20000);
				}
				catch(InterruptedException e) {					
				}
				System.exit(0);
			}
		};
		t.start();
		return true;
	}
	
	/**
	 * Only the Citrix replay unit is stopped; the state is set to idle even when no engine is
	 * running.
	 */
	private void stopExecutionEngine() {
		if(engine != null && citrixTestExecutionUnit != null) {
			engine.stop(citrixTestExecutionUnit);
		}
		sendStateChangeToDataProcessor((short) 2);
		window.recorderStateChanged(RecorderState.CONNECTED_IDLE);
	}
	
	/**
	 * Called when a web-interface replay ends; a null ICA path marks failure. Without a Citrix
	 * replay class, the returned ICA file is stored in the session options and a direct connection
	 * is started with it.
	 */
	void webInterfaceCompleted(String icaFile) {
		if(icaFile == null) {
			sendCitrixUiMessage("RECORDER_WI_FAILED");
		}
		else {
			sendCitrixUiMessage("RECORDER_WI_DONE");
			if(options.getCitrixTestReplayClass() == null) {
				options.getSessionOptions().icaFile = icaFile;
				window.run(getConnectOperation());				
			}
		}
	}
	
	/**
	 * Reports READY (state 1) before starting either the replay or the connection, then returns
	 * the window's UI thread; on any failure the window is disposed and null is returned.
	 */
	public Thread run() {
		try {
			// show recorder window
			window = new RecorderWindow(options.getSessionOptions().desiredHres,
					options.getSessionOptions().desiredVres,
					options.getWindowIconPath(),
					options.getPreviewEnabled(),
					options.getSnapshotMode(),
					options.getSnapshotTimerInterval(),
					options.isSnapshotFilterSimpleWindows(),
					options.getSnapshotSynch(),
					options.isStartWithRecordingDisabled());
			
			window.addListenerProvider(this);
					
			setIsReady(true);
			sendStateChangeToDataProcessor((short) 1);
			window.recorderStateChanged(RecorderState.READY);
			
			// replay if requested, otherwise connect to citrix client
			if(!invokeExecutionEngine()) {
				window.run(getConnectOperation());
			}
			
			// UI thread of the recorder window
			return window.getUiThread();
		}
		catch(Throwable t) {
			// handle exception
			sendExceptionToDataProcessor(t);
			if(window != null) {
				window.dispose();
			}
			return null;
		}
	}
	
	/**
	 * Always returns true; a TraceWriter failure is only reported, leaving the writer null for
	 * later calls.
	 */
	public boolean init(String parameters) {
		options.readCommandLine(parameters);
		
		try {
			writer = new TraceWriter(this);
			// Starting with recording disabled keeps detailed trace output off until a REC command
			// enables it.
			if (options.isStartWithRecordingDisabled()) {
				writer.enableDetailedRecording(false);			
			}
		}
		catch(Exception e) {
			sendExceptionToDataProcessor(e);
		}
		return true;
	}
	
	/**
	 * Ids 1 and 2 both force a stop; id 5 expects the argument to start with "Annotate ", which is
	 * cut off before dispatch, and any other id is refused.
	 */
	public boolean handleCommand(int commandId, String arg) {
		if(commandId == 1 || commandId == 2) {
			forceStop();
			return true;
		}
		else if (commandId == 5) {			
			String l_arg = arg.substring("Annotate ".length());			
			return processAnnotation(l_arg);
		}
		else {
			return false;
		}
	}
	
	/**
	 * Writes session command 1 to the trace before disconnecting, and waits for the disconnect to
	 * finish; an interrupt while waiting is ignored.
	 */
	private void forceStop() {
		stopRequested = true;
		CXPlayer player = new CXPlayer(window.getClient(), window, null);
		if(player.isActiveSession())
		{
			sendCitrixUiMessage("RECORDER_DISCONNECT");

			SessionCommandEvent e = new SessionCommandEvent();
			e.setCommand(1);
			writer.writeTrace(e);

			CXPlayer.AsynchronousOperation disconnect = player.getDisconnectOperation();
			try {
				player.performSynchronous(disconnect);
			}
			catch (InterruptedException e1) {
			}

		}		
	}
	
	/**
	 * Stops the replay first. With an active session, a logged-on user is logged off (command 0),
	 * otherwise the session is disconnected (command 1), and the state returns to recording or
	 * idle according to the writer's detailed-recording flag.
	 */
	private void doStop() {
		stopExecutionEngine();
		final CXPlayer player = new CXPlayer(window.getClient(), window, null);
		if(player.isActiveSession())
		{
			window.run(new Runnable() {
				public void run() {
					SessionCommandEvent e = new SessionCommandEvent();
					if(hasLoggedOn) {
						sendCitrixUiMessage("RECORDER_LOGOFF");
						window.getClient().logoff();
						e.setCommand(0);
					}
					else {
						sendCitrixUiMessage("RECORDER_DISCONNECT");
						window.getClient().disconnect();
						e.setCommand(1);
					}					
					writer.writeTrace(e);
					sendStateChangeToDataProcessor(
							writer.isDetailedRecordingEnabled() ? (short) 4 : (short) 2);
					window.recorderStateChanged(
							writer.isDetailedRecordingEnabled() ? RecorderState.CONNECTED_RECORDING : RecorderState.CONNECTED_IDLE);
				}
			});
		}
		else
		{
			complete();
			window.run(new Runnable() {
				public void run() {
					window.dispose();
				}
			});
		}
	}
	
	/**
	 * A null area writes nothing and sends no message.
	 */
	private void storeVPSnapshot(Rectangle area) {
		if(area == null) {
			return;
		}

		ICitrixScreenShot shot = window.getClient().getSession().createScreenShot(
				area.x,
				area.y,
				area.width,
				area.height);
		writer.writeSyncSnapShot(shot);
		
		sendCitrixUiMessage("RECORDER_IMAGE_SYNC");
	}

	/**
	 * Whatever the tracker's selection, recording state 4 is restored afterwards.
	 */
	public void onSnapshotTrackerDispose(SnapshotTracker _tracker) {
		storeVPSnapshot(_tracker.getSelectedArea());
		sendStateChangeToDataProcessor((short) 4);
		window.recorderStateChanged(RecorderState.CONNECTED_RECORDING);		
	}

	/**
	 * Dispatches on the command prefix and returns false only for unknown ones; PRV and SPR, like
	 * the four-character prefixes, skip one separator character before their argument.
	 */
	protected boolean processAnnotation(String annotation) {
		
		if (annotation.startsWith("SCS")) {
			snapshotManager.makeSnapshot(false);
		}
		else if (annotation.startsWith("SCW")) {
			snapshotManager.makeSnapshot(true);
		}
		else if (annotation.startsWith("SSE ")) {
			// "SSE true", case-insensitive, enters sync-snapshot state 5 and opens a region
			// tracker on the window; any other value leaves that state, taking a full snapshot
			// first when snapshot sync is on.
			String bool = annotation.substring(4, annotation.length());
			if (bool.compareToIgnoreCase("true") == 0) {
				sendStateChangeToDataProcessor((short) 5);
				window.recorderStateChanged(RecorderState.SYNC_SNAPSHOT);
				window.run(new Runnable() {
					public void run() {
						tracker = new SnapshotTracker(window);
						tracker.addListener(CitrixRecorderAgent.this);
					}
				});
			}
			else {
				if(window.getSnpSynch()) {
					snapshotManager.makeSnapshot(false);
				}
				sendStateChangeToDataProcessor((short) 4);
				window.recorderStateChanged(RecorderState.CONNECTED_RECORDING);
				// The tracker is both disposed and cleared through window.run, keeping tracker
				// access on the window's thread.
				if (tracker != null && !tracker.isDisposed()) {
					window.run(new Runnable() {
						public void run() {
							tracker.dispose();
							tracker = null;
						}
					});
				}
			}
		}
		else if (annotation.startsWith("ANN ")) {
			String comment = annotation.substring(4, annotation.length());
			String decodedComment = new String();
			// each character is sent as four hex digits
			for (int i = 0; i < comment.length(); i = i+4) {
				String unicodeChar = comment.substring(i,i+4); 
				decodedComment += (char) Integer.decode("0x"+unicodeChar).intValue();
			}
			comment = decodedComment;
			AnnotationEvent ae = new AnnotationEvent();
			ae.setComment(comment);
			writer.writeTrace(ae);
			sendCitrixUiMessage("RECORDER_COMMENT", trimComment(comment));
		}
		else if (annotation.startsWith("SNP ")) {
			String command = annotation.substring(4, annotation.length());
			// Format is "SNP mode [arg]", e.g. "SNP 1 500" selects timer mode with interval 500.
			// Modes 1 and 2 without an argument, and unknown modes, change nothing.
			String[] param = command.split(" ");
			int snapMode = Integer.parseInt(param[0]); 
			switch(snapMode) {
				case 0:
					snapshotManager.setNoAutoSnapshotMode();
					break;
				case 1:
					if (param.length > 1) {
						int snapInterval = Integer.parseInt(param[1]);
						snapshotManager.setTimerSnapshotMode(snapInterval);
					}
					break;
				case 2:
					if (param.length > 1) {
						// Boolean.valueOf returns the shared TRUE constant, so this is true
						// exactly when the argument equals "true" ignoring case.
						boolean snapFilterSimpleWindowScreenshot = (Boolean.valueOf(param[1]) == Boolean.TRUE);
						snapshotManager.setWindowCreationSnapshotMode(snapFilterSimpleWindowScreenshot);
					}
					break;
			}
		}
		else if (annotation.startsWith("REC ")) {
			String param = annotation.substring(4);
			// Anything other than "true" ignoring case disables recording.
			boolean state =    Boolean.valueOf(param).booleanValue(); 
			setRecorderEnabled(state);
			if (state) {
				sendCitrixUiMessage("REPLAY_MANUAL_PLAY_INVITE");
			}
			else {
				sendCitrixUiMessage("REPLAY_MANUAL_CLOSE_INVITE");
			}
		}
		else if (annotation.startsWith("STP")) {
			doStop();					
		}
		else if (annotation.startsWith("RPS")) {
			stopExecutionEngine();
		}
		else if (annotation.startsWith("PRV")) {
			String act = annotation.substring(4, annotation.length());
			setPreviewEnabled(Boolean.valueOf(act).booleanValue());
		}
		else if (annotation.startsWith("SPR")) {
			String cmd = annotation.substring(4, annotation.length());
			setSnpPrefs(cmd);
		}
		else if (annotation.startsWith("RTS ")) {
			String command = annotation.substring(4, annotation.length());
			// Format is "RTS name -VALUE- flag"; the flag marks the response-time point as a
			// starter or a stopper.
			String[] param = command.split(" -VALUE- ");			
			ResponseTimeEvent rt = new ResponseTimeEvent();
			rt.setRTName(param[0]);
			boolean starter = Boolean.valueOf(param[1]).booleanValue();
			rt.setStarter(starter);
			writer.writeTrace(rt);
			if (starter) {
				sendCitrixUiMessage("RECORDER_RT_STARTER", trimComment(param[0]));
			}
			else {
				sendCitrixUiMessage("RECORDER_RT_STOPPER", trimComment(param[0]));
			}
		}
		else {
			return false;
		}
		
		return true;
	}
	
	public void setPreviewEnabled (boolean act) {
		super.sendControlMessageToDataProcessor(PREVIEW_PREFIX + " " + act);
	}
	
	/**
	 * Callable before a connection exists; writer and snapshot manager are each updated only if
	 * present, while the state messages are always sent.
	 */
	public void setRecorderEnabled (boolean state) {
		if (writer != null) {
			writer.enableDetailedRecording(state);
		}
				
		if (snapshotManager != null) {
			snapshotManager.setEnabled(state);			
		}
		sendStateChangeToDataProcessor(
				state ? (short) 4 : (short) 2);
		window.recorderStateChanged(
				state ? RecorderState.CONNECTED_RECORDING : RecorderState.CONNECTED_IDLE);
	}
	
	public void setSnpPrefs(String command) {
		super.sendControlMessageToDataProcessor(SNPPREFS_PREFIX + " " + command);
	}

	public void setSnpSynch (boolean act) {
		super.sendControlMessageToDataProcessor(SNPSYNCH_PREFIX + " " + act);
	}		
		
	/**
	 * Unlike sendCitrixUiMessage, the status bar is updated directly rather than through
	 * asyncExec, so SWT requires the caller to be on the display thread.
	 */
	public synchronized void sendControlStringToDataProcessor(String command) {
		window.getStatusBar().setText(TRUtils.TR(command)); window.getStatusBar().redraw();
		super.sendControlMessageToDataProcessor(CONTROL_MESSAGE_PREFIX + " " + command);
	}
	
	/**
	 * Produces messages such as "CITRIX_REC_CONTROL STATE 4"; the numbers are paired with
	 * RecorderState values at each call site.
	 */
	public synchronized void sendStateChangeToDataProcessor(short newState) {
		super.sendControlMessageToDataProcessor(CONTROL_MESSAGE_PREFIX + " STATE " +
				Short.toString(newState));
	}

	public synchronized void sendControlStringToDataProcessor(String command, boolean parameter) {
		window.getStatusBar().setText(TRUtils.TR(command) + " " + Boolean.toString(parameter));
		window.getStatusBar().redraw();
		super.sendControlMessageToDataProcessor(CONTROL_MESSAGE_PREFIX + " " + command +
				" " + Boolean.toString(parameter));
	}	
	
	public synchronized void sendErrorMessageToDataProcessor(String message) {
		super.sendControlMessageToDataProcessor(ERROR_MESSAGE_PREFIX + message);
	}
		
	/**
	 * The status bar update is posted to the SWT display thread, so this is callable from any
	 * thread. The key goes both as a prefixed control message and as a UI message.
	 */
	public synchronized void sendCitrixUiMessage(String key) {
		final String msg = key;
		Display.getDefault().asyncExec(new Runnable () {
			public void run() {
				window.getStatusBar().setText(TRUtils.TR(msg));
				window.getStatusBar().redraw();
			}
		});
		sendControlMessageToDataProcessor(UI_MESSAGE_PREFIX + " " + key);
		sendUIMessageToDataProcessor(key, true);
	}
	
	/**
	 * The argument is passed to the translation as a format parameter and appended after the key
	 * in the control message; no separate UI message is sent.
	 */
	public synchronized void sendCitrixUiMessage(String key, String arg) {
		final String msg = key;
		final String args[] = {arg};
		Display.getDefault().asyncExec(new Runnable () {
			public void run() {
				window.getStatusBar().setText(TRUtils.TR (msg, args));
				window.getStatusBar().redraw();
			}
		});
		sendControlMessageToDataProcessor(UI_MESSAGE_PREFIX + " " + key + " " + arg);
	}
	
	/**
	 * The protocol name depends only on whether recording starts disabled.
	 */
	public String getProtocolName() {
		return (options.isStartWithRecordingDisabled() ? "CTXUPDT" : "CITRIX");
	}
	
	/**
	 * Pool used during replay from the recorder: it accepts every virtual user, hosts all of them
	 * on the recorder window and holds no state to release.
	 */
	private class RecorderPool implements ICXPool {

		public void dispose() {
		}

		public CXClientHost getClientHost(CXVirtualUserEnvironment virtualUser) {
			return window;
		}

		public boolean registerVirtualUser(CXVirtualUserEnvironment virtualUser,
				int maxLoad) {
			return true;
		}

		public void unregisterVirtualUser(CXVirtualUserEnvironment virtualUser) {
		}		
	}

	public static CitrixRecorderAgent getInstance() {
		return INSTANCE;
	}

	/**
	 * Log events carrying a throwable are forwarded as error messages; the overloads without one
	 * are ignored.
	 */
	public void onEvent(ILTExecutionSubComponent subComponent, String key, int level, String[] args, Throwable ex) {
		sendExceptionToDataProcessor(ex);
	}
	
	/**
	 * The full stack trace, not just the message, becomes the error text sent to the data
	 * processor.
	 */
	public void sendExceptionToDataProcessor(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		sendErrorMessageToDataProcessor(sw.toString());
	}

	public void onEvent(ILTExecutionSubComponent subComponent, String key, int level, String[] args) { }
	public void onEvent(ILTExecutionSubComponent subComponent, String key, int level, Throwable ex) {
		sendExceptionToDataProcessor(ex);
	}
	public void onEvent(ILTExecutionSubComponent subComponent, String key, int level) { }

	CitrixRecorderAgentOptions getOptions() {
		return options;
	}
			
}

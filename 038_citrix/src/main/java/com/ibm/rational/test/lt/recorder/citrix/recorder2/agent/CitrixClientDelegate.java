/*
 * Drives a Citrix client session for the recorder. start builds a RecorderWindow and links it to
 * at most one bound Citrix recorder. It then either connects straight away or hands control to a
 * standalone execution engine that first replays Web Interface and/or Citrix scripts. OLE
 * listeners installed on the client turn connect, logon and failure events into translated status
 * messages and move the window between recorder states. stop and kill end an active session by
 * logoff or disconnect, or dispose the window otherwise, and the stopped notice goes out at most
 * once whichever path ends the client.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.kernel.CXPlayer;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualMachineEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.ICXPool;
import com.ibm.rational.test.lt.execution.citrix.core.ICXPoolStrategy;
import com.ibm.rational.test.lt.execution.citrix.standalone.StandaloneExecutionEngine;
import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;
import com.ibm.rational.test.lt.recorder.citrix.events.SessionCommandEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.TRUtils;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

public class CitrixClientDelegate extends BaseClientDelegate implements IClientListenerProvider {

	public static final String ID = RecorderCitrixSubComponent.pluginId + ".citrixClient";
	
	private CitrixClientOptions options;
	
	private CitrixRecorderDelegate recorder;
	
	private RecorderWindow window;
	
	private StandaloneExecutionEngine engine;
	
	private CitrixReplayUnit citrixTestExecutionUnit;
	
	/**
	 * Set by the logon event; stop then logs off instead of only disconnecting.
	 */
	private boolean hasLoggedOn;
	
	/**
	 * Guards sendStopped so that start failure, kill, stop and listener removal together report
	 * the stop only once.
	 */
	private boolean stoppedIssued;
	
	
	public void initialize(IClientContext context) throws DelegateInitializeException {
		super.initialize(context);
		options = new CitrixClientOptions(context.getClientConfiguration());
		
		// Stays null when no recorder is bound; each later use of recorder checks for that.
		recorder = getRecorderInstance();
	}
	
	
	/**
	 * Returns the single bound recorder's "instance" property, or null when none is bound.
	 * Initialization fails when more than one recorder is bound or the property is unsupported.
	 */
	private CitrixRecorderDelegate getRecorderInstance() throws DelegateInitializeException {
		short[] ids = getContext().getBoundRecorderIds(true);
		
		if(ids.length > 1) {
			throw new DelegateInitializeException(
					"The Citrix client must be bound up to ONE instance of a Citrix Recorder");
		}
		if(ids.length == 0) {
			return null;
		}
		
		try {
			return (CitrixRecorderDelegate) getContext().getBoundRecorderProperty(ids[0],
					"instance");
		}
		catch(UnsupportedPropertyException x) {
			throw new DelegateInitializeException(x);
		}
	}
	
	
	/**
	 * Ends the session without logging off. An active session gets a disconnect trace event and an
	 * asynchronous disconnect; otherwise the window is disposed. Without a window, only the
	 * stopped notice is sent.
	 */
	public void kill() {
		if(window == null) {
			sendStoppedIfNotAlreadyDone(false);
			return;
		}
		
		final CXPlayer player = new CXPlayer(window.getClient(), window, null);
		if(player.isActiveSession()) {
			sendTrMessage("RECORDER_DISCONNECT"); //$NON-NLS-1$
			SessionCommandEvent e = new SessionCommandEvent();
			// Command 1 is the same value stop writes for a disconnect.
			e.setCommand(1);
			if(recorder != null) {
				recorder.getTraceWriter().writeTrace(e);
			}
			
			CXPlayer.AsynchronousOperation disconnect = player.getDisconnectOperation();
			try {
				player.performAsynchronous(disconnect);
			} catch (InterruptedException e2) {
			}
		}
		else {
			disposeWindow();
		}
	}
	
	
	/**
	 * Closing the recorder window's shell runs the same path as a stop request.
	 */
	private ShellListener shellListener = new ShellAdapter() {
		public void shellClosed(ShellEvent e) {
			stop();
		}
	};
	
	public void start() {
		CitrixRecorderOptions recorderOptions;
		if(recorder != null) {
			recorderOptions = recorder.getOptions();
		}
		else {
			// Without a bound recorder, the snapshot settings come from a fresh default recorder
			// configuration.
			recorderOptions = new CitrixRecorderOptions(new RecorderConfiguration(CitrixRecorderDelegate.ID));
		}
		
		window = new RecorderWindow(options.getSessionOptions().desiredHres,
				options.getSessionOptions().desiredVres,
				options.getWindowIconPath(), options.getPreviewEnabled(),
				recorderOptions.getSnapshotMode(),
				recorderOptions.getSnapshotTimerInterval(),
				recorderOptions.isSnapshotFilterSimpleWindows(),
				recorderOptions.getSnapshotSynch(),
				recorderOptions.isEnableRecordingButtonAvailable(),
				shellListener);
		try {
			window.addListenerProvider(this);
			window.recorderStateChanged(RecorderState.READY);
			
			if(recorder != null) {
				recorder.setClient(window, options);
			}
			
			// With no replay class configured, the engine is skipped and the connect operation
			// runs through the window straight away. Otherwise connecting is left to the replay
			// units or to webInterfaceCompleted.
			if(!invokeExecutionEngine()) {
				window.run(getConnectOperation());
			}
		}
		catch(Throwable x) {
			getContext().getLog().logError(x);
			window.dispose();
			window = null;
			sendStoppedIfNotAlreadyDone(true);
		}
	}
	

	/**
	 * Stops any Citrix replay first, then ends an active session. It logs off (command 0) once a
	 * logon event was seen and disconnects (command 1) before that. The state shown afterwards
	 * follows whether detailed recording is enabled.
	 */
	public void stop() {
		if(window == null) {
			sendStoppedIfNotAlreadyDone(false);
			return;
		}
		
		stopExecutionEngine();
		
		final CXPlayer player = new CXPlayer(window.getClient(), window, null);
		if(player.isActiveSession()) {
			window.run(new Runnable() {
				public void run() {
					SessionCommandEvent e = new SessionCommandEvent();
					
					if(hasLoggedOn) {
						sendTrMessage("RECORDER_LOGOFF"); //$NON-NLS-1$
						window.getClient().logoff();
						e.setCommand(0);
					}
					else {
						sendTrMessage("RECORDER_DISCONNECT"); //$NON-NLS-1$
						window.getClient().disconnect();
						e.setCommand(1);
					}
					
					if(recorder != null) {
						TraceWriter traceWriter = recorder.getTraceWriter();
						traceWriter.writeTrace(e);
						
						window.recorderStateChanged(traceWriter.isDetailedRecordingEnabled() ?
								RecorderState.CONNECTED_RECORDING : RecorderState.CONNECTED_IDLE);
					}
				}});
		}
		else {
			disposeWindow();
		}
	}

	
	private void disposeWindow() {
		window.run(new Runnable() {
			public void run() {
				window.dispose();
			}});
	}
	
	
	/**
	 * Builds the client inside the window, applies the session options and connects. Parameters
	 * the player could not apply come back as one semicolon-separated string: for example "a;b"
	 * yields two user messages after the ignored-parameters notice.
	 */
	private Runnable getConnectOperation() {
		return new Runnable() {
			public void run() {
				String statusMsg = ""; //$NON-NLS-1$
				ICitrixClient client = window.createClient(options.getWindowTitle());
				CXPlayer player = new CXPlayer(client, window, null);
				try {
					statusMsg = player.applySessionParameters(options.getSessionOptions());
				} catch (InterruptedException e2) {
				}
				
				if(statusMsg != null && !"".equals(statusMsg)) { //$NON-NLS-1$
					sendTrMessage("RECORDER_IGNORED_PARAMS"); //$NON-NLS-1$
					String[] msgs = statusMsg.split(";"); //$NON-NLS-1$
					for(int i = 0; i < msgs.length; i++) {
						sendUserMessage(msgs[i]);
					}
				}
				
				sendTrMessage("RECORDER_CONNECTING"); //$NON-NLS-1$
				client.connect();
			}};
	}
	

	/**
	 * Returns false when neither replay class is set. Otherwise it routes every virtual user to a
	 * RecorderPool hosted by this window, queues the Web Interface unit before the Citrix unit,
	 * and starts the engine.
	 */
	private boolean invokeExecutionEngine() throws Exception {
		if(options.getCitrixTestReplayClass() == null && options.getHttpTestReplayClass() == null) {
			return false;
		}
		
		CXVirtualMachineEnvironment.setVirtualKeyboardDllPath(options.getVirtualKeyboardDllPath());
		CXVirtualMachineEnvironment.getInstance().setPoolStrategy(new ICXPoolStrategy() {
			public ICXPool assignPool(CXVirtualUserEnvironment virtualUser) {
				RecorderPool pool = new RecorderPool();
				pool.registerVirtualUser(virtualUser, Integer.MAX_VALUE);
				return pool;
			}});
		
		if(options.getCitrixTestReplayClass() != null) {
			sendTrMessage("REPLAY_PREPARING"); //$NON-NLS-1$
		}
		else {
			sendTrMessage("RECORDER_WI_REPLAY_PREPARING"); //$NON-NLS-1$
		}
		engine = new StandaloneExecutionEngine();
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
		// After the engine finishes and is disposed, this thread waits for the window's UI thread
		// to end, pauses 20 seconds and then exits the whole JVM.
		Thread t = new Thread() {
			public void run() {
				engine.join();
				engine.dispose();
				
				try {
					watchThread.join();
					Thread.sleep(20000);
				} catch (InterruptedException e) {
				}
				System.exit(0);
			}};
			
		t.start();
			
		return true;
	}
	
	
	/**
	 * Recording is switched on only when the Citrix replay completed and a recorder is bound.
	 */
	void citrixScriptReplayTerminated(boolean completed) {
		if(completed && recorder != null) {
			recorder.setRecorderEnabled(true);
		}
	}
	
	
	/**
	 * Requires a window. The state is reset to connected idle even when no Citrix replay is
	 * running.
	 */
	private void stopExecutionEngine() {
		if(engine != null && citrixTestExecutionUnit != null) {
			engine.stop(citrixTestExecutionUnit);
		}
		
		window.recorderStateChanged(RecorderState.CONNECTED_IDLE);
	}
	
	
	/**
	 * A null ICA file means the Web Interface step failed. On success the file is stored in the
	 * cached session options, and a connection starts here only when no Citrix replay unit will
	 * make one.
	 */
	void webInterfaceCompleted(String icaFile) {
		if(icaFile == null) {
			sendTrMessage("RECORDER_WI_FAILED"); //$NON-NLS-1$
		}
		else {
			sendTrMessage("RECORDER_WI_DONE"); //$NON-NLS-1$
			
			if(options.getCitrixTestReplayClass() == null) {
				options.getSessionOptions().icaFile = icaFile;
				window.run(getConnectOperation());
			}
		}
	}
	
	
	/**
	 * Single-host pool: every virtual user gets this delegate's window as its client host, and
	 * registration always succeeds.
	 */
	private class RecorderPool implements ICXPool {

		public void dispose() {
		}

		public CXClientHost getClientHost(CXVirtualUserEnvironment virtualUser) {
			return window;
		}

		public boolean registerVirtualUser(CXVirtualUserEnvironment virtualUser, int maxLoad) {
			return true;
		}

		public void unregisterVirtualUser(CXVirtualUserEnvironment virtualUser) {
		}
	}
	
	
	/**
	 * With no recorder, recording starts at once. With a recorder that starts disabled, the user
	 * is invited to advance only when no Citrix replay is configured. If a Citrix replay is
	 * configured and recording starts disabled, there is neither a message nor a state change
	 * here.
	 */
	private OleListener connectListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			sendTrMessage("RECORDER_CONNECTED"); //$NON-NLS-1$
			
			if(recorder == null) {
				window.recorderStateChanged(RecorderState.CONNECTED_RECORDING);
			}
			else {
				if(options.getCitrixTestReplayClass() == null && 
						recorder.getOptions().isStartWithRecordingDisabled()) {
					sendTrMessage("REPLAY_ADVANCE_INVITE"); //$NON-NLS-1$
					window.recorderStateChanged(RecorderState.CONNECTED_IDLE);
				}
				else {
					if(!recorder.getOptions().isStartWithRecordingDisabled()) {
						sendTrMessage("RECORDER_STARTED"); //$NON-NLS-1$
						window.recorderStateChanged(RecorderState.CONNECTED_RECORDING);
					}
				}
			}
		}
	};
	
	
	private OleListener logonListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			sendTrMessage("RECORDER_LOGON"); //$NON-NLS-1$
			hasLoggedOn = true;
		}
	};
	
	
	private OleListener connectFailListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			sendTrMessage("RECORDER_CONNECT_FAIL", //$NON-NLS-1$
					getLastErrorMessage(window.getClient()));
			sendTrMessage("RECORDER_CONNECT_FAIL_DETAILS"); //$NON-NLS-1$
		}
	};
	
	
	private OleListener disconnectFailListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			sendTrMessage("RECORDER_DISCONNECT_FAIL", //$NON-NLS-1$
					getLastErrorMessage(window.getClient()));
		}
	};
	
	private OleListener logoffFailListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			sendTrMessage("RECORDER_LOGOFF_FAIL", //$NON-NLS-1$
					getLastErrorMessage(window.getClient()));
		}
	};
	
	
	private static String getLastErrorMessage(ICitrixClient client) {
		int code = client.getLastClientError();
		return client.getClientErrorMessage(code);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.IClientListenerProvider#installClientListeners(com.ibm.rational.test.lt.core.citrix.client.ICitrixClient)
	 */
	public void installClientListeners(ICitrixClient client) {
		// event ids: 3 connected, 5 logon, 4 connect failed, 15 disconnect failed, 16 logoff failed
		client.addEventListener((short) 3, connectListener);
		client.addEventListener((short) 5, logonListener);
		client.addEventListener((short) 4, connectFailListener);
		client.addEventListener((short) 15, disconnectFailListener);
		client.addEventListener((short) 16, logoffFailListener);
		
		// Started is reported only after all five listeners are attached.
		sendStarted();
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.IClientListenerProvider#uninstallClientListeners(com.ibm.rational.test.lt.core.citrix.client.ICitrixClient)
	 */
	public void uninstallClientListeners(ICitrixClient client) {
		try {
			client.removeEventListener((short) 3, connectListener);
			client.removeEventListener((short) 5, logonListener);
			client.removeEventListener((short) 4, connectFailListener);
			client.removeEventListener((short) 15, disconnectFailListener);
			client.removeEventListener((short) 16, logoffFailListener);
		}
		finally {
			// In finally, so the stopped notice goes out even if removing a listener throws.
			sendStoppedIfNotAlreadyDone(false);
		}
	}
	
	
	public CitrixClientOptions getOptions() {
		return options;
	}
	
	
	public RecorderWindow getWindow() {
		return window;
	}
	
	
	private void sendStoppedIfNotAlreadyDone(boolean failed) {
		if(!stoppedIssued) {
			sendStopped(failed);
			stoppedIssued = true;
		}
	}
	
	
	/**
	 * Shows the translated text both as a user message and in the status bar, which is updated
	 * through window.run. The window must already exist.
	 */
	public synchronized void sendTrMessage(String key) {
		final String msg = TRUtils.TR(key);
		
		sendUserMessage(msg);
		window.run(new Runnable() {
			public void run() {
				window.getStatusBar().setText(msg);
				window.getStatusBar().redraw();
			}});
	}
	
	
	public synchronized void sendTrMessage(String key, String arg) {
		// The resource string's placeholder is filled with arg; callers here pass the client's
		// last error message.
		final String msg = NLS.bind(RecorderCitrixSubComponent.getResourceString(key), arg);
		
		sendUserMessage(msg);
		window.run(new Runnable() {
			public void run() {
				window.getStatusBar().setText(msg);
				window.getStatusBar().redraw();
			}});
	}
}

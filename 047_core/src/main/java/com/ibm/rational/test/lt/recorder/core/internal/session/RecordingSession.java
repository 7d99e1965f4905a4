/*
 * Drives one recording session through a state machine: setup, deployment, starting recorders and
 * then clients, running, and then stopping clients, stopping recorders, undeploying and
 * termination. Public calls post their work through exec, and most steps run behind a checkThread
 * guard. The nested monitors count recorder and client state changes, and the session moves to the
 * next phase once a started or terminated count equals the number of start actions it issued.
 * Captured packets go to a RecsessionWriter, and references to annotation packets are kept for the
 * annotation table of contents. Amendments can add components to a session that is already running
 * and redeploy them.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecordingSessionAmendmentAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.NullOutputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.IRemoteNodeServerListener;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNodeServer;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNodeServerState;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.DeployManager;
import com.ibm.rational.test.lt.recorder.core.internal.io.IRecsessionWriterObserver;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionReader;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionSeekReader;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionWriter;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.RecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedClient;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecorder;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeTime;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.message.PreferenceMessage;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Recording session implementation.
 */
public class RecordingSession extends QueueRecorderComponent<RecordingSessionState, IRecordingSessionListener> implements IConvertableRecordingSession, IPacketAttachmentFactory, IRecsessionWriterObserver{
	/**
	 * config holds the values that drive behaviour (logDebug, recSessionPath, autoStop), while
	 * originalConfiguration is what getConfiguration returns and what toPersistentSession stores.
	 */
	protected final RecordingSessionConfiguration config;
	protected final RecordingSessionConfiguration originalConfiguration;
	/**
	 * This stays null when the configuration has no recSessionPath, and then no writer is ever
	 * created. setPersistenceInfo can replace it later.
	 */
	protected IFile recModelFile;
	protected IEncryptionKey encryptionKey;
	/**
	 * getRecorder and getClient look components up at their id minus one, so they rely on the n-th
	 * added component having received id n from assignUniqueId.
	 */
	protected final List<Recorder> recorders = new ArrayList<Recorder>();
	protected final List<Client> clients = new ArrayList<Client>();
	protected final RecordingSessionLog log;
	protected final NativeTime nativeTime;
	
	private final RecorderMonitor recorderMonitor = new RecorderMonitor();
	private final ClientMonitor clientMonitor = new ClientMonitor();
	private RemoteNodeServerMonitor remoteMonitor;
	private TimeReference timeReference;
	private RecordingSessionStatistics stats;
	private RecsessionWriter writer;
	private DeployManager deployManager = new DeployManager();
	/**
	 * These are amendments received while clients were starting or while running; amendNow applies
	 * them and then clears the list.
	 */
	private List<RecordingSessionAmendmentAnnotation> amendments = new ArrayList<RecordingSessionAmendmentAnnotation>();
	/**
	 * These are references to annotation packets in the order they were written; they feed
	 * computeAnnotationToc, getAnnotationPackets and getAnnotationCount.
	 */
	private List<IRecorderPacketReference> annotations = new ArrayList<IRecorderPacketReference>();
	/**
	 * The action counters grow each time a start is issued, and the monitors increment the started
	 * and terminated counters. A phase completes when a started or terminated counter equals the
	 * matching action counter; for example, 2 recorders started means 2 terminations are awaited
	 * before undeploying.
	 */
	private int startClientActionsCount = 0;
	private int startedClientsCount = 0;
	private int terminatedClientsCount = 0;
	private int startRecorderActionsCount = 0;
	private int startedRecordersCount = 0;
	private int terminatedRecordersCount = 0;
	/**
	 * This is set when the remote server reports TERMINATED or ERROR, so that a later undeploy can
	 * reach TERMINATED at once instead of waiting for another server notification.
	 */
	private boolean remoteServerTerminated = false;
	/**
	 * This is set by stop, killClients and component failures. Without it, the recorders are
	 * stopped after all clients end only when the autoStop setting is true, which is its default.
	 */
	private boolean mustStopRecordersOnceAllClientsTerminated = false;
	/**
	 * Recorder ids and client ids come from separate sequences, each starting at 1.
	 */
	private short nextRecorderId = 1;
	private short nextClientId = 1;

	/**
	 * Constructor.
	 * @param recSessionConfig the configuration to be used by this recording session.
	 * @param originalConfig the configuration reported by {@link #getConfiguration()}.
	 * @param encryptionKey the key used to encrypt the recorded content.
	 * @throws CoreException
	 */
	RecordingSession(RecordingSessionConfiguration recSessionConfig, RecordingSessionConfiguration originalConfig, IEncryptionKey encryptionKey) throws CoreException {
		super(RecorderMessages.RECSESSION_NAME);
		config = recSessionConfig;
		originalConfiguration = originalConfig;
		
		// A locked key is rejected before the log, the output file or the clock is set up.
		if ( encryptionKey.isLocked() ) {
			throw new IllegalArgumentException("encryptionKey is not complete to perform encryption (passphrase has not been set?)");
		}
		
		this.encryptionKey = encryptionKey;
		
		log = new RecordingSessionLog( recSessionConfig.getBoolean("logDebug", false) );
		
		// The path is resolved as a workspace full path. getLocation is null when Eclipse cannot
		// map the file to the local file system, and that is reported against the parent folder.
		String recmodelPath = recSessionConfig.getString("recSessionPath");
		if ( recmodelPath == null ) {
			recModelFile = null;
		} else {
			recModelFile = ResourcesPlugin.getWorkspace().getRoot().getFile( new Path(recmodelPath) );
			IPath location = recModelFile.getLocation();
			if ( location == null ) {
				throw RecorderPlugin.embedException(NLS.bind(RecorderMessages.RECSESSION_INVALID_LOCATION, recModelFile.getParent().getFullPath()),null);
			}
		}
		
		// The same native clock feeds initializeTimeReference and currentTime.
		nativeTime = RecorderPlugin.getInstance().getNativeTime();
	}

	protected RecordingSessionState getInitialState() {
		return RecordingSessionState.INITIAL;
	}

	@Override
	public List<IRecorder> getRecorders() {
    	synchronized(recorders) {
    		// This is a live read-only view rather than a copy, so recorders added later by
    		// amendments appear in it.
    		List<IRecorder> list = Collections.unmodifiableList(recorders);
    		return list;
    	}
	}
	@Override
	public IRecorder getRecorder(short recorderId){
		// Ids are 1-based: id 1 reads index 0, and an id outside the list makes ArrayList throw
		// IndexOutOfBoundsException.
		return recorders.get(recorderId-1);
	}

	@Override
	public synchronized List<IClient> getClients() {
    	synchronized(clients) {
    		List<IClient> list = Collections.unmodifiableList(clients);
    		return list;
    	}
	}
	@Override
	public IClient getClient(short clientId){
		return clients.get(clientId-1);
	}

	@Override
	public void start() {
		// The processing queue is started before the runnable is posted so that the runnable can
		// execute.
		startProcessingQueue();
		exec(new Runnable(){
			@Override
			public void run() {
				// Setup order matters: the time reference must exist before the statistics, the
				// statistics before the writer that records into them, and the writer before
				// deploy hands it to the remote server. Repeated start calls during startup or
				// running are ignored, and a start call after stopping has begun throws.
				switch( getState() ){
				case INITIAL:
				default:
					initializeTimeReference();
					startStatistics();
					startRecModel();
					deploy();
					break;
				case DEPLOYING:
				case STARTING_RECORDERS:
				case STARTING_CLIENTS:
				case RUNNING:
					break;
				case STOPPING_CLIENTS:
				case STOPPING_RECORDERS:
				case UNDEPLOYING:
				case TERMINATED:
					throw new IllegalStateException();
				}
			}			
		});
	}
	private void deploy(){
		// The first call registers a monitor and starts the server with the clock and writer.
		// Later calls, made by amendNow, only start the new nodes. With a server present,
		// startRecorders waits until the server reports RUNNING.
		checkThread();
		transitionToState(RecordingSessionState.DEPLOYING);
		RemoteNodeServer server = getDeployManager().getRemoteNodeServer();
		if ( server != null ){
			if ( remoteMonitor == null ) {
				remoteMonitor = new RemoteNodeServerMonitor();
				server.addListener(remoteMonitor);
				server.start(timeReference,writer);
			} else {
				server.startNodes(timeReference);
			}
		} else {
			startRecorders();
		}
	}
	private void undeploy(){
		checkThread();
		// Output is closed and statistics are dumped before the server is stopped. If the server
		// has not already terminated, remoteComponentsUndeployed finishes the transition later.
		transitionToState(RecordingSessionState.UNDEPLOYING);
		stopRecModel();
		stopStatistics();
		RemoteNodeServer server = getDeployManager().getRemoteNodeServer();
		if ( server != null ){
			server.stop();
			if ( remoteServerTerminated )
				terminated();
		} else {
			terminated(); // also ensure the RecordingSession reach the TERMINATED state even if no remote node exist
		}
	}
	private void startRecorders(){
		checkThread();
		transitionToState(RecordingSessionState.STARTING_RECORDERS);
		// Monitor callbacks can raise startedRecordersCount while this loop runs, so the count is
		// checked again afterwards. With zero recorders, 0 equals 0 and clients start at once.
		for( IRecorder r : recorders ){
			// Recorders might have already be started by deploy/running section of an amendment.
			if ( r.getState() == RecorderState.INITIAL ) {
				r.start();
				startRecorderActionsCount++;
			}
		}
		// A failure reported during the loop may already have moved the state to stopping; in that
		// case nothing more is done here.
		if ( getState() == RecordingSessionState.STARTING_RECORDERS ){
			if ( startedRecordersCount == startRecorderActionsCount ) {
				// startRecorder actions was so fast that they were already done
				// when we reach the end of this method.
				// -> let's continue with the startClients actions.
				startClients();
			}
			// -> else : we are waiting that all 'start' recorder action are done.	
		}
	}
	private void stopRecorders(){
		checkThread();
		transitionToState(RecordingSessionState.STOPPING_RECORDERS);
		// stop is called on every recorder, and the terminations are compared with
		// startRecorderActionsCount, not with the size of the list.
		for( IRecorder r : recorders ){
			r.stop();
		}
		if ( getState() == RecordingSessionState.STOPPING_RECORDERS ){
			if ( terminatedRecordersCount == startRecorderActionsCount ) {
				// stop recorders actions was so fast that they were already done 
				// when we reach the end of this method.
				// -> skip the 'TERMINATED' state and switch directly to UNDEPLOY.
				undeploy();
			}
			// -> else : we are waiting that all 'stop' recorder action are done.	
		}
	}
	
	private void startClients(){
		checkThread();
		transitionToState(RecordingSessionState.STARTING_CLIENTS);
		// Only clients still INITIAL are started, so clients already started by an earlier pass
		// are not counted twice. With no new clients, the session goes straight to running.
		for( Client c : clients ){
			if ( c.getState() == ClientState.INITIAL ) {
				c.start();
				startClientActionsCount++;
			}
		}
		if ( getState() == RecordingSessionState.STARTING_CLIENTS ){
			if ( startedClientsCount == startClientActionsCount ) {
				// startClients actions was so fast that they were already done 
				// when we reach the end of this method.
				// -> let's continue by skipping the 'STARTING' state and stay directly in the 'RUNNING' state.
				running();
			}
			// -> else : we are waiting that all 'start' client action are done.	
		}
	}

	protected void stopClients(){
		checkThread();
		transitionToState(RecordingSessionState.STOPPING_CLIENTS);
		// The stop cascade continues to stopRecorders only when every started client has already
		// terminated; otherwise terminatedClientsCountChanged continues it later.
		for( Client c : clients ){
			c.stop();
		}
		if ( getState() == RecordingSessionState.STOPPING_CLIENTS ){
			if ( terminatedClientsCount == startClientActionsCount ) {
				// stopClients actions was so fast that they were already done 
				// when we reach the end of this method.
				// -> let's continue with the stopRecorders actions.
				stopRecorders();
			}
			// else -> we are waiting that all 'stop' client action are done.	
		}
	}

	private void running(){
		checkThread();
		// Amendments deferred while clients were starting are applied once the session is running.
		transitionToState(RecordingSessionState.RUNNING);
		amendNow();
	}
	
	@Override
	public void stop() {
		exec(new Runnable(){
			@Override
			public void run() {
				// This posts the request; the flag makes recorders stop after the clients end even
				// when autoStop is false.
				switch( getState() ){
				case INITIAL:
					throw new IllegalStateException();
				case STOPPING_CLIENTS:
				case STOPPING_RECORDERS:
				case TERMINATED:
					break;
				case DEPLOYING:
				case STARTING_RECORDERS:
				case STARTING_CLIENTS:
				case RUNNING:
				default:
					mustStopRecordersOnceAllClientsTerminated = true;
					stopClients();
					break;
				}
			}			
		});
	}
	
	
	@Override
	public void killClients(){
		exec(new Runnable(){
			@Override
			public void run() {
				// Unlike stop, this also acts in STOPPING_CLIENTS. Only clients that are STARTING,
				// RUNNING or STOPPING are killed, and the termination counters then drive the same
				// cascade as stopClients.
				switch( getState() ){
				case INITIAL:
					throw new IllegalStateException();
				case STOPPING_RECORDERS:
				case TERMINATED:
					break;
				case DEPLOYING:
				case STARTING_RECORDERS:
				case STARTING_CLIENTS:
				case RUNNING:
				case STOPPING_CLIENTS:
				default:
					transitionToState(RecordingSessionState.STOPPING_CLIENTS);
					mustStopRecordersOnceAllClientsTerminated = true;
					
					for( Client c : clients ){
						ClientState state = c.getState();
						if ( (state==ClientState.RUNNING) || (state==ClientState.STARTING) || (state==ClientState.STOPPING)) {
							c.kill();
						}
					}
					if ( getState() == RecordingSessionState.STOPPING_CLIENTS ){
						if ( terminatedClientsCount == startClientActionsCount ) {
							// stopClients actions was so fast that they were already done 
							// when we reach the end of this method.
							// -> let's continue with the stopRecorders actions.
							stopRecorders();
						}
						// else -> we are waiting that all 'stop' client action are done.	
					}
					break;
				}
			}			
		});
	}
	
	private void terminated(){
		checkThread();
		// The state changes before the queue is told to terminate. A session with listeners is
		// then registered with the session upgrade manager.
		transitionToState(RecordingSessionState.TERMINATED);
		// Terminate the queue processing thread
		terminateProcessingQueue();

		if ( ! listeners.isEmpty() ) {
			RecorderPlugin.getInstance().getSessionUpgradeManager().addListener(this);
		}
		
	}
	
	/*package*/ void addRecorder(final Recorder recorder){
		// During INITIAL the factory may add components without the thread check. Additions in the
		// deploying, starting-recorders and running states come from amendments and must pass
		// checkThread. Any phase that has started clients or is stopping rejects additions.
		switch( getState() ){
		case INITIAL:
			break;
		// We MUST also allow components to be added during DEPLOYING/RUNNING state to support amendement.
		case DEPLOYING:
		case STARTING_RECORDERS:
		case RUNNING:
		default:
			checkThread();
			break;
		case STARTING_CLIENTS:
		case STOPPING_CLIENTS:
		case STOPPING_RECORDERS:
		case TERMINATED:
			throw new IllegalStateException();
		}
		synchronized (recorders) {
			recorders.add(recorder);
		}
		// The monitor is attached before any start call, so no state change of the new recorder is
		// missed. Listeners are notified later through the queue.
		recorder.addListener(recorderMonitor);
		exec(new Runnable(){
			@Override
			public void run() {
				notifyRecorderAdded(recorder);				
			}
		});
	}
	/*package*/ void addClient(final Client client){
		// This follows the same state rules as addRecorder, so amendments can add clients while
		// the session is running.
		switch( getState() ){
		case INITIAL:
			break;
		// We MUST also allow components to be added during DEPLOYING/RUNNING state to supporte amendement.
		case DEPLOYING:
		case STARTING_RECORDERS:
		case RUNNING:
		default:
			checkThread();
			break;
		case STARTING_CLIENTS:
		case STOPPING_CLIENTS:
		case STOPPING_RECORDERS:
		case TERMINATED:
			throw new IllegalStateException();
		}
		synchronized(clients){
			clients.add(client);
		}
		client.addListener(clientMonitor);
		exec(new Runnable(){
			@Override
			public void run() {
				notifyClientAdded(client);				
			}
		});
	}
	protected final void notifyRecorderAdded(final IRecorder recorder){
		invokeListeners(new ListenerRunnable<IRecordingSessionListener>() {
			public void invokeListener(IRecordingSessionListener listener) {
				listener.recorderAdded(RecordingSession.this, recorder);
			}
		});
	}
	protected final void notifyClientAdded(final IClient client){
		invokeListeners(new ListenerRunnable<IRecordingSessionListener>() {
			public void invokeListener(IRecordingSessionListener listener) {
				listener.clientAdded(RecordingSession.this, client);
			}
		});
	}
	/**
	 * Only STARTING_RECORDERS reacts. For example, with 3 recorder starts issued, the third
	 * successful start moves the session on to startClients.
	 */
	private void startedRecordersCountChanged(int count){
		checkThread();
		switch( getState() ){
		case STARTING_RECORDERS:
			if ( count == startRecorderActionsCount ){
				startClients();
			}
			break;
		case INITIAL:
		case DEPLOYING:
			break;
		case STARTING_CLIENTS:
		case RUNNING:
		case STOPPING_CLIENTS:
		case STOPPING_RECORDERS:
		case UNDEPLOYING:
		case TERMINATED:
			break;
		}
	}
	/**
	 * When the termination count reaches the number of start actions, that path wins even if the
	 * last recorder failed. Earlier terminations react only to failures.
	 */
	private void terminatedRecordersCountChanged(int count, Recorder recorder){
		checkThread();
		
		if ( count == startRecorderActionsCount ){
			allRecordersTerminated();
		} else {
			if ( recorder.isFailed() ) {
				oneRecorderFailed(recorder);
			}
		}
	}
	private void allRecordersTerminated(){
		checkThread();
		// Recorders that all end outside STOPPING_RECORDERS do not trigger undeploy here.
		if ( getState() == RecordingSessionState.STOPPING_RECORDERS ) {
			undeploy();
		}
	}
	private void oneRecorderFailed(Recorder recorder) {
		checkThread();
		// While recorders are starting, the clients have not been started, so the recorders are
		// stopped directly. Later, the clients are stopped first, and the flag carries the cascade
		// on to the recorders. STOPPING_CLIENTS and UNDEPLOYING take no action.
		switch( getState() ){
		case INITIAL:
		case DEPLOYING:
		case STOPPING_RECORDERS:
		case TERMINATED:
			break;
		case STARTING_RECORDERS:
		case STARTING_CLIENTS:
		case RUNNING:
			dispatchMessage(new UserMessage(NLS.bind(RecorderMessages.RECSESSION_COMPONENT_PROBLEM,recorder.getName())));
			mustStopRecordersOnceAllClientsTerminated = true;
			if ( getState() == RecordingSessionState.STARTING_RECORDERS ) {
				stopRecorders();
			} else {
				stopClients();
			}
			break;
		}
	}

	/**
	 * Only STARTING_CLIENTS reacts; the session runs once every issued client start has succeeded.
	 */
	private void startedClientsCountChanged(int count){
		checkThread();
		switch( getState() ){
		case STARTING_CLIENTS:
			if ( count == startClientActionsCount )
				running();
			break;
		case INITIAL:
		case DEPLOYING:
		case STARTING_RECORDERS:
			break;
		case RUNNING:
		case STOPPING_CLIENTS:
		case STOPPING_RECORDERS:
		case UNDEPLOYING:
		case TERMINATED:
			break;
		}
	}
	/**
	 * Client terminations count only while clients are starting, running or stopping. The last one
	 * triggers allClientsTerminated, and an earlier failed one triggers oneClientFailed.
	 */
	private void terminatedClientsCountChanged(int count, Client client){
		checkThread();
		switch( getState() ){
		case INITIAL:
		case DEPLOYING:
		case STARTING_RECORDERS:
		case STOPPING_RECORDERS:
			break;
		case STARTING_CLIENTS:
		case RUNNING:
		case STOPPING_CLIENTS:
			if ( count == startClientActionsCount ){
				allClientsTerminated();
			} else {
				if ( client.isFailed() ) {
					oneClientFailed(client);
				}
			}
			break;
		case UNDEPLOYING:
		case TERMINATED:
			break;
		}
	}
	private void allClientsTerminated() {
		checkThread();
		// With autoStop false and no stop request, clients that end by themselves leave the
		// session RUNNING with its recorders still active.
		if ( mustStopRecordersOnceAllClientsTerminated || config.getBoolean("autoStop", true) ) {
			stopRecorders();
		}
	}
	
	private void oneClientFailed(Client client) {
		checkThread();
		// Failures during STOPPING_CLIENTS are expected as part of stopping, so they raise no
		// message and no second stop.
		if ( getState() != RecordingSessionState.STOPPING_CLIENTS ) {
			dispatchMessage(new UserMessage(NLS.bind(RecorderMessages.RECSESSION_COMPONENT_PROBLEM,client.getName())));
			stopClients();
		}
	}
	
	@Override
	public void sendMessage(final Message message) {
		// Posting the dispatch lets callers from other threads reach dispatchMessage, which
		// requires the checked thread.
		exec(new Runnable(){
			@Override
			public void run() {
				dispatchMessage(message);
			}} );
	}
	
	void dispatchMessage(Message message){
		checkThread();
		// Routing follows the message destination; only SESSION messages are handled by the
		// session itself.
		switch( message.getDestination() ){
		case RECORDERS:
			sendRecorders(message);
			break;
		case CLIENTS:
			sendClients(message);
			break;
		case SESSION:
			processMessage(message);
			break;
		case LISTENERS:
			notifyMessage(message);
			break;
		}
	}

	private void processMessage(Message message) {
		// the messages that are designed to be handled by the session. 
		if (message instanceof PreferenceMessage) {
			PreferenceMessage pm = (PreferenceMessage) message;
			IScopeContext scope = InstanceScope.INSTANCE;
		    IEclipsePreferences prefs = scope.getNode(pm.getPluginId());
			Object val = pm.getPreferenceValue();
			if(val instanceof String)
				prefs.put(pm.getPreferenceName(), (String)val);
			else if (val instanceof Boolean)
				prefs.putBoolean(pm.getPreferenceName(),
						(Boolean) val);
			else if (val instanceof byte[])
				prefs.putByteArray(pm.getPreferenceName(),
						(byte[]) val);
			else if (val instanceof Double)
				prefs.putDouble(pm.getPreferenceName(),
						(Double) val);
			else if (val instanceof Float)
				prefs.putFloat(pm.getPreferenceName(),
						(Float) val);
			else if (val instanceof Integer)
				prefs.putInt(pm.getPreferenceName(),
						(Integer) val);
			else if (val instanceof Long)
				prefs.putLong(pm.getPreferenceName(),
						(Long) val);
			else
				log.logWarning("Unsupported value type " +
						val.getClass() + " for preference " +
						pm.getPreferenceName() + " in plugin " +
						pm.getPluginId() + ". Preference has not been saved.");
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				log.logError(e);
			}
		}
	}
	
	private void sendRecorders(Message message){
		checkThread();
		// A null filter sends the message to every recorder. Otherwise only recorders whose
		// getType appears in the list receive it.
		List<String> ids = message.getFilter();
		for( Recorder r : recorders ){
			if ( ids != null ) {
				if ( !ids.contains(r.getType()) )
					continue;
			}
			r.issueMessage(message);
		}
	}
	void sendClients(Message message){
		checkThread();
		// The filter rule is the same as in sendRecorders but is applied to the client types.
		List<String> ids = message.getFilter();
		for( Client c : clients ){
			if ( ids != null ) {
				if ( !ids.contains(c.getType()) )
					continue;
			}
			c.issueMessage(message);
		}
	}
	private void remoteComponentsDeployed(){
		// This is called from a server listener. The state is checked inside the posted runnable,
		// and a RUNNING report outside DEPLOYING is ignored.
		exec(new Runnable(){
			@Override
			public void run() {
				if ( getState() == RecordingSessionState.DEPLOYING ){
					startRecorders();
				}
			}});	
	}
	
	private void remoteComponentsUndeployed(){
		exec(new Runnable(){
			@Override
			public void run() {
				// The flag is set whatever the state, so an undeploy that runs later terminates
				// immediately.
				remoteServerTerminated = true;
				if ( getState() == RecordingSessionState.UNDEPLOYING ){
					terminated();
				}
			}});	

	}
	private void remoteComponentsFailed(){
		exec(new Runnable(){
			@Override
			public void run() {
				remoteServerTerminated = true;
				// A failure while deploying terminates the session directly, because no recorder
				// has been started yet. Later phases stop whatever has already started. A failure
				// in INITIAL or TERMINATED throws.
				switch( getState() ){
				case INITIAL:
				case TERMINATED:
					throw new IllegalStateException();
				case DEPLOYING:
					dispatchMessage(new UserMessage(RecorderMessages.RECSESSION_DEPLOY_PROBLEM));
					terminated();
					break;
				case STARTING_RECORDERS:
					stopRecorders();
					break;
				case STARTING_CLIENTS:
				case RUNNING:
					stopClients();
					break;
				case UNDEPLOYING:
				case STOPPING_RECORDERS:
				case STOPPING_CLIENTS:
					//Do nothing
				}
			} });	
	}
	
	private void initializeTimeReference() {
		// The native counter value and frequency are paired with the wall-clock milliseconds taken
		// at the same moment.
		timeReference = new TimeReference( nativeTime.getBestTime(), nativeTime.getFrequency());
		timeReference.setInitialTime(System.currentTimeMillis());
	}
	
	private void startStatistics() {
		stats = new RecordingSessionStatistics(timeReference);
	}
	
	private void stopStatistics() {
		// Statistics are printed only when the RecordingSessionStatistics debug flag is set.
		if (RecordingSessionStatistics.debugStats)
			System.out.println(stats);
	}

	private void startRecModel(){
		// Without an output path, or when the writer cannot be created, writer stays null. Packets
		// are then dropped, createPacketAttachment returns a NullOutputPacketAttachment, and
		// getContent returns null.
		if ( recModelFile == null ){
			log.logWarning(RecorderMessages.RECSESSION_NO_OUTPUT);
			return;
		}
		try {
			writer = new RecsessionWriter(asFile(), this,  stats, encryptionKey);
		} catch (IOException e){
			log.logError(RecorderMessages.RECSESSION_OUTPUT_PROBLEM, e);
		}
		if ( writer != null ) {
			try {
				Utils.refreshRecmodelFiles(writer);
			} catch (CoreException e) {
				log.logError(e);
			}			
		}
	}
	
	
	private void stopRecModel(){
		// The writer reference is kept after closing so that getContent and getContentAsReference
		// can fall back to reading the file.
		if ( writer == null ) {
			return;
		}
		
		try {
			writer.close();
		} catch (IOException e){
			log.logError( RecorderMessages.RECSESSION_CLOSE_PROBLEM, e);
		}
	}
	
	
	@Override // IRecsessionWriterObserver
	public void closed(RecsessionWriter writer){
		try {
			// Files are refreshed again once writing has ended, after the refresh done when the
			// writer was created.
			Utils.refreshRecmodelFiles(writer);
		} catch (CoreException e) {
			log.logError(e);
		}
	}
	
	@Override // IRecsessionWriterObserver
	public Object[] getMetadata() {
		// The writer takes the persistent session description, including the annotation table of
		// contents, as its metadata.
		return new Object[] { toPersistentSession(computeAnnotationToc()) };
	}

	/*package*/ void packetCaptured(IRecorderPacket packet){
		// Packets are written on the caller's thread; the RecorderMonitor comment notes they are
		// not posted to the queue.
		writePacket(packet);
	}
	private void writePacket(IRecorderPacket packet){
		if ( writer != null ) {
			try {
				// Annotation packets are written as referenceable so that their references can
				// build the table of contents and be re-read later.
				if (packet instanceof IRecorderAnnotationPacket) {
					IRecorderPacketReference ref = writer.writeReferenceablePacket(packet);
					annotations.add(ref);
				} else {
					writer.writePacket(packet);					
				}
			} catch (Throwable e){
				log.logError(RecorderMessages.RECSESSION_PACKET_SAVE_PROBLEM, e);
				stopRecModel();
				writer = null;
			}
		}
	}
	
	void queueAmendment(final String amendmentDescription, final RecordingSessionConfiguration rsc, final IRecorderMonitor monitor){
		// The annotation carries the description and the configuration, and it is applied on the
		// queue according to the session state.
		exec(new Runnable(){
			@Override
			public void run() {
				RecordingSessionAmendmentAnnotation annotation = new RecordingSessionAmendmentAnnotation();
				annotation.setString("description", amendmentDescription);
				annotation.setConfiguration(rsc);
				amend(annotation,monitor);
			}
			
		});
	}
	private void amend(RecordingSessionAmendmentAnnotation amendment, IRecorderMonitor monitor){
		checkThread();
		// While recorders are starting, new recorders are started at once and counted, so the
		// pending completion check waits for them too. While clients are starting, the amendment
		// is deferred until running. In RUNNING it is applied immediately. Earlier or later states
		// only log a warning.
		switch( getState() ){
		case INITIAL:
		case DEPLOYING:
			log.logWarning(NLS.bind(RecorderMessages.RECSESSION_EARLY_AMENDMENT,monitor));
			break;
		// The recorders started here are added to startRecorderActionsCount.
		case STARTING_RECORDERS:
			if (amend(amendment)){
				for( IRecorder r : recorders ){
					// The new recorders must be started immediately
					if ( r.getState() == RecorderState.INITIAL ) {
						startRecorderActionsCount++;
						r.start();
					}
				}
			}
			break;
		case STARTING_CLIENTS:
			amendments.add(amendment);
			break;
		case RUNNING:
			amendments.add(amendment);
			amendNow();
			break;
		case STOPPING_CLIENTS:
		case STOPPING_RECORDERS:
		case UNDEPLOYING:
			log.logWarning(NLS.bind(RecorderMessages.RECSESSION_AMENDMENT_WHILE_TERMINATING,monitor));
			break;
		case TERMINATED:
			log.logWarning(NLS.bind(RecorderMessages.RECSESSION_POSTMORTEM_AMENDMENT,monitor));
			break;
		}
	}
	private void amendNow(){
		checkThread();
		// Example: two queued amendments with one succeeding give count 1, so deploy runs again.
		// That leads back through startRecorders, startClients and running, where amendNow finds
		// an empty list and stops.
		int count = 0;
		for( RecordingSessionAmendmentAnnotation a : amendments ){
			if (amend(a)){
				count++;
			}
		}
		amendments.clear();
		if ( count > 0 ) {

			deploy();			
		}
	}
	private boolean amend(RecordingSessionAmendmentAnnotation amendment){
		try {
			// The factory adds the new components through addRecorder and addClient. Only after
			// that succeeds is the amendment recorded; on CoreException nothing is written and
			// false is returned.
			RecordingSessionFactory.fillRecordingSessionComponents(this, amendment.getConfiguration());
			writeConfigurationAmendment(amendment);
			return true;
		} catch (CoreException e) {
			log.logError(e);
			return false;
		}	
	}
	private void writeConfigurationAmendment(RecordingSessionAmendmentAnnotation amendment){
		// The annotation goes through sendMessage, so it is dispatched later on the queue.
		sendMessage(new AnnotationMessage(amendment,0));
	}
	
	@Override
	public IPacketAttachment createPacketAttachment() {
		// The attachment follows the writer, so packets get a real attachment only while output
		// exists.
		if ( writer == null ) {
			return new NullOutputPacketAttachment();
		} else {
			return writer.createPacketAttachment();			
		}
	}

	DeployManager getDeployManager(){
		return deployManager;
	}

	@Override
	public long currentTime() {
		// This reads the same native clock that initializeTimeReference used, so its values are
		// comparable with the time reference.
		return nativeTime.getBestTime();
	}

	@Override
	public RecordingSessionConfiguration getConfiguration() {
		// The configuration reported here is not the one used internally; getActualConfiguration
		// returns that one.
		return originalConfiguration;
	}

	/**
	 * Returns the configuration actually used by this session.
	 */
	/*package*/
	RecordingSessionConfiguration getActualConfiguration() {
		return config;
	}

	@Override
	public IFile getPersistenceFile() {
		return recModelFile;
	}

	@Override
	public IRecordingSessionStatistics getStatistics() {
		return stats; // no defensive cloning - statistics are read-only
	}
	
	@Override
	public IPacketInputStream getContent() throws IOException {
		// Without a writer this returns null. While recording, the writer's blocking stream is
		// returned. An IOException after the writer has closed falls back to a fresh reader on the
		// file, while an IOException before that is rethrown.
		if ( writer == null ) {
			return null;
		} else {
			try {
				return writer.getBlockingInputStream();
			}catch(IOException e){
				if ( ! writer.isClosed() ) throw e;
				return new RecsessionReader(asFile(),encryptionKey); // note - don't store this reader. this avoid problem of closing management.
			}
		}
	}
	@Override
	public IPacketReferenceInputStream getContentAsReference() throws IOException {
		// This follows the same rules as getContent, but the fallback is a seek reader that
		// supports packet references.
		if ( writer == null ) {
			return null;
		} else {
			try {
				return writer.getBlockingReferenceInputStream();
			}catch(IOException e){
				if ( ! writer.isClosed() ) throw e;
				return new RecsessionSeekReader(asFile(),encryptionKey); // note - don't store this reader. this avoid problem of closing management.
			}
		}
	}

	private File asFile() {		
		// This requires recModelFile to be non-null and to have a local location; the constructor
		// checked the location for the initial path.
		return recModelFile.getLocation().toFile();
	}
	
	@Override
	public TimeReference getTimeReference() {
		return timeReference; // no defensive cloning - time reference is read-only
	}

	@Override
	public TerminatedRecordingSession toPersistentSession(long[] annotationToc) {
		// Recorders are mapped to their persistent copies first, so that each client can list its
		// associated recorders by looking them up in recMap.
		TerminatedRecordingSession ret = new TerminatedRecordingSession(originalConfiguration,timeReference, stats, annotationToc);
		
		Map<Recorder,TerminatedRecorder> recMap = new HashMap<Recorder, TerminatedRecorder>();
		
		for( Recorder r : recorders ){
			TerminatedRecorder tr = new TerminatedRecorder(ret,r.getRecorderConfiguration(),r.getName());
			ret.getRecorders().add(tr);
			recMap.put(r, tr);
		}
		for( Client c : clients ){
			List<IRecorder> associatedRecorders = c.getRecorders();
			ArrayList<TerminatedRecorder> associatedTRecorders = new ArrayList<TerminatedRecorder>();
			for( IRecorder r : associatedRecorders ){
				associatedTRecorders.add(recMap.get(r));
			}
			TerminatedClient tc = new TerminatedClient(ret,associatedTRecorders,c.getClientConfiguration(),c.getName());
			ret.getClients().add(tc);
		}
		return ret;
	}

	private long[] computeAnnotationToc() {
		// Handles are computed in write order and depend on a non-null writer; the writer calls
		// this through getMetadata.
		long[] ret = new long[annotations.size()];
		for( int i=0; i<ret.length;i++) {
			ret[i] = writer.toHandle(annotations.get(i));
		}
		return ret;
	}

	/**
	 * Each kind uses its own counter. A short increments past 32767 and wraps to -32768, and any
	 * other component type throws.
	 */
	short assignUniqueId(DelegaterComponent<?,?> component){
		if ( component instanceof Recorder ){
			return nextRecorderId++;
		}
		if ( component instanceof Client ){
			return nextClientId++;
		}
		throw new IllegalStateException();
	}

	@Override
	public List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException {
		// Each packet is read back through its reference, so this can raise IOException from the
		// underlying storage.
		ArrayList<IRecorderAnnotationPacket> ret = new ArrayList<IRecorderAnnotationPacket>(annotations.size());
		for( IRecorderPacketReference ref : annotations ) {
			ret.add( (IRecorderAnnotationPacket) ref.getRecorderPacket() );
		}
		return ret;
	}
	@Override
	public List<IRecorderPacketReference> getAnnotationPacketReferences(IPacketReferenceInputStream stream) throws IOException {
		// This returns a live read-only view of the references kept in write order.
		return Collections.unmodifiableList(annotations);
	}
	@Override
	public int getAnnotationCount() {
		return annotations.size();
	}
	
	/*package*/
	IRecorderLog getLog(){
		return log;
	}

	@Override public boolean isUpgradeNeeded() {return false;}
	@Override public void    upgrade() {}

	@Override public void setEncryptionLevel(final IEncryptionParameter encryptionParameter) {
		// This is allowed only after termination. A change to the same level is skipped unless
		// that level is PASSPHRASE. The conversion itself is posted to the queue.
		if ( getState() != RecordingSessionState.TERMINATED ) {
			throw new IllegalStateException();
		}
		if ( encryptionParameter.getLevel() == encryptionKey.getLevel() 
		&& ( encryptionParameter.getLevel() != EncryptionLevel.PASSPHRASE) ) {
			return;
		}
		exec(new Runnable(){
		@Override
		public void run() {
			IEncryptionKey newEncryptionKey = Utils.toEncryptionKey(encryptionParameter);
			RecordingSessionFactory.convertSession(RecordingSession.this,newEncryptionKey);
			
		}});
	}
	
	@Override
	public boolean areDependenciesSatisfied() {
		return true;
	}

	@Override public EncryptionLevel getEncryptionLevel() {return encryptionKey.getLevel();}
	@Override public void            unlock(IEncryptionParameter encryptionParameter) {}

	@Override public void setPersistenceInfo(IFile persistenceFile, short version, IEncryptionKey encryptionKey) {
		// This replaces the output file and the key used by later reads such as getContent.
		recModelFile = persistenceFile;
		this.encryptionKey = encryptionKey;
	}

	@Override public void setPacketTypesDiagnosis(RecordingSessionFactory.PacketTypesCheckResult checkPackets) {
	}

	@Override 
	public void setConvertingState(final boolean converting) {
		exec(new Runnable(){
		@Override
		public void run() {
			// The transition is posted, while the queue termination below is requested on the
			// calling thread after that post.
			transitionToState(converting?RecordingSessionState.CONVERTING:RecordingSessionState.TERMINATED);
		}});
		
		if ( ! converting ) {
			// on ne sait termine le thread de travail qu'apres avoir pu signaler la fin d'une conversion.
			terminateProcessingQueue();
		}
	}
	
	@Override
	public IEncryptionKey getEncryptionKey() {
		return encryptionKey;
	}

	@Override
	public short getPersistenceVersion() {
		return 3;
	}
	@Override
	public boolean isFromFutureVersion() {
		return false;
	}
	
	/**
	 * This receives recorder state changes and advances the session counters.
	 */
	private final class RecorderMonitor implements IRecorderListener {
		@Override
		public void stateChanged(Object notifier, RecorderState oldState, RecorderState newState) {
			checkThread();
			// Only a recorder that leaves STARTING without failing counts as started. A failed
			// recorder is still counted when it reaches TERMINATED.
			if ( (oldState == RecorderState.STARTING) && !((Recorder)notifier).isFailed() ){
				startedRecordersCountChanged(++startedRecordersCount);
			}
			if ( newState == RecorderState.TERMINATED ) {
				terminatedRecordersCountChanged(++terminatedRecordersCount, (Recorder)notifier);
			}
		}
	
		@Override
		public void messageReceived(Object notifier, Message message) {		
		}
	
		@Override
		public void packetCaptured(IRecorder notifier, IRecorderPacket packet) {
			// packets are not posted into the queue thread here.
		}
	}

	/**
	 * This does not use checkThread; each reaction is posted through exec by the remoteComponents
	 * methods.
	 */
	private final class RemoteNodeServerMonitor implements IRemoteNodeServerListener {
		@Override
		public void stateChanged(Object notifier,
				RemoteNodeServerState oldState,
				RemoteNodeServerState newState) {
			if ( newState == RemoteNodeServerState.RUNNING ){
				remoteComponentsDeployed();
			} else if ( newState == RemoteNodeServerState.TERMINATED ){
				remoteComponentsUndeployed();
			} else if ( newState == RemoteNodeServerState.ERROR ){
				remoteComponentsFailed();
			}
		}
		@Override
		public void messageReceived(Object notifier, Message message) {		
		}
	}

	private final class ClientMonitor implements IClientListener {
		/**
		 * This mirrors RecorderMonitor for clients: successful starts and terminations feed the
		 * client counters.
		 */
		public void stateChanged(Object notifier, ClientState oldState, ClientState newState) {
			checkThread();
			if ( (oldState == ClientState.STARTING) && !((Client)notifier).isFailed() ){
				startedClientsCountChanged(++startedClientsCount);
			}
			if ( newState == ClientState.TERMINATED ) {
				terminatedClientsCountChanged(++terminatedClientsCount, (Client)notifier);
			}
		}
		public void messageReceived(Object notifier, Message message) {
		}
	}

}

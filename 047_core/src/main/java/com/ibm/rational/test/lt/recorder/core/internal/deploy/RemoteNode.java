package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.deploy.IEntry;
import com.ibm.rational.test.lt.recorder.core.internal.IPacketAttachmentProvider;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInput;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.AgentCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.AgentEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteRecordingAgent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.SetTimeReferenceCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.LogEvent;
import com.ibm.rational.test.lt.recorder.core.internal.util.DebugConsoleRedirector;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeLibrariesPathUtil;
import com.ibm.rational.test.lt.recorder.core.internal.util.NullConsoleRedirector;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

/**
 * Represents a remote recording agent running in a separate JVM.
 */
public class RemoteNode extends AbstractRecorderComponent<RemoteNodeState, IRemoteNodeListener> {

	/** ID of the node (higher 16bits of the whole component id) */
	private final int id;
	/** VM specification */
	private final VirtualMachine spec;
	/** Class resolver used to resolve classes in events object input stream */
	private final IContextClassResolver contextClassResolver;
	/** The recorder log to send exceptions & messages to */
	private final IRecorderLog log;
	
	/** The time reference to set on the client side */
	private TimeReference timeReference;
	/** A packet attachment provider */
	private IPacketAttachmentProvider attachmentProvider;
	/** ID assigned to the next component deployed */
	private int nextComponentId = 1;

	/** Used to send back commands to the remote node */
	private ObjectOutputStream commandStream;
	/** Used to receive events from the remote node */
	private ContextObjectInput eventStream;
	
	/** Stubs installed on this node */
	private Map<Integer, AbstractStub> stubs = new LinkedHashMap<Integer, AbstractStub>();
	/** A stubs listener */
	private StubMonitor stubMonitor = new StubMonitor();
	/** Socket used to communicate with remote node */
	private Socket socket;
	
	/** Java process */
	private Process process;
	
	/**
	 * Creates a new node with the given specification.
	 * @param id id of the node
	 * @param spec the node specification
	 * @param contextClassResolver class resolver used to resolve classes in received events
	 * @param log the recorder log
	 */
	public RemoteNode(int id, VirtualMachine spec, IContextClassResolver contextClassResolver, IRecorderLog log) {
		this.id = id;
		this.spec = spec;
		this.contextClassResolver = contextClassResolver;
		this.log = log;
	}
	
	/**
	 * Register a new stub.
	 * @param stub the stub to register
	 * @return the stub id
	 */
	synchronized int registerStub(AbstractStub stub) {
		int id = assignComponentId();
		stubs.put(id, stub);
		stub.addListener(stubMonitor);
		return id;
	}
	
	@Override
	protected RemoteNodeState getInitialState() {
		return RemoteNodeState.INITIAL;
	}
	
	/**
	 * Starts the remote node.
	 * @param port controller port to which the remote node will connect
	 * @param timeReference time reference model to set on the remote node
	 * @param attachmentProvider a packet attachment provider
	 */
	public synchronized void start(int port, TimeReference timeReference, IPacketAttachmentProvider attachmentProvider) {
		if(getState() != RemoteNodeState.INITIAL)
			throw new IllegalStateException();
		transitionToState(RemoteNodeState.STARTING_NODE);
		this.timeReference = timeReference;
		this.attachmentProvider = attachmentProvider;
		if(timeReference != null)
			spec.setProperty(
					"recorderCoreLibraryPathPropertyName", 
					NativeLibrariesPathUtil.getRecorderCoreLibPathFromJVMArch()
			);
		try {
			List<String> commandLine = getCommandLine(port);
			boolean debug = RecorderPlugin.isDebugEnabled("remoteConsole");
			if(debug) printCommandLine(commandLine);
			
			ProcessBuilder pb = new ProcessBuilder(commandLine);
			process = pb.start();
			
			String nodeId = "Node#" + id;
			Thread outMonitor, errMonitor;
			if(debug) {
				outMonitor = new DebugConsoleRedirector(nodeId, process.getInputStream(), System.out);
				errMonitor = new DebugConsoleRedirector(nodeId, process.getErrorStream(), System.err);
			} else {
				outMonitor = new NullConsoleRedirector(nodeId, process.getInputStream());
				errMonitor = new NullConsoleRedirector(nodeId + id, process.getErrorStream());
			}
			outMonitor.start();
			errMonitor.start();
		} catch (IOException e) {
			log.logError("Cannot launch an external VM for running a remote node", e);
			transitionToState(RemoteNodeState.ERROR);
		}
	}
	
	
	private void printCommandLine(List<String> commandLine) {
		StringBuilder sb = new StringBuilder();
		for (String item : commandLine) {
			if(sb.length() > 0) sb.append(' ');
			boolean hasSpace = item.contains(" ");
			if(hasSpace) sb.append('"');
			sb.append(item);
			if(hasSpace) sb.append('"');
		}
		System.out.println(sb.toString());
	}

	private synchronized void startStubs() throws Exception {
		transitionToState(RemoteNodeState.STARTING_STUBS);
		for(AbstractStub stub : stubs.values())
			stub.deploy();
		// if all stubs are already ready
		if(getState() == RemoteNodeState.STARTING_STUBS) {
			synchronized(stubMonitor) {
				if(stubMonitor.readyStubsCount == stubs.size()) {
					transitionToState(RemoteNodeState.RUNNING);	
				}
			}
		}
	}
	
	private void sendTimeReference() {
		if(timeReference == null) return;
		SetTimeReferenceCommand command = new SetTimeReferenceCommand(timeReference);
		send(0, command);
	}
	
	/**
	 * @return the remote node command line
	 * @param port port to connect to
	 */
	private List<String> getCommandLine(int port) {
		List<String> commandList = new ArrayList<String>();
		// java binary 
		String exe = System.getProperty("java.home") + "/bin/java";
		commandList.add(exe);		
		// java classpath
		commandList.add("-cp");
		boolean oneIssued = false;
		StringBuilder classPathBuffer = new StringBuilder();
		for(IEntry entry : spec.getClasspathEntries())  {
			for(String s : entry.toLocations()) {
				if(oneIssued) classPathBuffer.append(java.io.File.pathSeparatorChar);
				else oneIssued = true;
				classPathBuffer.append(s);
			}	
		}
		commandList.add(classPathBuffer.toString());
		// java system properties
		for (Map.Entry<String, String> e 
				: spec.getProperties().entrySet()) {
			StringBuilder sysPropStrBuffer = new StringBuilder();
			sysPropStrBuffer.append("-D");
			sysPropStrBuffer.append(e.getKey());
			if(e.getValue()!=null) {
				sysPropStrBuffer.append(Character.toString('='));
				sysPropStrBuffer.append(e.getValue());
			}
			commandList.add(sysPropStrBuffer.toString());
		}
		// java debug hooks
		if(spec.getDebugPort()>0) {
			commandList.add("-Xdebug");
			StringBuffer debugHookStrBuf = new StringBuffer();
			debugHookStrBuf.append("-Xrunjdwp:transport=dt_socket,server=y,suspend=");
			debugHookStrBuf.append(spec.isDebugSuspend() ? Character.toString('y') : Character.toString('n'));
			debugHookStrBuf.append(",address=");
			debugHookStrBuf.append(Integer.toString(spec.getDebugPort()));
			commandList.add(debugHookStrBuf.toString());
		}
		// agent class name
		commandList.add(RemoteRecordingAgent.class.getCanonicalName());
		// port parameter
		commandList.add("-port=" + port);
		// id parameter
		commandList.add("-id=" + id);
		// Locale
		commandList.add("-nl=" + Platform.getNL());
		return commandList;
	}
	
	/**
	 * Process the given socket.
	 * @param socket the socket of the remote node
	 */
	public void process(Socket socket) throws CoreException {
		try {
			this.socket = socket;
			commandStream = new ObjectOutputStream(socket.getOutputStream());
			eventStream = createObjectInputStream(socket);
			// send the time reference
			sendTimeReference();
			// start the stubs
			try {
				startStubs();
			} catch (Exception e) {
				throw RecorderPlugin.embedException("Failed to initialize all deployed recorders or clients", e);
			}
			// listen to incoming events and process them
			while(getState() != RemoteNodeState.STOPPING && getState() != RemoteNodeState.ERROR) {
				try {
					Object obj = eventStream.readContextObject();
					if(obj instanceof AgentEvent)						
						dispatchEvent((AgentEvent) obj);
				} catch (ClassNotFoundException e) {
					log.logError("Unable to read event sent from remote delegate. Make sure that "
							+ "the bundle that defines the event class is specified when sending the event", e);
					transitionToState(RemoteNodeState.ERROR);
					break;
				} catch (SocketException e) {
					if(getState() != RemoteNodeState.STOPPING) {
						log.logError(e);
						transitionToState(RemoteNodeState.ERROR);
					}
				} catch (Exception e) {
					log.logError(e);
					transitionToState(RemoteNodeState.ERROR);
					break;
				}
			}
		} catch (IOException e) {
			throw RecorderPlugin.embedException("Unable to accept remote node connection", e);
		} finally {
			// close the socket in case an exception occurred... otherwise, this will be harmless
			try {
				socket.close();
			} catch (IOException e) {
				log.logError(e);
			}
			notifyStubsDisconnection();
			ensureProcessTerminated();
			if(getState()!=RemoteNodeState.ERROR)
				transitionToState(RemoteNodeState.TERMINATED);
		}
	}


	/**
	 * Notifies all stubs that this node has been disconnected 
	 */
	private void notifyStubsDisconnection() {
		for(AbstractStub stub : stubs.values()) {
			stub.disconnected();
		}
	}

	/**
	 * Ensure the process is terminated 
	 */
	private void ensureProcessTerminated() {
		if(process!= null) {
			final Timer t = new Timer(true);
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					process.destroy();
					process = null;
					t.cancel();
				}
			}, 5000);
		}
	}

	/**
	 * @return a new object input stream for reading events object sent by the remote node
	 */
	private ContextObjectInput createObjectInputStream(Socket socket) throws IOException {
		if(attachmentProvider == null)
			return new ContextObjectInputStream(socket.getInputStream(), contextClassResolver);
		return attachmentProvider.createPacketInputStream(socket.getInputStream(), contextClassResolver);
	}

	/**
	 * Requests the remote node to stop 
	 */
	public synchronized void kill() {
		transitionToState(RemoteNodeState.STOPPING);
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				log.logError(e);
			}
		}
	}
	
	/**
	 * Assigns and returns a new component id.
	 * @return the component id
	 */
	private int assignComponentId() {
		return (id << 16) + (nextComponentId++);
	}

	/**
	 * Send a command to a stub.
	 * @param componentId the stub id
	 * @param command the command to send
	 */
	public void send(int componentId, Command command) {
		try {
			synchronized (commandStream) {
				commandStream.writeObject(new AgentCommand(componentId, command));	
			}
		} catch (IOException e) {
			log.logError(e);
		}
	}
	
	private void dispatchEvent(AgentEvent e) {
		int cid = e.getComponentId();
		if(cid==0) {
			processEvent(e.getEvent());
		} else {
			AbstractStub stub = stubs.get(e.getComponentId());
			if(stub == null) {
				log.logError(NLS.bind("Received an event for an unknown component from remote node {0}", id));
			} else {
				stub.eventReceived(e.getEvent());
			}
		}
	}
	
	private void processEvent(Event event) {
		if(event instanceof LogEvent) {
			LogEvent le = (LogEvent) event;
			switch(le.getLevel()) {
			case DEBUG:
				log.logDebug(le.getMessage());
				break;
			case WARNING:
				log.logWarning(le.getMessage());
				break;
			case ERROR:
				if (le.getMessage() != null) {
					log.logError(le.getMessage(), le.getException());
				} else {
					log.logError(le.getException());
				}
				break;
			}
		}
	}
	
	/**
	 * This method is called when a stub has passed to the RUNNING state.
	 * @param count the new ready stubs count
	 */
	synchronized protected void readyStubsCountChanged(int count) {
		if(getState() == RemoteNodeState.STARTING_STUBS && 
				count == stubs.size()) {
			transitionToState(RemoteNodeState.RUNNING);
		}
	}

	/**
	 * This method is called when a stub has passed to the TERMINATED state.
	 * @param count the new terminated stubs count
	 */
	synchronized protected void terminatedStubsCountChanged(int count) {
		if(getState() == RemoteNodeState.RUNNING && 
				count == stubs.size()) {
			transitionToState(RemoteNodeState.STOPPING);
			// O.K., we expect the socket to be interrupted
			// this would make the socket to interrupt after this method returns
			try {
				socket.close();
			} catch (IOException e) {
				log.logError(e);
			}
		}
	}
	
	final IRecorderLog getLog() {
		return log;
	}
	
	private class StubMonitor implements IStubListener {

		private int readyStubsCount = 0;
		private int terminatedStubsCount = 0;
		
		@Override
		public void stateChanged(Object notifier, StubState oldState,
				StubState newState) {
			if(newState == StubState.RUNNING) {
				synchronized(this) {
					readyStubsCountChanged(++readyStubsCount);
				}
			}
			else if(newState == StubState.TERMINATED) {
				synchronized(this) {
					terminatedStubsCountChanged(++terminatedStubsCount);
				}
			} else if(newState == StubState.ERROR) {
				transitionToState(RemoteNodeState.ERROR);
			}
		}

		@Override
		public void messageReceived(Object notifier, Message event) {
			// not interesting
		}
	}
}

/*
 * Launches a separate JVM that runs the remote recording agent, built from a VirtualMachine spec,
 * and then drives it over the socket given to process. Over that socket it writes AgentCommand
 * objects and reads AgentEvent objects. Each event is routed by component id, either to node-level
 * log handling or to a stub registered earlier through registerStub. A StubMonitor listener counts
 * stubs that reach RUNNING or TERMINATED and moves the node through STARTING_STUBS, RUNNING and
 * STOPPING. The expected order is start, then process(socket), with kill available at any time.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.deploy.IEntry;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class RemoteNode extends AbstractRecorderComponent<RemoteNodeState, IRemoteNodeListener> {
    
    private final int id;
    private final VirtualMachine spec;
    private final IContextClassResolver contextClassResolver;
    private final IRecorderLog log;
    private TimeReference timeReference;
    
    /**
     * Starts at 1, so component id 0 stays free for the node itself: sendTimeReference sends to 0,
     * and dispatchEvent treats 0 as a node event.
     */
    private int nextComponentId = 1;
    
    private ObjectOutputStream commandStream;
    private ContextObjectInput eventStream;
    
    /**
     * Keyed by the ids from assignComponentId. The read loop in process looks up incoming events
     * here, and its size is the target that the ready and terminated counts are compared against.
     */
    private Map<Integer, AbstractStub> stubs = new HashMap<Integer, AbstractStub>();
    private StubMonitor stubMonitor = new StubMonitor();
    private Socket socket;
    
    private Process process;
    
    public RemoteNode(int id, VirtualMachine spec, IContextClassResolver cr, IRecorderLog log){
        this.id = id;
        this.spec = spec;
        this.contextClassResolver = cr;
        this.log = log;
    }
    
    /**
     * Attaching the shared StubMonitor is what lets this stub's RUNNING and TERMINATED transitions
     * count toward the node's own state changes.
     */
    synchronized int registerStub(AbstractStub stub){
        int id = assignComponentId();
        stubs.put(id, stub);
        stub.addListener(stubMonitor);
        return id;
    }
    
    protected RemoteNodeState getInitialState(){
        return RemoteNodeState.INITIAL;
    }
    
    // Start the remote node
    public synchronized void start(int port, TimeReference timeReference){
        
        // A node can be started only once; any call after leaving INITIAL throws.
        if(getState() != RemoteNodeState.INITIAL){
            throw new IllegalStateException();
        }
        
        transitionToState(RemoteNodeState.STARTING_NODE);
        this.timeReference = timeReference;
        // This runs before getCommandLine, which emits every spec property as a -D option, so the
        // library path reaches the child JVM.
        if(timeReference != null){
            spec.setProperty("recorderCoreLibraryPathPropertyName", NativeLibrariesPathUtil.getRecorderCoreLibraryPath());
        }
        try{
            String commandLine = getCommandLine(port);
            
            boolean debug = RecorderPlugin.isDebugEnabled("remoteConsole");
            if(debug){
                System.out.println(commandLine);
            }
            
            process = Runtime.getRuntime().exec(commandLine);
            
            String nodeId = new StringBuilder().append("Node#").append(id).toString();
            
            Thread outMonitor;
            Thread errMonitor;
            
            // Each of the child's output and error streams gets its own started thread; in debug
            // mode System.out and System.err are passed as targets.
            if(debug){
                outMonitor = new DebugConsoleRedirector(nodeId, process.getInputStream(), System.out);
                errMonitor = new DebugConsoleRedirector(nodeId, process.getErrorStream(), System.err);
            } else {
                outMonitor = new NullConsoleRedirector(nodeId, process.getInputStream());
                // The error redirector's label appends the id a second time, so node 3 is labelled
                // "Node#33".
                errMonitor = new NullConsoleRedirector(new StringBuilder().append(nodeId).append(id).toString(), process.getErrorStream());
            }
            
            outMonitor.start();
            errMonitor.start();
            
        } catch (IOException e){
            // A launch failure is logged and leaves the node in ERROR; start itself returns
            // normally.
            log.logError("Cannot launch an external VM for running a remote node", e);
            transitionToState(RemoteNodeState.ERROR);
        }
    }
    
    // Start all registered stubs
    private synchronized void startStubs() throws Exception {
        
        transitionToState(RemoteNodeState.STARTING_STUBS);
        
        // A stub may reach RUNNING inside deploy, which calls readyStubsCountChanged while the
        // state is still STARTING_STUBS and can already move the node to RUNNING.
        for(AbstractStub stub : stubs.values()){
            stub.deploy();
        }
        
        if(getState() == RemoteNodeState.STARTING_STUBS){ // might have changed to RUNNING if already started
            synchronized(stubMonitor){
                // With no registered stubs both sides are 0, so the node goes straight to RUNNING.
                if(stubMonitor.readyStubsCount == stubs.size()){
                    transitionToState(RemoteNodeState.RUNNING);
                }
            }
        }
    }
    
    private void sendTimeReference(){
        if(timeReference == null){
            return;
        }
        SetTimeReferenceCommand command = new SetTimeReferenceCommand(timeReference);
        // Addressed to component 0, the node itself. process calls this before startStubs, so the
        // time reference is written ahead of any stub deployment.
        send(0, command);
    }
    
    /**
     * Builds a single string, for example: java.home + "/bin/java.exe -cp "a.jar;b.jar" "-Dk=v"
     * "-Dflag" " + the agent's canonical class name + " -port=1234 -id=3".
     */
    private String getCommandLine(int port){
        StringBuilder b = new StringBuilder();
        
        b.append(System.getProperty("java.home"));
        b.append("/bin/java.exe"); // TODO find best suited executable according to home and platform
        
        b.append(" -cp \"");
        boolean oneIssued = false;
        for(IEntry entry : spec.getClasspathEntries()){
            for(String s : entry.toLocations()){
                // The separator goes only between locations, never before the first one.
                if(oneIssued){
                    b.append(';');
                } else {
                    oneIssued = true;
                }
                b.append(s);
            }
        }
        b.append("\" ");
        
        for(Map.Entry<String, String> e : spec.getProperties().entrySet()){
            b.append("\"-D");
            b.append(e.getKey());
            // A property with a null value is emitted as a bare -Dkey.
            if(e.getValue() != null){
                b.append('=');
                b.append(e.getValue());
            }
            b.append("\" ");
        }
        
        // JDWP options are added only for a positive port; suspend=y makes the child wait for a
        // debugger before running.
        if(spec.getDebugPort() > 0){
            b.append("-Xdebug -Xrunjdwp:transport=dt_socket,server=y,suspend=");
            b.append(spec.isDebugSuspend() ? 'y' : 'n');
            b.append(",address=");
            b.append(spec.getDebugPort());
            b.append(' ');
        }
        
        b.append(RemoteRecordingAgent.class.getCanonicalName());
        
        b.append(' ');
        b.append("-port=");
        b.append(port);
        
        b.append(' ');
        b.append("-id=");
        b.append(id);
        
        return b.toString();
    }
    
    public void process(Socket socket) throws CoreException {
        try{
            this.socket = socket;
            // ObjectOutputStream writes its stream header on construction, so the header goes out
            // before the input side is opened.
            commandStream = new ObjectOutputStream(socket.getOutputStream());
            eventStream = createObjectInputStream(socket);
            
            sendTimeReference();
            
            try {
                startStubs();
            } catch (Exception e){
                throw RecorderPlugin.embedException("Failed to initialize all deployed recorders or clients", e);
            }
            
            // kill and terminatedStubsCountChanged set STOPPING and close the socket, which makes
            // the blocked read fail with a SocketException. Under STOPPING that exception is not
            // logged, and this condition ends the loop.
            while(getState() != RemoteNodeState.STOPPING && getState() != RemoteNodeState.ERROR){
                try {
                    
                    Object obj = eventStream.readContextObject();
                    
                    // Objects that are not AgentEvent are read and dropped.
                    if(obj instanceof AgentEvent){
                        dispatchEvent((AgentEvent)obj);
                    }
                    
                } catch (ClassNotFoundException e){
                    log.logError("Unable to read event sent from remote delegate. Make sure that the bundle that defines the event class is specified when sending the event", e);
                    transitionToState(RemoteNodeState.ERROR);
                    break;
                } catch (SocketException e){
                    // A SocketException outside STOPPING sets ERROR, so the loop condition ends
                    // the loop even without a break.
                    if(getState() != RemoteNodeState.STOPPING){
                        log.logError(e);
                        transitionToState(RemoteNodeState.ERROR);
                    }
                } catch (Exception e){
                    log.logError(e);
                    transitionToState(RemoteNodeState.ERROR);
                    break;
                }
            }
            
        } catch (IOException e){
            throw RecorderPlugin.embedException("Unable to accept remote node connection", e);
        } finally {
            // Runs on every exit path: it closes the socket, tells stubs they are disconnected,
            // schedules the process kill, and marks TERMINATED unless the node already ended in
            // ERROR.
            try{
                socket.close();
            } catch (IOException e){
                log.logError(e);
            }
            notifyStubsDisconnection();
            ensureProcessTerminated();
            // Unless the node has been set in the error state, it ended normally
            if(getState() != RemoteNodeState.ERROR){
                transitionToState(RemoteNodeState.TERMINATED);
            }
        }
    }

    private void notifyStubsDisconnection(){
        for(AbstractStub s : stubs.values()){
            s.disconnected();
        }
    }
    
    private void ensureProcessTerminated(){
        if(process != null){
            // The timer is a daemon, so it does not keep the JVM alive. It fires once after 5000
            // ms, giving the child time to exit on its own, and cancels itself after destroying
            // the process.
            final Timer t = new Timer(true);
            t.schedule(new TimerTask(){
                public void run() {
                    process.destroy();
                    process = null;
                    t.cancel();
                }
            }, 5*1000);
        }
    }
    
    private ContextObjectInput createObjectInputStream(Socket socket) throws IOException {
        return new ContextObjectInputStream(socket.getInputStream(), contextClassResolver);
    }
    
    public synchronized void kill(){
        // STOPPING is set before the socket is closed, so the resulting SocketException in process
        // is treated as a normal shutdown.
        transitionToState(RemoteNodeState.STOPPING);
        if(socket != null){
            try {
                socket.close();
            } catch (IOException e){
                log.logError(e);
            }
        }
    }
    
    private int assignComponentId(){
        // The node id fills the high 16 bits and the counter the low bits: node 2's third stub
        // gets (2 << 16) + 3 = 131075. Ids stay distinct between nodes while each node registers
        // fewer than 65536 stubs.
        return (id << 16) + nextComponentId++;
    }
    
    /**
     * Must be called only after process has created commandStream. Locking on the stream keeps
     * whole objects from interleaving when several threads send. Write failures are logged, not
     * thrown.
     */
    public void send(int componentId, Command command) {
        try {
            synchronized(commandStream){
                commandStream.writeObject(new AgentCommand(componentId, command));
            }
        } catch (IOException e) {
            log.logError(e);
        }
    }
    
    private void dispatchEvent(AgentEvent e){
        int cid = e.getComponentId();
        if(cid == 0){ // node event
            processEvent(e.getEvent());
        } else {
            // Events for ids with no registered stub are logged and discarded.
            AbstractStub stub = stubs.get(e.getComponentId());
            if(stub == null){
                log.logError(NLS.bind("Received an event for an unknown component from remote node {0}", Integer.valueOf(id)));
            } else {
                stub.eventReceived(e.getEvent());
            }
        }
    }
    
    /**
     * Only LogEvent is handled; any other node-level event is ignored. An ERROR log with no
     * message logs the exception alone.
     */
    private void processEvent(Event event){
        if(event instanceof LogEvent){
            LogEvent le = (LogEvent)event;
            switch(le.getLevel()){
                case DEBUG:
                    log.logDebug(le.getMessage());
                    break;
                case WARNING:
                    log.logWarning(le.getMessage());
                    break;
                case ERROR:
                    if(le.getMessage() != null){
                        log.logError(le.getMessage(), le.getException());
                    } else {
                        log.logError(le.getException());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected synchronized void readyStubsCountChanged(int count){
        // Called by StubMonitor with its lock held. It acts only during STARTING_STUBS, so later
        // RUNNING transitions do not change the node state again.
        if(getState() == RemoteNodeState.STARTING_STUBS && count == stubs.size()){
            transitionToState(RemoteNodeState.RUNNING);
        }
    }
    
    protected synchronized void terminatedStubsCountChanged(int count){
        // Once every stub has terminated while the node is RUNNING, closing the socket unblocks
        // the read in process so it can shut down.
        if(getState() == RemoteNodeState.RUNNING && count == stubs.size()){
            transitionToState(RemoteNodeState.STOPPING);
            try {
                socket.close();
            } catch (IOException e){
                log.logError(e);
            }
        }
    }
    
    final IRecorderLog getLog(){
        return log;
    }
    
    /**
     * The counters only ever increase, and each is updated under the monitor's own lock. A stub
     * ERROR sets the node to ERROR, and the read loop in process checks that state before its next
     * read.
     */
    private class StubMonitor implements IStubListener {
        
        private int readyStubsCount = 0;
        private int terminatedStubsCount = 0;
        
        public void stateChanged(Object notifier, StubState oldState, StubState newState) {
            if(newState == StubState.RUNNING){
                synchronized(this){
                    readyStubsCountChanged(++readyStubsCount);
                }
            } else if (newState == StubState.TERMINATED) {
                synchronized(this){
                    terminatedStubsCountChanged(++terminatedStubsCount);
                }
            } else if (newState == StubState.ERROR) {
                transitionToState(RemoteNodeState.ERROR);
            }
        }
        
        /**
         * Stub messages are received but not acted on here.
         */
        public void messageReceived(Object notifier, Message message) {
        }
    }
}

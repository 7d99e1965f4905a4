/*
 * Runs as a separate process that connects back over loopback to the port given on its command
 * line. It announces itself with a node-channel handshake carrying its id, then reads serialized
 * commands on a background thread and writes events back on the same socket. A command either
 * creates a component, which is then kept in a map by component id, or sets the time reference and
 * native clock, or is routed to an already registered component. Each packet attachment opens its
 * own data connection to the same port. The log starts as the console and switches to a remote log
 * once the event stream exists.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.agent;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.NullOutputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.RemoteOutputAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutput;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutputStream;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.InstantiateCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.SetTimeReferenceCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.RemoteComponentInitializedEvent;
import com.ibm.rational.test.lt.recorder.core.internal.util.ConsoleLog;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeTime;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.SocketFactory;

public class RemoteRecordingAgent implements IPacketAttachmentFactory {
    public static final String PORT = "-port=";
    public static final String ID = "-id=";
    public final static short NODE_CHANNEL = 0x6ABD;
    public final static short DATA_CHANNEL = 0x3FA7;
    private static final String LOOPBACK_ADDRESS = "127.0.0.1";
    
    /**
     * Both -port= and -id= must be given, or the process exits with status 1; an explicit value of
     * -1 also counts as missing, a later argument overrides an earlier one, and a non-integer
     * value makes parseInt throw before the agent starts.
     */
    public static void main(String[] args) {
        int port = -1, id = -1;
        for (String arg : args) {
            if (arg.startsWith(PORT)) {
                String value = arg.substring(PORT.length());
                port = Integer.parseInt(value);
            } else if (arg.startsWith(ID)) {
                String value = arg.substring(ID.length());
                id = Integer.parseInt(value);
            }
        }
        if ((id == -1) || (port == -1)) {
            System.err.println("Missing argument(s): -port=XXX -id=YYY");
            System.exit(1);
        }
        
        RemoteRecordingAgent agent = new RemoteRecordingAgent(port, id);
        try {
            // run returns as soon as the command thread is started; that non-daemon thread keeps
            // the process alive and ends it through System.exit.
            agent.run();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private final int port, id;
    private final IRecorderLog consoleLog;
    private Socket socket;
    private ContextObjectOutput eventStream;
    private TimeReference timeReference;
    private final Map<Integer, RemoteComponent> components = new HashMap<Integer, RemoteComponent>();
    private NativeTime nativeTime;

    protected RemoteRecordingAgent(int port, int id) {
        this.port = port;
        this.id = id;
        this.consoleLog = new ConsoleLog();
        this.log = consoleLog;
    }
    
    /**
     * Reads commands until the stream ends: EOF exits with 0, any other IOException exits with 1,
     * an unknown class is logged and skipped, and a failure while processing is logged without
     * stopping the loop.
     */
    private class CommandMonitor implements Runnable {
        public void run() {
            ObjectInputStream commandStream;
            try {
                commandStream = new ObjectInputStream(socket.getInputStream());
            } catch (IOException e) {
                log.logError(e);
                return;
            }
            
            for (;;) {
                AgentCommand command = null;
                try {
                    command = (AgentCommand) commandStream.readObject();
                } catch (EOFException e) {
                    // The socket is closed, so this process terminates too
                    System.exit(0);
                } catch (IOException e) {
                    log.logError(e);
                    System.exit(1);
                } catch (ClassNotFoundException e) {
                    log.logError(e);
                }
                
                // After a ClassNotFoundException the command is still null, so that read is
                // skipped.
                try {
                    if (command != null)
                        process(command);
                } catch (Throwable t) {
                    log.logError(t);
                }
            }
        }
    };
    
    /**
     * The handshake is written before the ContextObjectOutputStream wraps the stream, so its bytes
     * come first. The command thread starts last, so commands are processed only after eventStream
     * and the remote log are both set.
     */
    private void run() throws UnknownHostException, IOException {
        socket = SocketFactory.getDefault().createSocket(LOOPBACK_ADDRESS, port);
        Thread commandThread = new Thread(new CommandMonitor());
        
        OutputStream os = socket.getOutputStream();
        handshake(os);
        eventStream = new ContextObjectOutputStream(os);
        log = new RemoteLog(this);
        commandThread.start();
    }
    
    /**
     * Writes the NODE_CHANNEL marker as a 2-byte short, followed by the 4-byte agent id; data
     * connections send DATA_CHANNEL instead, which tells the two kinds of connection on the same
     * port apart.
     */
    private void handshake(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        dos.writeShort(NODE_CHANNEL);
        dos.writeInt(id);
    }
    
    /**
     * Writes are serialized on eventStream so that events sent from several threads do not
     * interleave. On failure the log reverts to the console, so the error is not reported through
     * the stream that just failed.
     */
    void sendEvent(int id, Event event) {
        try {
            synchronized (eventStream) {
                eventStream.writeContextObject(new AgentEvent(id, event), event.getContextId());
            }
        } catch (IOException e) {
            log = consoleLog;
            log.logError(e);
        }
    }
    
    protected void process(AgentCommand command) {
        Command componentCommand = command.command;
        if (componentCommand instanceof InstantiateCommand)
            perform((InstantiateCommand) componentCommand, command.componentId);
        else if (componentCommand instanceof SetTimeReferenceCommand) {
            this.timeReference = ((SetTimeReferenceCommand) componentCommand).getTimeReference();
            // The library path comes from a system property, and the log handed over is whichever
            // log is current at this point.
            nativeTime = new NativeTime(System.getProperty(NativeTime.recorderCoreLibraryPathPropertyName),getLog());
        }
        else
            perform(componentCommand, command.componentId);
    }
    
    /**
     * The component is registered before the success event is sent. If instantiation throws, the
     * failure is sent in the event instead and the id stays unregistered, so later commands for it
     * are logged and ignored.
     */
    private void perform(InstantiateCommand command, int componentId) {
        try {
            RemoteComponent component = command.instantiate(this, componentId);
            synchronized (components) {
                components.put(componentId, component);
            }
            sendEvent(componentId, new RemoteComponentInitializedEvent());
        } catch (Throwable e) {
            sendEvent(componentId, new RemoteComponentInitializedEvent(e));
        }
    }
    
    private void perform(Command command, int componentId) {
        RemoteComponent component;
        synchronized (components) {
            component = components.get(componentId);
        }
        
        if (component == null)
            log.logError("Ignoring command send to unregistered component (id=" + componentId + ")");
        else {
            synchronized (component) { // this means that two commands cannot be performed simultaneously (on the same component)
                component.perform(command);
            }
        }
    }
    
    public RemoteComponent getComponent(int componentId) {
        return components.get(componentId);
    }
    
    protected IRecorderLog log;
    
    /**
     * For example, a reply of 0 closes the socket and returns an attachment that records nothing,
     * while a non-zero id keeps the socket open and hands its output stream to
     * RemoteOutputAttachment. Any exception closes the socket, logs, and also falls back to the
     * empty attachment, so recording goes on without that content.
     */
    public IPacketAttachment createPacketAttachment() {
        Socket dataSocket = null;
        try {
            dataSocket = SocketFactory.getDefault().createSocket(LOOPBACK_ADDRESS, port);
            OutputStream os = dataSocket.getOutputStream();

            DataOutputStream dos = new DataOutputStream(os);
            dos.writeShort(DATA_CHANNEL);
            
            DataInputStream dis = new DataInputStream(dataSocket.getInputStream());
            int packetId = dis.readInt();
            if (packetId == 0) {
                dataSocket.close();
                return new NullOutputPacketAttachment();
            }
            
            return new RemoteOutputAttachment(packetId, os);
        } catch (Exception e) {
            if (dataSocket != null) {
                try {
                    dataSocket.close();
                } catch (IOException ignored) {
                }
            }
            log.logError("Cannot create data connection for packet attachment, the content will not be recorded", e);
            return new NullOutputPacketAttachment();
        }
    }
    
    /**
     * Null until a SetTimeReferenceCommand has been processed; the same holds for getNativeTime.
     */
    public ITimeReference getTimeReference() {
        return timeReference;
    }

    public NativeTime getNativeTime() {
		return nativeTime;
	}
    
    public IRecorderLog getLog() {
        return this.log;
    }
}

/*
 * Runs as a separate process that connects to a loopback port given on its command line,
 * identifies itself, and then serves commands for remote recorder components. run sends a
 * handshake, wraps the same socket in an event stream and starts a command-reading thread. Each
 * command either creates and registers a component under an integer id, installs a time reference,
 * or is forwarded to the registered component. Components answer through sendEvent, and each
 * packet attachment opens its own data connection to the same port.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.agent;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.NullOutputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.RemoteOutputAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutput;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassProvider;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.InstantiateCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.SetTimeReferenceCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.RemoteComponentInitializedEvent;
import com.ibm.rational.test.lt.recorder.core.internal.util.ConsoleLog;
import com.ibm.rational.test.lt.recorder.core.internal.util.LocaleUtils;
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
import java.util.Locale;
import java.util.Map;

import javax.net.SocketFactory;

public class RemoteRecordingAgent implements IPacketAttachmentFactory {

	/*
	 * Connection parameters
	 */
	public static final String PORT = "-port=";
	public static final String ID = "-id=";
	public static final String NL = "-nl=";

	/**
	 * Each connection this class opens starts with one of these shorts: NODE_CHANNEL on the
	 * command and event socket, DATA_CHANNEL on each packet-attachment socket.
	 */
	public static final short NODE_CHANNEL = 0x6ABD;
	public static final short DATA_CHANNEL = 0x3FA7;

	private static final String LOOPBACK_ADDRESS = "127.0.0.1";
	
	public static void main(String[] args) {

		// -1 and null mark arguments not yet seen; unrecognised arguments are ignored, a repeated
		// one overwrites the earlier value, and a literal -1 counts as missing.
		int port = -1 , id = -1;
		String nl = null;
		for(String arg : args) {
			if (arg.startsWith(PORT)) {
				String value = arg.substring(PORT.length());
				port=Integer.parseInt(value);
			} else
			if (arg.startsWith(ID)) {
				String value = arg.substring(ID.length());
				id=Integer.parseInt(value);
			} else
			if (arg.startsWith(NL)) {
				nl = arg.substring(NL.length());
			}
		}
		
		if(id==-1||port==-1||nl==null) {
			System.err.println("Missing argument(s): "+PORT+"XXX "+ID+"YYY "+NL+"xx_YY");
			System.exit(1);
		}
		
		// Set before the agent starts, so for example -nl=fr_FR makes Locale("fr","FR") the
		// process default.
		Locale.setDefault(LocaleUtils.getLocale(nl));
		
		RemoteRecordingAgent agent = new RemoteRecordingAgent(port, id);
		try {
			// run returns once the command thread is started; the process then lives on that
			// thread, which ends it with System.exit. Connect or handshake failures are only
			// printed here.
			agent.run();
		} catch(Throwable t) {
			t.printStackTrace();
		}

	}

	/*
	 * Fields to initialize
	 */
	private final int port;
	private final int id;
	private final IRecorderLog consoleLog;
	
	/*
	 * Fields initialized after construction
	 */
	private Socket socket;
	private ContextObjectOutput eventStream;
	private TimeReference timeReference;
	
	private final Map<Integer,RemoteComponent> components = new HashMap<Integer, RemoteComponent>();

	protected IRecorderLog log;
	private NativeTime nativeTime;
	
	protected RemoteRecordingAgent(int port,int id) {
		this.port = port;
		this.id=id;
		consoleLog = new ConsoleLog();
		log = consoleLog;
	}

	/**
	 * Order matters: the handshake must be the first data on the socket, before the event stream
	 * writes anything, and the command thread starts last because processing a command sends
	 * events through eventStream, which is null until set here.
	 */
	private void run() throws UnknownHostException, IOException  {

		socket = SocketFactory.getDefault().createSocket(LOOPBACK_ADDRESS,port);
		
		Thread commandThread = new Thread(new CommandMonitor());
				
		final OutputStream os = socket.getOutputStream();
		
		handshake(os);
		eventStream=new ContextObjectOutputStream(os,new AgentEventStreamContextProvider());
		
		log = new RemoteLog(this);
		
		commandThread.start();
		
	}

	/**
	 * Writes six bytes: the two-byte NODE_CHANNEL marker, then the four-byte agent id.
	 */
	private void handshake(OutputStream os) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeShort(NODE_CHANNEL);
		dos.writeInt(id);
	}

	/**
	 * Writes are serialized on eventStream so events sent from several threads do not interleave;
	 * after an IOException, log stays on the console log from then on.
	 */
	void sendEvent(int id,Event event) {
		try {
			synchronized (eventStream) {
				eventStream.writeContextObject(new AgentEvent(id,event));
			}
		} catch (IOException e) {
			log = consoleLog; // fall back to the console log so the error is not reported through the failing event stream
			log.logError(e);	
		}
	}
	
	/**
	 * Reads AgentCommands until the stream ends: end of stream exits with status 0 and any other
	 * read error with 1. An unknown class, or any throwable from process, is logged and the loop
	 * moves on.
	 */
	private class CommandMonitor implements Runnable {

		@Override
		public void run() {
			
			ObjectInputStream commandStream;
			try {
				commandStream = new ObjectInputStream(socket.getInputStream());
			} catch(IOException e) {
				log.logError(e);
				return;
			}
			
			for (;;) {

				// Reset on each pass so a failed read never reprocesses the previous command.
				AgentCommand command = null;
				try {
					command = (AgentCommand) commandStream.readObject();
				} catch (EOFException e) {
					System.exit(0);
				} catch (IOException e) {
					log.logError(e);
					System.exit(1);
				} catch (ClassNotFoundException e) {
					log.logError(e);
				}
				
				try {
					if(command!=null) {
						process(command);
					}
				} catch(Throwable t) {
					log.logError(t);
				}

			}
		}
		
		
		
	}

	/**
	 * Instantiation and time-reference commands are handled by the agent itself; every other
	 * command goes to the component named by componentId.
	 */
	protected void process(AgentCommand command) {

		final Command componentCommand = command.command;
		
		if (componentCommand instanceof InstantiateCommand) {
			perform((InstantiateCommand)componentCommand,command.componentId);
		} else
		if (componentCommand instanceof SetTimeReferenceCommand) {
			timeReference = ((SetTimeReferenceCommand)componentCommand).getTimeReference();
			// NativeTime is rebuilt on each time-reference command, from the system property with
			// that literal key and the current log.
			nativeTime = new NativeTime(System.getProperty("recorderCoreLibraryPathPropertyName"),getLog());
		} else  {
			perform(componentCommand,command.componentId);
		}
		
	}

	/**
	 * The component is registered before its initialized event is sent, so later commands find it;
	 * a component already under that id is replaced. Any throwable is sent back inside the event
	 * instead.
	 */
	private void perform(InstantiateCommand command,int componentId) {
		try {
			final RemoteComponent component = command.instantiate(this,componentId);
			synchronized(components) {
				components.put(componentId, component);
			}
			sendEvent(componentId,new RemoteComponentInitializedEvent());
		} catch(Throwable e) {
			sendEvent(componentId,new RemoteComponentInitializedEvent(e));
		}
	}

	/**
	 * Lookup and call use separate locks, so commands to one component run one at a time without
	 * blocking lookups for others. Unknown ids are logged and dropped.
	 */
	private void perform(Command command,int componentId) {
		final RemoteComponent component;
		synchronized(components) {
			component = components.get(componentId);
		}
		if(component==null) {
			log.logError("Ignoring command send to unregistered component (id="+componentId+")");
			return;
		} else {
			synchronized (component) {
				component.perform(command);
			}
		}
	}

	/**
	 * Returns null for an unregistered id.
	 */
	public RemoteComponent getComponent(int componentId) {
		return components.get(componentId);
	}
	
	/**
	 * Opens a new loopback connection per attachment, sends DATA_CHANNEL and reads back a
	 * four-byte packet id. An id of 0, or any failure, closes the socket and yields a
	 * NullOutputPacketAttachment, so callers always get an attachment; otherwise the output stream
	 * stays open inside the RemoteOutputAttachment.
	 */
	@Override
	public IPacketAttachment createPacketAttachment() {
		Socket socket = null;
		try {
			socket = SocketFactory.getDefault().createSocket(LOOPBACK_ADDRESS,port);
			OutputStream os = socket.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.writeShort(DATA_CHANNEL);
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			final int packetId = dis.readInt();
			if(packetId==0) {
				socket.close();
				return new NullOutputPacketAttachment();
			} else {
				return new RemoteOutputAttachment(packetId,os);
			}
		} catch (Exception e) {
			if(socket!=null) {
				try {
					socket.close();
				} catch (IOException e2) {
					// ignore
				}
			}
			log.logError("Cannot create data connection for packet attachment, the content will not be recorded",e);
			return new NullOutputPacketAttachment();
		}
	}

	/**
	 * Null until the first SetTimeReferenceCommand is processed; getNativeTime behaves the same.
	 */
	public ITimeReference getTimeReference() {
		return this.timeReference;
	}

	public NativeTime getNativeTime() {
		return this.nativeTime;
	}

	public IRecorderLog getLog() {
		return log;
	}
	
	/**
	 * Uses each event's context id as its stream context; toContextId casts it back to String, so
	 * an id of any other type throws ClassCastException.
	 */
	private static class AgentEventStreamContextProvider implements IContextClassProvider {

		@Override
		public Object getContext(Object object) {
			return ((AgentEvent)object).getEvent().getContextId();
		}

		@Override
		public String toContextId(Object context) {
			return (String)context;
		}
		
	}

}

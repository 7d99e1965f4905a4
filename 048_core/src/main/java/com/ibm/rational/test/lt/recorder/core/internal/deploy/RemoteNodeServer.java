/*
 * Runs a local listening socket that remote recorder nodes connect back to, and follows those
 * nodes through one shared state machine. Callers create nodes, then call start, which binds the
 * socket, launches an accept thread and starts each node still in INITIAL with the socket's port.
 * Node state changes come back through a single listener that counts started and terminated nodes;
 * the counters, the node map and the server state are changed under this object's monitor.
 * Stopping closes the socket once every started node has terminated, which ends the accept loop
 * and leads to TERMINATED.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.IPacketAttachmentProvider;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ServerSocketFactory;

public class RemoteNodeServer extends
		AbstractRecorderComponent<RemoteNodeServerState, IRemoteNodeServerListener> {
	private ServerSocket serverSocket;
	/**
	 * Keyed by the id from assignNodeId; the connection handler finds a node here by the id the
	 * remote side sends.
	 */
	private Map<Integer, RemoteNode> nodes = new HashMap<Integer, RemoteNode>();
	private int nextNodeId = 1;
	private final NodeMonitor nodeMonitor = new NodeMonitor();
	/**
	 * Counts nodes that start was called on; stop and terminatedRemoteNode compare the terminated
	 * count with this, not with nodes.size().
	 */
	private int startActionRemoteNodesCount;
	/**
	 * Raised by each RUNNING notification and compared with nodes.size() to decide when the server
	 * itself is RUNNING.
	 */
	private int startedRemoteNodesCount;
	private int terminatedRemoteNodesCount;
	private IPacketAttachmentProvider packetAttachmentProvider;

	/**
	 * Creates a remote node to process the packets coming from a remote
	 * VM.
	 * 
	 * @param vm         The VM to deploy.
	 * @param ccr		 The class resolver of the recorder.
	 * @param log		 The recorder log.
	 * @return The corresponding remote node.
	 */
	public RemoteNode createRemoteNode(VirtualMachine vm, IContextClassResolver ccr, IRecorderLog log) {
		synchronized (this) {
			// Creation is refused while starting or shutting down; in INITIAL, RUNNING or ERROR a
			// node is added, and one added while RUNNING stays INITIAL until startNodes runs
			// again.
			switch (getState()) {
			case STARTING_SERVER:
			case STARTING_NODES:
			case STOPPING:
			case TERMINATED:
				throw new IllegalStateException();
			}
			// Ids start at 1 and only increase, so ids are not reused while this server lives.
			int id = assignNodeId();
			RemoteNode node = new RemoteNode(id, vm, ccr, log);
			nodes.put(id, node);
			// The shared monitor is what lets this node's RUNNING, TERMINATED and ERROR
			// transitions update the server's counters and state.
			node.addListener(this.nodeMonitor);
			return node;
		}
	}

	/**
	 * Asynchronously starts the remote server, then the remote nodes
	 * associated to it. Does nothing if the server is already starting
	 * or running.
	 */
	public void start(TimeReference clock, IPacketAttachmentProvider packetAttachmentProvider) {
		synchronized (this) {
			switch (getState()) {
			case STOPPING:
			case TERMINATED:
			case ERROR:
				throw new IllegalStateException();
			// Repeated calls are ignored rather than binding a second socket.
			case RUNNING:
			case STARTING_NODES:
			case STARTING_SERVER:
				// Already started --> ignore
				return;
			}
			// Set before startServer launches the accept thread, so data connections handled
			// afterwards can use it.
			this.packetAttachmentProvider = packetAttachmentProvider;
			startServer();
			// startServer reports a bind failure only by moving to ERROR, so the state is checked
			// before any node is started.
			if (getState() == RemoteNodeServerState.ERROR)
				return;
			startNodes(clock);
		}
	}
	
	/**
	 * Asynchronously starts the remote nodes associated to this server
	 * that are still in their initial state.
	 * 
	 * @param timeReference The time reference to consider while starting the nodes.
	 */
	public void startNodes(TimeReference timeReference) {
		synchronized (this) {
			this.transitionToState(RemoteNodeServerState.STARTING_NODES);
			for (RemoteNode node : this.nodes.values()) {
				// Only INITIAL nodes are started, so calling this again does not restart nodes
				// already launched.
				if (node.getState() == RemoteNodeState.INITIAL) {
					// Needs the socket bound by startServer; each node is given its port so the
					// remote side can connect back.
					node.start(serverSocket.getLocalPort(), timeReference, packetAttachmentProvider);
					this.startActionRemoteNodesCount++;
				}
			}
		}
	}
	
	@Override
	protected RemoteNodeServerState getInitialState() {
		return RemoteNodeServerState.INITIAL;
	}

	private int assignNodeId() {
		return this.nextNodeId++;
	}

	private void startServer() {
		this.transitionToState(RemoteNodeServerState.STARTING_SERVER);
		try {
			this.serverSocket = ServerSocketFactory.getDefault()
					.createServerSocket();
			// getByName(null) yields the loopback address and port 0 lets the system choose a free
			// port, so only local processes can connect and nodes learn the real port through
			// getLocalPort.
			this.serverSocket.bind(new InetSocketAddress(InetAddress.getByName(null), 0));
			// Accepting runs on its own thread so start returns without waiting for connections.
			Thread t = new Thread(new ServerRunnable(),
					"Remote Recorders Server"); //$NON-NLS-1$
			t.start();
		} catch (IOException e) {
			RecorderLog
					.logError(
							"Cannot start the workbench server for communicationg with remote recorders", e); //$NON-NLS-1$
			transitionToState(RemoteNodeServerState.ERROR);
		}
	}

	/**
	 * Asynchronously stops the remote server. Although the stop process
	 * has been started, this method might be called again with no error.
	 * 
	 * <p>
	 * The server socket is closed once all the started nodes have
	 * terminated, after which the TERMINATED state is reached.
	 * 
	 * @see #kill()
	 */
	public void stop() {
		synchronized (this) {
			switch (getState()) {
			case INITIAL:
				throw new IllegalStateException();
			case STOPPING:
			case TERMINATED:
			case ERROR:
				return;
			}
			transitionToState(RemoteNodeServerState.STOPPING);
			// Example: three nodes started and one terminated gives 1 != 3, so the socket stays
			// open; terminatedRemoteNode closes it when the third terminates.
			if (terminatedRemoteNodesCount == startActionRemoteNodesCount)
				this.closeSocket();
		}
	}
	
	public void kill() {
        synchronized(this) {
        	switch (this.getState()) {
    		case INITIAL:
    			throw new IllegalStateException();
        	case TERMINATED:
            case ERROR:
                return;
            }
            
            // Unlike stop, this closes the socket at once without waiting for nodes, and it also
            // acts when already STOPPING.
            this.transitionToState(RemoteNodeServerState.STOPPING);
            this.closeSocket();
        }
    }

    private void closeSocket() {
        try {
            this.serverSocket.close();
        } catch (IOException e) {
            RecorderLog.logError(e);
        }
    }

	private synchronized void startedRemoteNode() {
		this.startedRemoteNodesCount++;
		// Example: with two nodes, the second RUNNING notification makes the count 2 == 2 and
		// moves STARTING_NODES to RUNNING.
		if (startedRemoteNodesCount == nodes.size()
				&& this.getState() == RemoteNodeServerState.STARTING_NODES) {
			this.transitionToState(RemoteNodeServerState.RUNNING);
		}
	}

	private synchronized void terminatedRemoteNode() {
		terminatedRemoteNodesCount++;
		// Closing here only happens once stop has set STOPPING; terminations before that just
		// count up so stop can compare later.
		if (terminatedRemoteNodesCount == startActionRemoteNodesCount
				&& this.getState() == RemoteNodeServerState.STOPPING) {
			try {
				this.serverSocket.close();
			} catch (IOException e) {
				RecorderLog.logError(e);
			}
		}
	}

	private class NodeMonitor implements IRemoteNodeListener {
		public void stateChanged(Object source, RemoteNodeState oldState,
				RemoteNodeState newState) {
			if (newState == RemoteNodeState.RUNNING) {
				startedRemoteNode();
			} else if (newState == RemoteNodeState.TERMINATED) {
				terminatedRemoteNode();
			} else if (newState == RemoteNodeState.ERROR) {
				// One failing node puts the whole server in ERROR, which start and stop then treat
				// as final.
				transitionToState(RemoteNodeServerState.ERROR);
			}
		}

		public void messageReceived(Object source, Message message) {
			/* no needs to be notified */
		}
	}

	private class ServerRunnable implements Runnable {
		public void run() {
			try {
				// The loop normally ends only when closing the socket makes accept throw.
				while (getState() != RemoteNodeServerState.ERROR) {
					Socket socket = serverSocket.accept();
					ConnectionHandler handler = new ConnectionHandler(socket);
					new Thread(handler, "Node Connection").start(); //$NON-NLS-1$
				}
			} catch (SocketException e) {
				// A closed socket during stop makes accept throw SocketException, which is
				// expected then and so not logged.
				if (getState() != RemoteNodeServerState.STOPPING) {
					RecorderLog.logError(e);
				}
			} catch (IOException e) {
				RecorderLog.logError(e);
			} finally {
				synchronized (RemoteNodeServer.this) {
					// Covers the accept loop ending on its own while RUNNING, so the state passes
					// through STOPPING before TERMINATED.
					if (getState() == RemoteNodeServerState.RUNNING) {
						transitionToState(RemoteNodeServerState.STOPPING);
					}
				}
				try {
					serverSocket.close();
				} catch (IOException e) {
					RecorderLog.logError(e);
				}
				synchronized (RemoteNodeServer.this) {
					// ERROR is kept as the final state instead of being overwritten by TERMINATED.
					if (getState() != RemoteNodeServerState.ERROR) {
						transitionToState(RemoteNodeServerState.TERMINATED);
					}
				}
			}
		}
	}

	private class ConnectionHandler implements Runnable {
		private final Socket socket;

		protected ConnectionHandler(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				InputStream inputStream = socket.getInputStream();
				DataInputStream dis = new DataInputStream(inputStream);
				// Connection type sent first by the remote side
				short type = dis.readShort();
				switch (type) {
				case 27325:
					// A node connection carries the int id given by createRemoteNode right after
					// the type.
					int nodeId = dis.readInt();
					RemoteNode node;
					synchronized (RemoteNodeServer.this) {
						node = nodes.get(nodeId);
					}
					if (node == null) {
						RecorderLog
								.logError("Received a node connection from an unknown node"); //$NON-NLS-1$
					} else {
						// The finally block closes the socket once process returns.
						node.process(socket);
					}
					break;
				case 16295:
					// The reply is written back over the same socket the data arrives on.
					incomingDataConnection(socket.getOutputStream(),
							inputStream);
					break;
				}
			} catch (Exception e) {
				RecorderLog.logError(e);
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
					RecorderLog.logError(e);
				}
			}
		}
	}

	private void incomingDataConnection(OutputStream outputStream,
			InputStream inputStream) {
		DataOutputStream dos = new DataOutputStream(outputStream);
		try {
			// Reply with id to put with context
			if( this.packetAttachmentProvider == null ) {
				// A 0 reply is sent and the incoming data is left unread.
				dos.writeInt(0);
				RecorderLog.logWarning("No packet attachment provider has been defined. The attachment will be ignored."); //$NON-NLS-1$
			} else {
				IPacketAttachment packetAttachment = this.packetAttachmentProvider.createPacketAttachment();
				int packetId = this.packetAttachmentProvider.getPacketAttachmentId(packetAttachment);
				// The Id to put on context packet attachement
				dos.writeInt(packetId);
				// The id is written first and then the remaining input is copied into the
				// attachment.
				processPacketAttachment(packetAttachment, inputStream);
			}
		} catch (Exception e) {
			RecorderLog.logError(e);
		}
	}

	private void processPacketAttachment(IPacketAttachment packetAttachment,
			InputStream inputStream) throws IOException {
		OutputStream outputStream = packetAttachment.getOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int count;

			// Copies in 8192-byte chunks until the peer closes its side and read returns -1.
			while ((count = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, count);
			}
		} finally {
			// The attachment stream is closed even when reading fails part way.
			outputStream.close();
		}
	}
}

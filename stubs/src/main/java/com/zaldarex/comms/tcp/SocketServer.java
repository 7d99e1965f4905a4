// Stand-in for the integration server's communication library: the socket server that the
// processes it starts connect back to. It listens on 127.0.0.1 (a free port); a client first
// writes its spawn id (a serialized String), then both sides exchange serialized Messages. Each
// client's messages go to the receiver registered under its spawn id.
package com.zaldarex.comms.tcp;

import com.zaldarex.comms.api.Message;
import com.zaldarex.comms.api.MessageProcessingException;
import com.zaldarex.comms.api.MessageReceiver;
import com.zaldarex.comms.api.MessageSender;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SocketServer {
	private static final SocketServer INSTANCE = new SocketServer();

	private final Map<String, MessageReceiver> receivers = new ConcurrentHashMap<>();
	private final Map<String, MessageSender> clients = new ConcurrentHashMap<>();
	private ServerSocket serverSocket;

	public static SocketServer getInstance() {
		return INSTANCE;
	}

	/** Starts listening once; later calls change nothing. */
	public synchronized void start() throws IOException {
		if (serverSocket != null) return;
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "SocketServer");
		t.setDaemon(true);
		t.start();
	}

	/** The address that clients connect to; the server is started first. */
	public synchronized String getServerUrl() {
		return "tcp://127.0.0.1:" + serverSocket.getLocalPort(); //$NON-NLS-1$
	}

	public void setMessageReceiver(String clientId, MessageReceiver receiver) {
		receivers.put(clientId, receiver);
	}

	public void sendMessageToClient(String clientId, Message message) throws IOException, MessageProcessingException {
		MessageSender sender = clients.get(clientId);
		if (sender == null) throw new MessageProcessingException("No client connected as " + clientId); //$NON-NLS-1$
		sender.sendMessage(message);
	}

	private void acceptLoop() {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				Thread t = new Thread(() -> serve(socket), "SocketServer client"); //$NON-NLS-1$
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		String clientId = null;
		MessageReceiver receiver = null;
		boolean expected = false;
		try (Socket s = socket) {
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			clientId = (String) in.readObject();
			MessageSender sender = m -> {
				synchronized (out) {
					out.writeObject(m);
					out.flush();
				}
			};
			clients.put(clientId, sender);
			receiver = receivers.get(clientId);
			if (receiver == null) return;
			receiver.connectionStarted();
			while (true) {
				Object m = in.readObject();
				receiver.messageReceived((Message) m, sender);
			}
		} catch (java.io.EOFException e) {
			expected = true;
		} catch (IOException | ClassNotFoundException e) {
			// the connection ends
		} finally {
			if (clientId != null) clients.remove(clientId);
			if (receiver != null) receiver.connectionEnded(expected);
		}
	}
}

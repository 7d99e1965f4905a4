// Stand-in for the mainframe that a TN3270 test talks to (a host program, not rebuilt): a small
// TN3270 server (RFC 1576) on 127.0.0.1 that negotiates the terminal type, binary and end of record,
// then sends the screens that it is given, the first one at once and each next one after a record
// (a user action) of the terminal, and keeps the terminal type and the records that it received.
package mainframe;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tn3270Host implements Closeable {

	private static final int IAC = 255, DO = 253, WILL = 251, SB = 250, SE = 240, EOR_RECORD = 239;
	private static final int TERMINAL_TYPE = 24, END_OF_RECORD = 25, BINARY = 0;

	private final List<byte[]> screens;
	private final ServerSocket serverSocket;
	private final List<byte[]> userActions = Collections.synchronizedList(new ArrayList<byte[]>());
	private volatile String terminalType;

	/** Listens on 127.0.0.1, on a free port, for terminals to send the screens (3270 records, unframed) to. */
	public Tn3270Host(List<byte[]> screens) throws IOException {
		this.screens = screens;
		serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "Tn3270Host"); //$NON-NLS-1$
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The terminal type that the last terminal sent, null before. */
	public String getTerminalType() {
		return terminalType;
	}

	/** The records that the terminals sent, 255 undoubled, without their IAC EOR. */
	public List<byte[]> getUserActions() {
		return new ArrayList<byte[]>(userActions);
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				socket.setSoTimeout(10000);
				converse(socket.getInputStream(), socket.getOutputStream());
			} catch (IOException e) {
				// the terminal went away, or the host was closed
			}
		}
	}

	private void converse(InputStream in, OutputStream out) throws IOException {
		out.write(new byte[] { (byte) IAC, (byte) DO, TERMINAL_TYPE });
		out.write(new byte[] { (byte) IAC, (byte) SB, TERMINAL_TYPE, 1, (byte) IAC, (byte) SE });
		out.flush();
		terminalType = readTerminalType(in);
		out.write(new byte[] { (byte) IAC, (byte) DO, END_OF_RECORD, (byte) IAC, (byte) WILL, END_OF_RECORD,
				(byte) IAC, (byte) DO, BINARY, (byte) IAC, (byte) WILL, BINARY });
		for (int i = 0; i < screens.size(); i++) {
			writeRecord(out, screens.get(i));
			byte[] record = readRecord(in);
			if (record == null) {
				return;
			}
			userActions.add(record);
		}
		// no more screens: wait for the terminal to close
		while (in.read() != -1) {
			// ignore what it sends
		}
	}

	/** Skips what comes before the terminal's IAC SB TERMINAL-TYPE IS and returns the type. */
	private static String readTerminalType(InputStream in) throws IOException {
		int previous = -1;
		int b;
		while ((b = in.read()) != -1) {
			if (previous == IAC && b == SB && in.read() == TERMINAL_TYPE && in.read() == 0) {
				ByteArrayOutputStream type = new ByteArrayOutputStream();
				while ((b = in.read()) != -1 && b != IAC) {
					type.write(b);
				}
				in.read(); // SE
				return new String(type.toByteArray(), StandardCharsets.US_ASCII);
			}
			previous = b;
		}
		throw new IOException("no terminal type"); //$NON-NLS-1$
	}

	/** Reads a record up to its IAC EOR, skipping the telnet negotiation; null at the end of the stream. */
	private static byte[] readRecord(InputStream in) throws IOException {
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b != IAC) {
				record.write(b);
				continue;
			}
			int command = in.read();
			if (command == EOR_RECORD) {
				return record.toByteArray();
			} else if (command == IAC) {
				record.write(IAC);
			} else if (command >= WILL) {
				in.read(); // the option of WILL, WONT, DO, DONT
			}
		}
		return null;
	}

	private static void writeRecord(OutputStream out, byte[] record) throws IOException {
		for (byte b : record) {
			out.write(b);
			if ((b & 0xFF) == IAC) {
				out.write(b);
			}
		}
		out.write(new byte[] { (byte) IAC, (byte) EOR_RECORD });
		out.flush();
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}
}

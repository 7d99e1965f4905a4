package com.ibm.rational.test.lt.recorder.http;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;

/**
 * The HTTP recorder's agent: a proxy, in its own process, between the browser and the servers that
 * it visits, which records what goes through it. Its configuration is what
 * HTTPRecorderParamHelper.getRecorderParams makes: "port,N" (where the recorder listens),
 * "proxyInfo,socks" (the browser has no proxy: the recorder is its SOCKS proxy) or
 * "proxyInfo,http=HOST:PORT" (the browser's HTTP proxy: the recorder is the browser's proxy and
 * hands everything on to that one), "sslProxyInfo,https=HOST:PORT", "SSLProtocols,...",
 * "sslkeyfile,PATH" (the keys of the recorder's spy sockets), "proxyOverride,...",
 * "autoConfigURL,...", "IPversion,useIPv6". Command 1 stops it.
 */
public class SSLProxyRecorder extends RecorderAgent {

	static final String ErrorStartingRecorder = HttpRecResourceBundle.getInstance().getString("RECORDER_ERROR_STARTING"); //$NON-NLS-1$
	static final String CSRCreateError = HttpRecResourceBundle.getInstance().getString("RECORDER_CREATING_CLIENTSIDEREADER"); //$NON-NLS-1$
	static final String SocketBindError = HttpRecResourceBundle.getInstance().getString("RECORDER_BIND_ERROR"); //$NON-NLS-1$
	static final String TooManyBindErrors = HttpRecResourceBundle.getInstance().getString("RECORDER_TOO_MANY_BIND_ERROR"); //$NON-NLS-1$

	int iProxyRecorderPort = 0;
	String strProxyAddr = ""; //$NON-NLS-1$
	int iProxyPort = 0;
	String strSSLProxyAddr = ""; //$NON-NLS-1$
	int iSSLProxyPort = 0;
	String SSLProtocols = "TLSv1_SSLv3"; //$NON-NLS-1$
	String keyFile = ""; //$NON-NLS-1$
	String proxyOverride = ""; //$NON-NLS-1$
	String autoConfigURL = ""; //$NON-NLS-1$

	private volatile boolean bFinished = false;
	private PeekServerSocket serverSocket;
	private PacketWriter packetWriter;
	private AnnotationReader annotationReader;

	public boolean init(String configuration) {
		try {
			StringTokenizer entries = new StringTokenizer(configuration, ";"); //$NON-NLS-1$
			while (entries.hasMoreTokens()) {
				String entry = entries.nextToken();
				int comma = entry.indexOf(',');
				if (comma < 0) {
					continue;
				}
				String key = entry.substring(0, comma);
				String value = entry.substring(comma + 1);
				if (key.equals("port")) { //$NON-NLS-1$
					iProxyRecorderPort = Integer.parseInt(value.trim());
				} else if (key.equals("proxyInfo") && value.startsWith("http=")) { //$NON-NLS-1$ //$NON-NLS-2$
					String[] proxy = value.substring("http=".length()).split(":"); //$NON-NLS-1$ //$NON-NLS-2$
					strProxyAddr = proxy[0];
					iProxyPort = Integer.parseInt(proxy[1].trim());
				} else if (key.equals("sslProxyInfo") && value.startsWith("https=")) { //$NON-NLS-1$ //$NON-NLS-2$
					String[] proxy = value.substring("https=".length()).split(":"); //$NON-NLS-1$ //$NON-NLS-2$
					strSSLProxyAddr = proxy[0];
					iSSLProxyPort = Integer.parseInt(proxy[1].trim());
				} else if (key.equals("SSLProtocols")) { //$NON-NLS-1$
					SSLProtocols = value;
				} else if (key.equals("sslkeyfile")) { //$NON-NLS-1$
					keyFile = value;
				} else if (key.equals("proxyOverride")) { //$NON-NLS-1$
					proxyOverride = value;
				} else if (key.equals("autoConfigURL")) { //$NON-NLS-1$
					autoConfigURL = value;
				} else if (key.equals("IPversion") && value.equals("useIPv6")) { //$NON-NLS-1$ //$NON-NLS-2$
					System.setProperty("java.net.preferIPv6Addresses", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} catch (RuntimeException e) {
			sendDebugMessageToDataProcessor(ErrorStartingRecorder + getStackTraceInfo(e));
			return false;
		}
		return true;
	}

	/**
	 * Writes the recording's start, listens on the recorder's port and answers the thread that
	 * accepts the browser's connections (none when the port can't be had: the data processor gets
	 * the error "-3").
	 */
	public Thread run() {
		packetWriter = new PacketWriter(this);
		packetWriter.writeRecorderStartInfo(iProxyRecorderPort, strProxyAddr, iProxyPort, strSSLProxyAddr, iSSLProxyPort);
		packetWriter.writeRecorderBrowserConfigInfo(iProxyRecorderPort, strProxyAddr, iProxyPort, strSSLProxyAddr, iSSLProxyPort,
				proxyOverride, autoConfigURL);
		try {
			serverSocket = new PeekServerSocket(iProxyRecorderPort);
		} catch (IOException e) {
			packetWriter.writeRecorderMessage(2, CSRCreateError + " Port: " + iProxyRecorderPort + " " + getStackTraceInfo(e)); //$NON-NLS-1$ //$NON-NLS-2$
			reportException(CSRCreateError, e);
			sendControlMessageToDataProcessor(ClientSideReader.ERROR_CREATING_CLIENTSIDEREADER);
			return null;
		}
		if (System.getProperty(HttpRecorderExecOptions.ANNOTATION_SERVER_PORT_ENV_VAR) != null) {
			annotationReader = new AnnotationReader(packetWriter);
			annotationReader.start();
		}
		Thread proxy = new Thread("Proxy") { //$NON-NLS-1$
			public void run() {
				accept();
			}
		};
		proxy.start();
		return proxy;
	}

	/** Hands each connection of the browser to its own client-side reader, until the stop. */
	private void accept() {
		int errors = 0;
		while (!bFinished) {
			try {
				PeekSocket client = serverSocket.acceptPeekSocket();
				ClientSideReader reader;
				if (strProxyAddr.length() > 0) {
					reader = new ClientSideReaderHTTP(client, packetWriter, keyFile, SSLProtocols, strProxyAddr, iProxyPort,
							strSSLProxyAddr, iSSLProxyPort);
				} else {
					reader = new ClientSideReaderSOCKS(client, packetWriter, keyFile, SSLProtocols);
				}
				reader.start();
			} catch (IOException e) {
				if (bFinished) {
					break;
				}
				packetWriter.writeRecorderMessage(2, SocketBindError + iProxyRecorderPort + " " + getStackTraceInfo(e)); //$NON-NLS-1$
				if (++errors > 10) {
					packetWriter.writeRecorderMessage(2, TooManyBindErrors);
					sendControlMessageToDataProcessor(ClientSideReader.ERROR_CREATING_CLIENTSIDEREADER);
					break;
				}
			}
		}
	}

	/**
	 * Command 1 stops the recording: no more connections, the open ones closed and their close
	 * recorded, the recording's end written and everything sent to the data processor.
	 */
	public boolean handleCommand(int commandID, String commandData) {
		if (commandID != STOP_COMMAND) {
			return false;
		}
		bFinished = true;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// closed already
		}
		if (annotationReader != null) {
			annotationReader.finish();
		}
		GlobalSocketList.killAllOpenSockets(packetWriter);
		GlobalSocketList.writeCloseMessages(packetWriter);
		packetWriter.writeRecorderStopInfo();
		packetWriter.flushRemainingPackets();
		return true;
	}

	/** The printed stack trace of the exception. */
	public static String getStackTraceInfo(Throwable exception) {
		StringWriter trace = new StringWriter();
		exception.printStackTrace(new PrintWriter(trace));
		return trace.toString();
	}
}

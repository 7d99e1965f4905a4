/*
 * Runs the recorder's listening proxy. It opens a PeekServerSocket on the configured port, accepts
 * clients in a loop and starts one reader thread per connection, an HTTP or a SOCKS reader as
 * chosen at construction. The readers share the clientThreads list and the PacketWriter with this
 * thread, and the PacketWriter records the start, browser config and stop info. A stop request
 * closes the listening socket, so the blocked accept throws and the loop ends. Then every listed
 * reader has its sockets closed, and this thread waits on the list's monitor until the list is
 * empty before it writes the stop info.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks;

import com.ibm.rational.test.lt.recorder.http.PeekServerSocket;
import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class SocksProxyAcceptThread extends ProxyAcceptThread {

	private boolean isHttp = false;
	/**
	 * This is volatile because stopRequested() is called from another thread while run keeps
	 * reading the flag in its loop.
	 */
	private volatile boolean stopRequested = false;
	private boolean enableOnStartup;
	private List<ClientSideReader> clientThreads;
	private IProxy proxy;
	private int proxyPortNumber;
	private PacketWriter packetWriter;
	private PeekServerSocket proxyAcceptingSocket;

	@Override
	public void stopRequested() {
		this.proxy.sendUserMessage(ProxyMessages.SOCKS_PROXY_STOPPING);
		this.stopRequested = true;
		if (proxyAcceptingSocket != null) {
			try {
				this.proxyAcceptingSocket.close();
			} catch (IOException e) {
				this.proxy.getContext().getLog().logError(e);
			}
		}
	}

	public SocksProxyAcceptThread(IProxy proxy, boolean enableOnStartup, boolean isHttp, int port) {
		this.proxy = proxy;
		this.enableOnStartup = enableOnStartup;
		this.isHttp = isHttp;
		this.proxyPortNumber = port;
		this.clientThreads = new ArrayList<ClientSideReader>();
		this.packetWriter  = new PacketWriter(proxy);
		this.setName("RPT Socks Proxy Recorder");
		// The start and browser config info are written here at construction, before run has
		// opened any socket.
		this.packetWriter.writeRecorderStartInfo(this.proxyPortNumber,"",0,"",0);
		this.packetWriter.writeRecorderBrowserConfigInfo(this.proxyPortNumber,"",0,"",0,"","autoConfigUrl");
	}

	@Override
	public void run() {
		try {
			this.proxy.sendUserMessage(NLS.bind(ProxyMessages.SOCKS_PROXY_STARTING, this.proxyPortNumber));
			this.proxyAcceptingSocket = new PeekServerSocket(this.proxyPortNumber);
			this.proxy.proxyStarted(this.enableOnStartup);
			while (!this.stopRequested) {
				try {
					// This blocks until a client connects or until stopRequested closes the
					// listening socket, which makes it throw.
					PeekSocket client = this.proxyAcceptingSocket.acceptPeekSocket();
					ClientSideReader cli_reader;
					if (isHttp)
						cli_reader = new ClientSideReaderHTTP(client, packetWriter, proxy, clientThreads);
					else
						cli_reader = new ClientSideReaderSOCKS(client, packetWriter, proxyPortNumber, proxy, clientThreads);
					// clientThreads is also handed to every reader's constructor, so each access
					// here holds its monitor. The reader is listed before it starts, so that one
					// that ends at once is not left in the list that the stop waits to empty.
					synchronized (clientThreads) {
						clientThreads.add(cli_reader);
					}
					cli_reader.start();
				} catch (Exception e) {
					// After a stop, any exception is expected and is not logged. Before a stop, a
					// message that looks like a closed stream, a closed socket or a reset
					// connection is not logged either. Any other exception, including one with no
					// message, is logged.
					if (!stopRequested) {
						String mess = e.getLocalizedMessage();
						if (mess == null || ((mess.indexOf("Stream closed") < 0) && (mess.indexOf("Socket closed") < 0)
								&& (mess.indexOf("JVM_recv in socket input") < 0) && (mess.indexOf("onnection closed") < 0)
								&& (mess.indexOf("socket closed") < 0) && (mess.indexOf("onnection reset") < 0)
								&& (mess.indexOf("Socket is closed") < 0))) {
							this.proxy.getContext().getLog().logError("Bind Exception", e);
						}
					}
				}
			}
			// If the stop came before the socket was created, stopRequested found nothing to close
			// and the loop never ran, so the socket is still open and must be closed here.
			if (!this.proxyAcceptingSocket.isClosed()) {
				this.proxyAcceptingSocket.close();
			}
			// The list is copied under the lock and the sockets are closed outside it, so the
			// monitor is not held while closeSockets runs.
			List<ClientSideReader> tList;
			synchronized (clientThreads) {
				tList = new ArrayList<ClientSideReader>(clientThreads);
			}
			for (ClientSideReader c : tList) {
				c.closeSockets();
			}
			synchronized (clientThreads) {
				// Calling wait releases the monitor while it sleeps. The emptiness check runs
				// again after every wakeup, so only an empty list ends the wait.
				while (!clientThreads.isEmpty()) {
					clientThreads.wait();
				}
			}
			packetWriter.writeRecorderStopInfo();
		} catch (Exception e) {
			this.proxy.getContext().getLog().logError(ProxyMessages.SOCKS_RECORDER_CREATING_CLIENTSIDEREADER, e);
			proxy.getContext().dispatchMessage(new UserMessage(ProxyMessages.SOCKS_RECORDER_CREATING_CLIENTSIDEREADER + getStackTraceInfo(e)));
			packetWriter.writeRecorderMessage(2, "exception in socket run: " + getStackTraceInfo(e));
		} finally {
			// This runs on a normal stop and on failure alike. It clears the static contextTable
			// of ClientSideReader and tells the proxy that it stopped.
			ClientSideReader.contextTable.clear();
			this.proxy.sendUserMessage(ProxyMessages.SOCKS_PROXY_STOPPED);
			this.proxy.proxyStopped();
		}
	}

	/**
	 * Prints the full stack trace into a string, as printStackTrace would write it, for the user
	 * message and the recorder message.
	 */
	public String getStackTraceInfo(Throwable exception) {
		Writer strResult = new StringWriter();
		PrintWriter printWriter = new PrintWriter(strResult);
		exception.printStackTrace(printWriter);
		return strResult.toString();
	}

}

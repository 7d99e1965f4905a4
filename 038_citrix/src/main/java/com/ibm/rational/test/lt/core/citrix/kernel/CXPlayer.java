package com.ibm.rational.test.lt.core.citrix.kernel;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

/**
 * Plays the session commands on a Citrix client that its host holds: sets the client up from the
 * session options, and runs the operations that end when the client raises an event (a
 * disconnection ends with the event "disconnected").
 */
public class CXPlayer {

	/** The client's event of a closed session. */
	public static final short EVENT_DISCONNECTED = 7;

	/** How long an operation waits for its event, in milliseconds. */
	public static final long OPERATION_TIMEOUT = 30000;

	private final ICitrixClient client;
	private final CXClientHost host;
	private final ILTExecutionSubComponent subComponent;

	/**
	 * An operation run on the host's thread that is complete when the client raises its event.
	 */
	public abstract static class AsynchronousOperation {
		private final short completionEvent;

		protected AsynchronousOperation(short completionEvent) {
			this.completionEvent = completionEvent;
		}

		public short getCompletionEvent() {
			return completionEvent;
		}

		protected abstract void start(ICitrixClient client);
	}

	/**
	 * @param subComponent the subcomponent under which the player logs, or null
	 */
	public CXPlayer(ICitrixClient client, CXClientHost host, ILTExecutionSubComponent subComponent) {
		this.client = client;
		this.host = host;
		this.subComponent = subComponent;
	}

	public ILTExecutionSubComponent getSubComponent() {
		return subComponent;
	}

	/** Whether the client has a session open. */
	public boolean isActiveSession() {
		return client != null && !client.isDisposed() && client.isConnected();
	}

	public AsynchronousOperation getDisconnectOperation() {
		return new AsynchronousOperation(EVENT_DISCONNECTED) {
			@Override
			protected void start(ICitrixClient c) {
				c.disconnect();
			}
		};
	}

	/**
	 * Starts the operation on the host's thread and waits for its event.
	 * @return false if the event didn't come within OPERATION_TIMEOUT
	 */
	public boolean performAsynchronous(final AsynchronousOperation operation) throws InterruptedException {
		final boolean[] done = new boolean[1];
		final OleListener listener = new OleListener() {
			public void handleEvent(OleEvent event) {
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			}
		};
		host.run(new Runnable() {
			public void run() {
				client.addEventListener(operation.getCompletionEvent(), listener);
				operation.start(client);
			}
		});
		try {
			long end = System.currentTimeMillis() + OPERATION_TIMEOUT;
			synchronized (done) {
				while (!done[0] && System.currentTimeMillis() < end) {
					done.wait(Math.max(1, end - System.currentTimeMillis()));
				}
				return done[0];
			}
		} finally {
			// a host that closes with the session (the replay window, at its disconnection) has no thread left
			if (!client.isDisposed()) {
				host.run(new Runnable() {
					public void run() {
						if (!client.isDisposed()) {
							client.removeEventListener(operation.getCompletionEvent(), listener);
						}
					}
				});
			}
		}
	}

	/**
	 * Sets the client up for the session: an ICA file says where and how to connect by itself,
	 * else the server's address and program, or the published application (through its browser).
	 * Runs on the host's thread.
	 * @return the options that the connection ignores, separated by ';' (empty when none)
	 */
	public String applySessionParameters(CXSessionOptions so) throws InterruptedException {
		StringBuffer ignored = new StringBuffer();
		client.clearProps();
		if (so.icaFile != null) {
			client.setIcaFile(so.icaFile);
			if (so.address != null) {
				addIgnored(ignored, "address=" + so.address); //$NON-NLS-1$
			}
			if (so.application != null) {
				addIgnored(ignored, "application=" + so.application); //$NON-NLS-1$
			}
		} else if (so.address != null) {
			client.setAddress(so.address);
			if (so.initialProgram != null) {
				// the client's property InitialProgram
				client.setPublishedApplication(so.initialProgram);
			}
		} else if (so.application != null) {
			client.setPublishedApplication(so.application);
			if (so.browserAddress != null) {
				client.setTCPBrowser(so.browserPort > 0 ? so.browserAddress + ":" + so.browserPort : so.browserAddress); //$NON-NLS-1$
			}
		}
		if (so.username != null) {
			client.setUsername(so.username);
		}
		if (so.password != null) {
			client.setPassword(so.password);
		}
		if (so.domain != null) {
			client.setDomain(so.domain);
		}
		if (so.desiredHres > 0 && so.desiredVres > 0) {
			client.setPop("DesiredHRes", Integer.toString(so.desiredHres)); //$NON-NLS-1$
			client.setPop("DesiredVRes", Integer.toString(so.desiredVres)); //$NON-NLS-1$
		}
		if (so.desiredColor > 0) {
			client.setPop("DesiredColor", Integer.toString(so.desiredColor)); //$NON-NLS-1$
		}
		client.setCompression(so.compression);
		client.setReliable(so.reliable);
		if (so.encryptionLevel != null) {
			client.setEncryptLevel(so.encryptionLevel);
		}
		client.setQueueInput(so.queueInput);
		if (so.otherOptions != null) {
			for (Iterator<Map.Entry<String, String>> it = so.otherOptions.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> e = it.next();
				client.setPop(e.getKey(), e.getValue());
			}
		}
		return ignored.toString();
	}

	private static void addIgnored(StringBuffer buf, String option) {
		if (buf.length() > 0) {
			buf.append(';');
		}
		buf.append(option);
	}
}

package com.ibm.rational.test.lt.execution.citrix.core;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.kernel.CXPlayer;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;

/**
 * One Citrix session of a virtual user, on the client that its host holds: the session's steps
 * (connect, wait for a window, keys, clicks, logoff) run on the host's thread; those that wait end
 * with the client's event or a timeout.
 */
public class CXExecutionSession {

	/** The client's event of a logged on session. */
	public static final short EVENT_LOGON = 5;

	private final CXClientHost host;
	private final ICitrixClient client;
	private final CXPlayer player;

	CXExecutionSession(CXClientHost host, ICitrixClient client) {
		this.host = host;
		this.client = client;
		this.player = new CXPlayer(client, host, null);
	}

	public CXClientHost getHost() {
		return host;
	}

	public ICitrixClient getClient() {
		return client;
	}

	/**
	 * Sets the client up from the options and connects; the session is in replay mode once logged on.
	 * @return false if the client didn't log on in time
	 */
	public boolean connect(final CXSessionOptions options) throws InterruptedException {
		player.applySessionParameters(options);
		boolean logged = player.performAsynchronous(new CXPlayer.AsynchronousOperation(EVENT_LOGON) {
			@Override
			protected void start(ICitrixClient c) {
				c.connect();
			}
		});
		if (logged) {
			host.run(new Runnable() {
				public void run() {
					client.getSession().setReplayMode(true);
				}
			});
		}
		return logged;
	}

	/**
	 * The synchronization of a step: waits until the session's foreground window has the caption.
	 * @return false if no such window came within the timeout (milliseconds)
	 */
	public boolean waitForWindow(final String caption, long timeout) throws InterruptedException {
		final boolean[] found = new boolean[1];
		long end = System.currentTimeMillis() + timeout;
		while (true) {
			host.run(new Runnable() {
				public void run() {
					ICitrixWindow w = client.isConnected() ? client.getSession().getForegroundWindow() : null;
					found[0] = w != null && caption.equals(w.getCaption());
				}
			});
			if (found[0] || System.currentTimeMillis() >= end) {
				return found[0];
			}
			Thread.sleep(Math.min(100, Math.max(1, end - System.currentTimeMillis())));
		}
	}

	/** Types the key: down, then up. */
	public void typeKey(final int keyId) {
		host.run(new Runnable() {
			public void run() {
				client.getSession().getKeyboard().SendKeyDown(keyId);
				client.getSession().getKeyboard().SendKeyUp(keyId);
			}
		});
	}

	/** Clicks the button at the session's point: down, then up. */
	public void click(final int button, final int x, final int y) {
		host.run(new Runnable() {
			public void run() {
				client.getSession().getMouse().SendMouseDown(button, 0, x, y);
				client.getSession().getMouse().SendMouseUp(button, 0, x, y);
			}
		});
	}

	/**
	 * Logs off and waits for the session to close.
	 * @return false if it didn't close in time
	 */
	public boolean logoff() throws InterruptedException {
		return player.performAsynchronous(new CXPlayer.AsynchronousOperation(CXPlayer.EVENT_DISCONNECTED) {
			@Override
			protected void start(ICitrixClient c) {
				c.logoff();
			}
		});
	}
}

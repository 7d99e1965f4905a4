package com.ibm.rational.test.lt.execution.citrix.core;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.kernel.CXPlayer;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.core.citrix.util.VirtualKeyboard;
import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixMouse;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * One Citrix session of a virtual user, on the client that its host holds: the session's steps
 * (connect, wait for a window or a screen, keys, text, mouse events, logoff) run on the host's
 * thread; those that wait end with the client's event or a timeout.
 */
public class CXExecutionSession {

	/** The kinds of mouse events (those of the test's mouse elements). */
	public static final int MOUSE_MOVE = 0, MOUSE_DOWN = 1, MOUSE_UP = 2, MOUSE_DOUBLE = 3, MOUSE_CLICK = 4;

	private static final int VK_SHIFT = 0x10;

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
		return waitFor(() -> caption.equals(foregroundCaption()), timeout);
	}

	/**
	 * Waits until the session's foreground window no longer has the caption (its window closed).
	 * @return false if it still had it after the timeout (milliseconds)
	 */
	public boolean waitForNoWindow(final String caption, long timeout) throws InterruptedException {
		return waitFor(() -> !caption.equals(foregroundCaption()), timeout);
	}

	/**
	 * Waits until the hash code of the session's area is one of the hash codes.
	 * @return false if the area showed none of them within the timeout (milliseconds)
	 */
	public boolean waitForScreen(final int x, final int y, final int width, final int height, final List<String> hashCodes, long timeout) throws InterruptedException {
		return waitFor(() -> hashCodes.contains(screenHashCode(x, y, width, height)), timeout);
	}

	/** The hash code of the bitmap of the session's area, null when no session is connected. */
	public String screenHashCode(int x, int y, int width, int height) {
		if (!client.isConnected())
			return null;
		ICitrixScreenShot shot = client.getSession().createScreenShot(x, y, width, height);
		try {
			return shot.getHashCode();
		} finally {
			shot.release();
		}
	}

	private String foregroundCaption() {
		ICitrixWindow w = client.isConnected() ? client.getSession().getForegroundWindow() : null;
		return w == null ? null : w.getCaption();
	}

	/** Checks the condition on the host's thread until it holds or the timeout (milliseconds) ends. */
	private boolean waitFor(final BooleanSupplier condition, long timeout) throws InterruptedException {
		final boolean[] found = new boolean[1];
		long end = System.currentTimeMillis() + timeout;
		while (true) {
			host.run(new Runnable() {
				public void run() {
					found[0] = condition.getAsBoolean();
				}
			});
			if (found[0] || System.currentTimeMillis() >= end) {
				return found[0];
			}
			Thread.sleep(Math.min(100, Math.max(1, end - System.currentTimeMillis())));
		}
	}

	/** Types the text, a key down and up a character (shift held for those that need it); a character that no key types is left out. */
	public void typeText(final String text) {
		host.run(new Runnable() {
			public void run() {
				for (char c : text.toCharArray()) {
					short vk = VirtualKeyboard.unicodeToVirtualKey(c);
					if (vk < 0)
						continue;
					boolean shift = (vk & 0x100) != 0;
					if (shift)
						client.getSession().getKeyboard().SendKeyDown(VK_SHIFT);
					client.getSession().getKeyboard().SendKeyDown(vk & 0xFF);
					client.getSession().getKeyboard().SendKeyUp(vk & 0xFF);
					if (shift)
						client.getSession().getKeyboard().SendKeyUp(VK_SHIFT);
				}
			}
		});
	}

	/** Sends the mouse events ({kind, button, x, y} each, kinds MOUSE_*) in order. */
	public void playMouse(final int[][] events) {
		host.run(new Runnable() {
			public void run() {
				CitrixMouse mouse = client.getSession().getMouse();
				for (int[] e : events) {
					if (e[0] == MOUSE_MOVE)
						mouse.SendMouseMove(e[1], 0, e[2], e[3]);
					for (int i = e[0] == MOUSE_DOUBLE ? 2 : 1; i > 0; i--) {
						if (e[0] == MOUSE_DOWN || e[0] == MOUSE_CLICK || e[0] == MOUSE_DOUBLE)
							mouse.SendMouseDown(e[1], 0, e[2], e[3]);
						if (e[0] == MOUSE_UP || e[0] == MOUSE_CLICK || e[0] == MOUSE_DOUBLE)
							mouse.SendMouseUp(e[1], 0, e[2], e[3]);
					}
				}
			}
		});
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

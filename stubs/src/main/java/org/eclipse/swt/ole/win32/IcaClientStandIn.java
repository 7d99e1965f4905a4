// Stand-in for the Citrix ICA client's ActiveX control (a host program), hosted through SWT's OLE
// stand-in. No server is reached: Connect opens an empty session at once (events connected and
// logged on), Disconnect and Logoff close it (event disconnected). The session's windows, keys and
// clicks are those that a test gives it (openWindow, closeWindow, typeKey, click), and the windows
// that the connection's ICA file lists for the server to open at logon, raised as the client
// raises them, on the display's thread. The input that the program sends (SendKeyDown,
// SendMouseDown ...) is kept in order in getSentInput. A screen shot is drawn from the open
// windows (one filled rectangle each) and saved as a bitmap.
package org.eclipse.swt.ole.win32;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class IcaClientStandIn extends Dispatch {

	public static final String CLASS_ID = "{238F6F83-B8B4-11CF-8771-00A024541EE3}"; //$NON-NLS-1$

	static final int EVENT_CONNECT = 3, EVENT_LOGON = 5, EVENT_DISCONNECT = 7;
	static final int SESSION_WINDOW_CREATE = 1, SESSION_WINDOW_DESTROY = 2, SESSION_WINDOW_FOREGROUND = 5;
	static final int WINDOW_MOVE = 1, WINDOW_SIZE = 2, WINDOW_ACTIVATE = 3, WINDOW_DEACTIVATE = 4, WINDOW_DESTROY = 10;
	static final int KEY_UP = 1, KEY_DOWN = 2;
	static final int MOUSE_UP = 2, MOUSE_DOWN = 3;

	private static IcaClientStandIn last;

	private final Map<String, String> sessionProps = new HashMap<String, String>();
	private final List<String> sentInput = new ArrayList<String>();
	private Session session;

	IcaClientStandIn(OleControlSite site) {
		super(site);
		synchronized (IcaClientStandIn.class) {
			last = this;
			IcaClientStandIn.class.notifyAll();
		}
	}

	/** The control made last, waiting for one up to the given time; null if none came. */
	public static IcaClientStandIn waitForClient(long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (IcaClientStandIn.class) {
			while (last == null && System.currentTimeMillis() < end) {
				IcaClientStandIn.class.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			IcaClientStandIn c = last;
			last = null;
			return c;
		}
	}

	public boolean isConnected() {
		return session != null;
	}

	/** What the program sent to the session, in order ("keyDown 65", "mouseUp 1 10 20" ...). */
	public synchronized List<String> getSentInput() {
		return new ArrayList<String>(sentInput);
	}

	synchronized void sent(String input) {
		sentInput.add(input);
	}

	int getSessionWidth() {
		return intProp("DesiredHRes", 800); //$NON-NLS-1$
	}

	int getSessionHeight() {
		return intProp("DesiredVRes", 600); //$NON-NLS-1$
	}

	/** Bits a pixel of the desired color code (1 16 colors, 2 256, 4 16 bits, 8 24 bits, 16 32 bits). */
	int getColorDepth() {
		int code = intProp("DesiredColor", 8); //$NON-NLS-1$
		return code == 8 ? 24 : code == 16 ? 32 : code << 2;
	}

	private int intProp(String name, int def) {
		String v = sessionProps.get(name);
		try {
			return v == null ? def : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	@Override
	Variant get(String name) {
		if ("Session".equals(name)) { //$NON-NLS-1$
			return session == null ? new Variant() : session.automation();
		}
		return super.get(name);
	}

	@Override
	Variant invoke(String name, Variant[] args) {
		if ("Connect".equals(name)) { //$NON-NLS-1$
			if (session == null) {
				session = new Session(site, this);
			}
			site.getDisplay().asyncExec(new Runnable() {
				public void run() {
					fire(EVENT_CONNECT);
					fire(EVENT_LOGON);
					openServerWindows();
				}
			});
			return new Variant();
		}
		if ("Disconnect".equals(name) || "Logoff".equals(name)) { //$NON-NLS-1$ //$NON-NLS-2$
			boolean was = session != null;
			session = null;
			if (was) {
				fire(EVENT_DISCONNECT);
			}
			return new Variant();
		}
		if ("IsConnected".equals(name) || "IsSessionRunning".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$
			return new Variant(isConnected());
		if ("GetSessionCount".equals(name)) //$NON-NLS-1$
			return new Variant(isConnected() ? 1 : 0);
		if ("GetSessionWidth".equals(name) || "GetWindowWidth".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$
			return new Variant(isConnected() ? getSessionWidth() : 0);
		if ("GetSessionHeight".equals(name) || "GetWindowHeight".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$
			return new Variant(isConnected() ? getSessionHeight() : 0);
		if ("GetSessionColorDepth".equals(name)) //$NON-NLS-1$
			return new Variant(isConnected() ? getColorDepth() : 0);
		if ("GetWindowXPosition".equals(name) || "GetWindowYPosition".equals(name) || "SetWindowPosition".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return new Variant(0);
		if ("SetProp".equals(name)) { //$NON-NLS-1$
			sessionProps.put(args[0].getString(), args[1].getString());
			return new Variant();
		}
		if ("GetPropValue".equals(name)) //$NON-NLS-1$
			return sessionProps.containsKey(args[0].getString()) ? new Variant(sessionProps.get(args[0].getString())) : new Variant();
		if ("ClearProps".equals(name) || "ResetProps".equals(name)) { //$NON-NLS-1$ //$NON-NLS-2$
			sessionProps.clear();
			return new Variant();
		}
		if ("GetLastClientError".equals(name)) // the stand-in's operations don't fail //$NON-NLS-1$
			return new Variant(0);
		if ("GetErrorMessage".equals(name)) //$NON-NLS-1$
			return new Variant(args[0].getInt() == 0 ? "No error" : "Error " + args[0].getInt()); //$NON-NLS-1$ //$NON-NLS-2$
		if ("GetInterfaceVersion".equals(name)) //$NON-NLS-1$
			return new Variant("stand-in"); //$NON-NLS-1$
		if ("EnumerateApplications".equals(name) || "EnumerateServers".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$
			return new Variant(1L);
		if ("GetEnumNameCount".equals(name)) // no server farm to browse //$NON-NLS-1$
			return new Variant(0);
		if ("startup".equals(name) || "HideWindow".equals(name) || "SwitchSession".equals(name) || "SetSessionId".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return new Variant();
		return super.invoke(name, args);
	}

	private Session session() {
		if (session == null) {
			throw new IllegalStateException("not connected"); //$NON-NLS-1$
		}
		return session;
	}

	/**
	 * The windows that the session's server opens once logged on, as the connection's ICA file
	 * (property IcaFile) lists them in its section [StandIn]: lines Window=id,x,y,width,height,caption.
	 */
	private void openServerWindows() {
		Variant file = get("IcaFile"); //$NON-NLS-1$
		if (file.getType() == 0)
			return;
		try {
			boolean standIn = false;
			for (String line : Files.readAllLines(Paths.get(file.getString()))) {
				line = line.trim();
				if (line.startsWith("[")) //$NON-NLS-1$
					standIn = line.equalsIgnoreCase("[StandIn]"); //$NON-NLS-1$
				else if (standIn && line.startsWith("Window=")) { //$NON-NLS-1$
					String[] w = line.substring(7).split(",", 6); //$NON-NLS-1$
					openWindow(Integer.parseInt(w[0].trim()), w[5], Integer.parseInt(w[1].trim()), Integer.parseInt(w[2].trim()),
							Integer.parseInt(w[3].trim()), Integer.parseInt(w[4].trim()));
				}
			}
		} catch (IOException e) {
			// no such file: the server opens no window
		}
	}

	/** A window opens in the session: created, then in the foreground. */
	public void openWindow(int id, String caption, int x, int y, int width, int height) {
		Session s = session();
		Window w = new Window(site, id, caption, x, y, width, height);
		s.windows.put(id, w);
		s.fire(SESSION_WINDOW_CREATE, w.automation());
		s.foreground = w;
		s.fire(SESSION_WINDOW_FOREGROUND, new Variant(id));
		w.fire(WINDOW_ACTIVATE);
	}

	public void closeWindow(int id) {
		Session s = session();
		Window w = s.windows.remove(id);
		if (s.foreground == w) {
			s.foreground = null;
		}
		w.fire(WINDOW_DESTROY);
		s.fire(SESSION_WINDOW_DESTROY, w.automation());
	}

	/** A key typed in the session: down, then up, without modifiers. */
	public void typeKey(int keyId) {
		Dispatch k = session().keyboard;
		k.fire(KEY_DOWN, new Variant(keyId), new Variant(0));
		k.fire(KEY_UP, new Variant(keyId), new Variant(0));
	}

	/** A click of the left button at a point of the session: down, then up. */
	public void click(int x, int y) {
		Dispatch m = session().mouse;
		m.fire(MOUSE_DOWN, new Variant(1), new Variant(0), new Variant(x), new Variant(y));
		m.fire(MOUSE_UP, new Variant(1), new Variant(0), new Variant(x), new Variant(y));
	}

	static class Session extends Dispatch {
		final IcaClientStandIn client;
		final Map<Integer, Window> windows = new LinkedHashMap<Integer, Window>();
		Window foreground;
		final Dispatch mouse, keyboard;

		Session(OleControlSite site, final IcaClientStandIn client) {
			super(site);
			this.client = client;
			mouse = new Dispatch(site) {
				@Override
				Variant invoke(String name, Variant[] args) {
					if (name.startsWith("SendMouse")) { //$NON-NLS-1$
						client.sent("mouse" + name.substring(9) + " " + args[0].getInt() + " " + args[2].getInt() + " " + args[3].getInt()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						return new Variant();
					}
					return super.invoke(name, args);
				}
			};
			keyboard = new Dispatch(site) {
				@Override
				Variant invoke(String name, Variant[] args) {
					if (name.startsWith("SendKey")) { //$NON-NLS-1$
						client.sent("key" + name.substring(7) + " " + args[0].getInt()); //$NON-NLS-1$ //$NON-NLS-2$
						return new Variant();
					}
					return super.invoke(name, args);
				}
			};
		}

		@Override
		Variant get(String name) {
			if ("Mouse".equals(name)) //$NON-NLS-1$
				return mouse.automation();
			if ("Keyboard".equals(name)) //$NON-NLS-1$
				return keyboard.automation();
			if ("ForegroundWindow".equals(name)) //$NON-NLS-1$
				return foreground == null ? new Variant() : foreground.automation();
			if ("TopLevelWindows".equals(name)) { //$NON-NLS-1$
				final List<Window> list = new ArrayList<Window>(windows.values());
				return new Dispatch(site) {
					@Override
					Variant get(String n) {
						return "Count".equals(n) ? new Variant(list.size()) : super.get(n); //$NON-NLS-1$
					}

					@Override
					Variant invoke(String n, Variant[] args) {
						return "Item".equals(n) ? list.get(args[0].getInt()).automation() : super.invoke(n, args); //$NON-NLS-1$
					}
				}.automation();
			}
			return super.get(name);
		}

		@Override
		Variant invoke(String name, Variant[] args) {
			if ("CreateScreenShot".equals(name)) //$NON-NLS-1$
				return new ScreenShot(this, args[0].getInt(), args[1].getInt(), args[2].getInt(), args[3].getInt()).automation();
			if ("CreateFullScreenShot".equals(name)) //$NON-NLS-1$
				return new ScreenShot(this, 0, 0, client.getSessionWidth(), client.getSessionHeight()).automation();
			return super.invoke(name, args);
		}
	}

	static class Window extends Dispatch {
		Window(OleControlSite site, int id, String caption, int x, int y, int width, int height) {
			super(site);
			set("WindowID", new Variant(id)); //$NON-NLS-1$
			set("ParentID", new Variant(0)); //$NON-NLS-1$
			set("Caption", new Variant(caption)); //$NON-NLS-1$
			set("PositionX", new Variant(x)); //$NON-NLS-1$
			set("PositionY", new Variant(y)); //$NON-NLS-1$
			set("Width", new Variant(width)); //$NON-NLS-1$
			set("Height", new Variant(height)); //$NON-NLS-1$
			set("Style", new Variant(0x10C00000)); // visible, caption //$NON-NLS-1$
			set("ExtendedStyle", new Variant(0)); //$NON-NLS-1$
		}

		int i(String name) {
			return get(name).getInt();
		}

		@Override
		Variant invoke(String name, Variant[] args) {
			if ("Move".equals(name)) { //$NON-NLS-1$
				set("PositionX", args[0]); //$NON-NLS-1$
				set("PositionY", args[1]); //$NON-NLS-1$
				fire(WINDOW_MOVE, args[0], args[1]);
				return new Variant();
			}
			if ("Resize".equals(name)) { //$NON-NLS-1$
				set("Width", args[0]); //$NON-NLS-1$
				set("Height", args[1]); //$NON-NLS-1$
				fire(WINDOW_SIZE, args[0], args[1]);
				return new Variant();
			}
			if ("BringToTop".equals(name)) { //$NON-NLS-1$
				fire(WINDOW_ACTIVATE);
				return new Variant();
			}
			return super.invoke(name, args);
		}
	}

	/** An area of the session drawn as it is when the shot is made: the windows over a white screen. */
	static class ScreenShot extends Dispatch {
		private final BufferedImage image;

		ScreenShot(Session session, int x, int y, int width, int height) {
			super(session.site);
			set("PositionX", new Variant(x)); //$NON-NLS-1$
			set("PositionY", new Variant(y)); //$NON-NLS-1$
			set("Width", new Variant(width)); //$NON-NLS-1$
			set("Height", new Variant(height)); //$NON-NLS-1$
			image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			for (Window w : session.windows.values()) {
				g.setColor(new Color(0x3060A0 + 0x1020 * (w.i("WindowID") % 8))); //$NON-NLS-1$
				g.fillRect(w.i("PositionX") - x, w.i("PositionY") - y, w.i("Width"), w.i("Height")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			g.dispose();
		}

		@Override
		Variant get(String name) {
			if ("BitmapHash".equals(name)) { //$NON-NLS-1$
				try {
					int[] px = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
					byte[] d = MessageDigest.getInstance("MD5").digest(Arrays.toString(px).getBytes()); //$NON-NLS-1$
					StringBuilder sb = new StringBuilder();
					for (byte b : d) {
						sb.append(String.format("%02x", b)); //$NON-NLS-1$
					}
					return new Variant(sb.toString());
				} catch (Exception e) {
					return new Variant();
				}
			}
			return super.get(name);
		}

		@Override
		Variant invoke(String name, Variant[] args) {
			if ("Save".equals(name)) { //$NON-NLS-1$
				try {
					ImageIO.write(image, "bmp", new File(get("Filename").getString())); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (IOException e) {
					return null;
				}
				return new Variant();
			}
			return super.invoke(name, args);
		}
	}
}

// Stand-in for the SAP GUI (a host program) as its scripting interface shows it: the application,
// its connections and sessions, the screens of a session with their components. It plays the
// screens that a test or a caller gives it (screen(...).field(...).goesTo(...)), and a user who
// works on them (user()): what the user changes is sent to the session's listeners as Change
// events while the session records, and each round trip to the server (a button pressed, a
// virtual key sent) as StartRequest and EndRequest events around the move to the next screen. A
// transaction code in the command field (okcd) moves to the first screen of that transaction. The
// screens given are shared (share()) with the processes that this one starts, as SAP GUI's server
// is one for all of a machine's clients.
package com.ibm.rational.test.lt.runtime.sap.bridge;

import com.ibm.bridge2java.Dispatch;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SapGuiHost {

	/** A screen that the host plays: its title, transaction, program and components. */
	public static final class Screen implements Serializable {
		private static final long serialVersionUID = 1L;
		final String title, transaction, program;
		final List<String[]> fields = new ArrayList<>();
		final Map<String, String> next = new LinkedHashMap<>();

		Screen(String title, String transaction, String program) {
			this.title = title;
			this.transaction = transaction;
			this.program = program;
		}

		/** A component of the screen: its id under the session (wnd[0]/usr/txtNAME), type, text. */
		public Screen field(String id, String type, String text) {
			fields.add(new String[] { id, type, text });
			return this;
		}

		/** A round trip started on the component (button, window) leads to the screen of that title. */
		public Screen goesTo(String componentId, String screenTitle) {
			next.put(componentId, screenTitle);
			return this;
		}
	}

	private static final Map<String, Screen> SCREENS = new LinkedHashMap<>();
	private static Application application;

	private SapGuiHost() {
	}

	/** Forgets the screens and closes every connection. */
	public static synchronized void reset() {
		SCREENS.clear();
		application = null;
	}

	/** Gives the host a screen; the first one given is where a new session starts. */
	public static synchronized Screen screen(String title, String transaction, String program) {
		Screen screen = new Screen(title, transaction, program);
		SCREENS.put(title, screen);
		return screen;
	}

	static synchronized Application application() {
		if (application == null)
			application = new Application();
		return application;
	}

	/**
	 * Shares the screens with the processes that this one starts (the kernel's runner of a test
	 * run from the workbench): a host without screens of its own plays those of the process that
	 * started it.
	 */
	public static synchronized void share() throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(sharedScreens(ProcessHandle.current())))) {
			out.writeObject(new ArrayList<>(SCREENS.values()));
		}
	}

	private static Path sharedScreens(ProcessHandle process) {
		return Paths.get(System.getProperty("java.io.tmpdir"), "sapgui-standin-" + process.pid() + ".screens");
	}

	/** The screens that the process that started this one shares, none when it shares none. */
	@SuppressWarnings("unchecked")
	private static List<Screen> parentsScreens() {
		Path file = ProcessHandle.current().parent().map(SapGuiHost::sharedScreens).orElse(null);
		if (file == null || !Files.exists(file))
			return new ArrayList<>();
		try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
			return (List<Screen>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return new ArrayList<>();
		}
	}

	/** The first session of the first connection, worked on by the user. */
	public static Session user() {
		Application app = application();
		synchronized (app) {
			if (app.connections.isEmpty())
				throw new IllegalStateException("No connection is open");
			return app.connections.get(0).sessions.get(0);
		}
	}

	/** A scripting object: properties by name, methods, children. */
	static class Component implements Dispatch.Target {
		final Map<String, Object> properties = new LinkedHashMap<>();
		final List<Component> children = new ArrayList<>();
		Session session;

		Component(String id, String type, String text) {
			properties.put("id", id);
			properties.put("type", type);
			properties.put("name", id.substring(id.lastIndexOf('/') + 1));
			properties.put("text", text);
			properties.put("tooltip", "");
			properties.put("changeable", Boolean.TRUE);
		}

		String id() {
			return (String) properties.get("id");
		}

		List<String> methods() {
			String type = (String) properties.get("type");
			if (type.endsWith("Window"))
				return Arrays.asList("sendVKey", "close", "maximize", "setFocus");
			if (type.equals("GuiButton"))
				return Arrays.asList("press", "setFocus");
			return Arrays.asList("setFocus");
		}

		/** The member of this name in any case, as SAP GUI's scripting objects (COM objects) take it; else the name. */
		String member(String name) {
			List<String> members = new ArrayList<>(properties.keySet());
			members.addAll(methods());
			for (String member : members)
				if (member.equalsIgnoreCase(name))
					return member;
			return name;
		}

		public boolean hasMember(String name) {
			String member = member(name);
			return properties.containsKey(member) || methods().contains(member);
		}

		public Object get(String property) {
			return properties.get(member(property));
		}

		public void put(String name, Object value) {
			String property = member(name);
			if (!properties.containsKey(property) || property.equals("id") || property.equals("type"))
				throw new RuntimeException("The property " + name + " of " + id() + " can't be set");
			properties.put(property, value);
		}

		public Object call(String name, Object[] arguments) {
			String method = member(name);
			if (!methods().contains(method))
				throw new RuntimeException(id() + " has no method " + name);
			if (!method.equals("setFocus") && !method.equals("maximize"))
				session.roundTrip(this);
			return null;
		}
	}

	/** The main window of a session: its text is the screen's title. */
	static class Window extends Component implements Dispatch.Visible {
		boolean visible = true;

		Window(String title) {
			super("wnd[0]", "GuiMainWindow", title);
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	/** A session: the screen shown, its listeners, the figures of the last request. */
	public static final class Session extends Component {
		final Connection connection;
		final List<ISapSessionEventsAdapter> listeners = new ArrayList<>();
		Screen screen;
		Window window;
		boolean record;
		int testToolMode, roundTrips, flushes;
		long responseTime, interpretationTime;
		String requestTransaction, requestProgram;

		Session(Connection connection, int index, Screen start) {
			super("/app/con[" + connection.index + "]/ses[" + index + "]", "GuiSession", "");
			this.connection = connection;
			this.session = this;
			show(start);
		}

		synchronized void show(Screen next) {
			screen = next;
			requestTransaction = next.transaction;
			requestProgram = next.program;
			window = new Window(next.title);
			window.session = this;
			for (String[] field : next.fields) {
				Component component = new Component(field[0], field[1], field[2]);
				component.session = this;
				window.children.add(component);
			}
		}

		/** The component of this id (relative to the session, or its full id). */
		synchronized Component find(String id) {
			String prefix = id() + "/";
			String relative = id.startsWith(prefix) ? id.substring(prefix.length()) : id;
			if (relative.equals("wnd[0]"))
				return window;
			for (Component component : window.children)
				if (component.id().equals(relative))
					return component;
			return null;
		}

		/** The text of a component of the screen shown. */
		public String text(String id) {
			Component component = find(id);
			return component == null ? null : (String) component.get("text");
		}

		/** Whether a listener (a recorder) follows the session's events. */
		public synchronized boolean hasListeners() {
			return !listeners.isEmpty();
		}

		/** The title of the screen shown. */
		public String title() {
			return screen.title;
		}

		/** The user types a value into a component. */
		public Session setText(String id, String value) {
			Component component = component(id);
			component.put("text", value);
			change(component, new Object[] { "SP", "text", value });
			return this;
		}

		/** The user presses a button. */
		public Session press(String id) {
			Component component = component(id);
			change(component, new Object[] { "M", "press" });
			component.call("press", new Object[0]);
			return this;
		}

		/** The user sends a virtual key (0: Enter) in the main window. */
		public Session sendVKey(int key) {
			change(window, new Object[] { "M", "sendVKey", key });
			window.call("sendVKey", new Object[] { key });
			return this;
		}

		private Component component(String id) {
			Component component = find(id);
			if (component == null)
				throw new IllegalArgumentException("The screen " + screen.title + " has no component " + id);
			return component;
		}

		private void change(Component component, Object[] command) {
			if (!record)
				return;
			ISapSessionEvents_ChangeEvent event = new ISapSessionEvents_ChangeEvent(this, component, new Object[] { command });
			for (ISapSessionEventsAdapter listener : listeners())
				listener.Change(event);
		}

		private synchronized List<ISapSessionEventsAdapter> listeners() {
			return new ArrayList<>(listeners);
		}

		/** A round trip to the server started on a component: the next screen is shown. */
		void roundTrip(Component on) {
			ISapSessionEvents_StartRequestEvent start = new ISapSessionEvents_StartRequestEvent(this);
			for (ISapSessionEventsAdapter listener : listeners())
				listener.StartRequest(start);
			long begin = System.nanoTime();
			synchronized (this) {
				Screen next = null;
				Component okcd = null;
				for (Component component : window.children)
					if (component.id().endsWith("/okcd"))
						okcd = component;
				String code = okcd == null ? "" : String.valueOf(okcd.get("text")).trim();
				if (!code.isEmpty()) {
					String transaction = code.replaceFirst("^/[nNoO]", "").toUpperCase();
					for (Screen screen : screens())
						if (screen.transaction.equals(transaction) && next == null)
							next = screen;
					if (next == null)
						throw new RuntimeException("Transaction " + transaction + " does not exist");
				} else if (screen.next.containsKey(on.id())) {
					next = screen(screen.next.get(on.id()));
				}
				Screen from = screen;
				show(next == null ? from : next);
				requestTransaction = screen.transaction;
				requestProgram = screen.program;
				roundTrips = 1;
				flushes = 1;
				responseTime = (System.nanoTime() - begin) / 1000000L;
				interpretationTime = 0;
			}
			ISapSessionEvents_EndRequestEvent end = new ISapSessionEvents_EndRequestEvent(this);
			for (ISapSessionEventsAdapter listener : listeners())
				listener.EndRequest(end);
		}
	}

	static synchronized List<Screen> screens() {
		if (SCREENS.isEmpty())
			for (Screen screen : parentsScreens())
				SCREENS.put(screen.title, screen);
		return new ArrayList<>(SCREENS.values());
	}

	static synchronized Screen screen(String title) {
		Screen screen = SCREENS.get(title);
		if (screen == null)
			throw new RuntimeException("The screen " + title + " does not exist");
		return screen;
	}

	/** A connection to a system, with its sessions. */
	static final class Connection extends Component {
		final int index;
		final List<Session> sessions = new ArrayList<>();

		Connection(int index, String description, String connectionString) {
			super("/app/con[" + index + "]", "GuiConnection", "");
			this.index = index;
			properties.put("description", description);
			properties.put("connectionString", connectionString);
		}
	}

	/** The application: its connections. */
	static final class Application extends Component {
		final List<Connection> connections = new ArrayList<>();

		Application() {
			super("/app", "GuiApplication", "");
		}

		synchronized Connection open(String description, String connectionString) {
			List<Screen> screens = screens();
			if (screens.isEmpty())
				throw new RuntimeException("The system " + (description != null ? description : connectionString) + " can't be reached");
			Connection connection = new Connection(connections.size(), description, connectionString);
			connection.sessions.add(new Session(connection, 0, screens.get(0)));
			connections.add(connection);
			return connection;
		}

		synchronized void close(Connection connection, String sessionId) {
			connection.sessions.removeIf(session -> session.id().equals(sessionId));
			if (connection.sessions.isEmpty())
				connections.remove(connection);
		}
	}
}

package com.ibm.rational.test.lt.testgen.citrix.traceReader;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractKeyEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractMouseEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractWindowEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ConnectionEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ToggleRecordingEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCaptionChangeEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixRecordedEvents;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the Citrix test elements of the events that a Citrix client recorded, in the order of the
 * events, at the end of a test: a session whose login is the connection's, the windows that the
 * client creates, each holding its own events (created, activated, caption changed, destroyed), the
 * keys and mouse actions made while a window is active in that window, and the starts and ends of
 * the recorded parts; the session ends with a logoff. Events of other kinds (screen captures,
 * window moves, annotations) make no element.
 */
public class CitrixTestWriter {

	private final LTTest test;
	private CitrixSession session;
	/** The windows that are open, by their id */
	private final Map<Integer, CitrixWindow> windows = new HashMap<Integer, CitrixWindow>();
	private CitrixWindow active;

	public CitrixTestWriter(LTTest test) {
		this.test = test;
	}

	/** Adds the elements of the event to the test. */
	public void processEvent(ICitrixEvent evt) {
		long time = evt instanceof AbstractEvent ? ((AbstractEvent) evt).getTimeStamp() : 0;
		switch (evt.getKind()) {
		case ICitrixEvent.KIND_CONNECTION:
			login((ConnectionEvent) evt, time);
			break;
		case ICitrixEvent.KIND_WINDOW_CREATE:
			create((WindowCreateEvent) evt);
			break;
		case ICitrixEvent.KIND_WINDOW_ACTIVATE:
			CitrixWindow activated = windowEvent((AbstractWindowEvent) evt, CitrixWindowEvent.ACTIVATE, null);
			if (activated != null)
				active = activated;
			break;
		case ICitrixEvent.KIND_WINDOW_CAPTION_CHANGE:
			String caption = ((WindowCaptionChangeEvent) evt).getCaption();
			CitrixWindow w = windowEvent((AbstractWindowEvent) evt, CitrixWindowEvent.WCAPTION, caption);
			if (w != null)
				w.setCaption(caption);
			break;
		case ICitrixEvent.KIND_WINDOW_DESTROY:
			CitrixWindow destroyed = windowEvent((AbstractWindowEvent) evt, CitrixWindowEvent.DESTROY, null);
			windows.remove(((AbstractWindowEvent) evt).getWindowId());
			if (destroyed != null && destroyed == active)
				active = destroyed.getParentWindow();
			break;
		case ICitrixEvent.KIND_KEY_DOWN:
		case ICitrixEvent.KIND_KEY_UP:
			AbstractKeyEvent k = (AbstractKeyEvent) evt;
			add(new CitrixKeyboard(active, evt.getKind() == ICitrixEvent.KIND_KEY_DOWN ? CitrixKeyboard.KEY_DOWN : CitrixKeyboard.KEY_UP,
					k.getKeyId(), k.getModifierState()), time);
			break;
		case ICitrixEvent.KIND_MOUSE_DOWN:
		case ICitrixEvent.KIND_MOUSE_UP:
		case ICitrixEvent.KIND_MOUSE_DOUBLE_CLICK:
		case ICitrixEvent.KIND_MOUSE_MOVE:
			mouse((AbstractMouseEvent) evt, time);
			break;
		case ICitrixEvent.KIND_TOGGLE_RECORDING:
			CitrixRecordedEvents marker = new CitrixRecordedEvents(active);
			marker.setRole(((ToggleRecordingEvent) evt).isEnable() ? CitrixRecordedEvents.ROLE_START_MARKER : CitrixRecordedEvents.ROLE_END_MARKER);
			add(marker, time);
			break;
		default:
			break;
		}
	}

	/** Ends the session with a logoff and gives the test its Citrix options. */
	public void finish() {
		if (session != null && !(session.getElements().get(session.getElements().size() - 1) instanceof CitrixSessionLogoff))
			session.getElements().add(new CitrixSessionLogoff(CitrixSessionLogoff.LOGOFF));
		for (Object o : test.getOptions())
			if (o instanceof CitrixOptions)
				return;
		test.getOptions().add(new CitrixOptions());
	}

	private CitrixSession session() {
		if (session == null) {
			session = new CitrixSession();
			test.getElements().add(session);
		}
		return session;
	}

	private void login(ConnectionEvent c, long time) {
		CitrixSessionLogin login = new CitrixSessionLogin(c.getHost());
		login.setServerAddress(c.getHost() == null ? "" : c.getHost()); //$NON-NLS-1$
		if (c.getInitialProgram() != null)
			login.setSessionInitialProgram(c.getInitialProgram());
		if (c.getPublishedApplication() != null)
			login.setSessionPublishedApplication(c.getPublishedApplication());
		login.setSessionHorizontalResolution(c.getHres());
		login.setSessionVerticalResolution(c.getVres());
		if (c.getColor() != 0)
			login.setSessionColorsCode(c.getColor());
		login.setCompressionMode(c.getCompression());
		login.setQueueMovementsMode(c.getQueueInput());
		login.setSessionRelMode(c.getReliable());
		login.setEncryptionMode(c.getEncryption());
		if (c.getEncryptionLevel() != null)
			login.setEncryptionLevel(c.getEncryptionLevel());
		login.setUsername(c.getUsername());
		login.setPassword(c.getPassword());
		login.setDomain(c.getDomain());
		if (c.getApiVersion() != null)
			login.setCitrixVersion(c.getApiVersion());
		stamp(login, time);
		session().getElements().add(0, login);
	}

	private void create(WindowCreateEvent e) {
		CitrixWindow mother = windows.get(e.getParentWindowId());
		CitrixWindow w = new CitrixWindow(mother, e.getWindowId(), e.getPosX(), e.getPosY(), e.getWidth(), e.getHeight());
		w.setCaption(e.getCaption() == null ? "" : e.getCaption()); //$NON-NLS-1$
		w.setWinStyles(e.getWindowStyles());
		w.setWinExtStyles(e.getWindowExtStyles());
		if (mother == null)
			session().getElements().add(w);
		w.addElement(new CitrixWindowEvent(w, CitrixWindowEvent.CREATE));
		windows.put(e.getWindowId(), w);
	}

	/** @return the window of the event, which holds the event of that kind; null for a window that isn't open */
	private CitrixWindow windowEvent(AbstractWindowEvent e, int kind, String caption) {
		CitrixWindow w = windows.get(e.getWindowId());
		if (w != null)
			w.addElement(caption == null ? new CitrixWindowEvent(w, kind) : new CitrixWindowEvent(w, kind, caption));
		return w;
	}

	private void mouse(AbstractMouseEvent m, long time) {
		CitrixMouse mouse = new CitrixMouse(active);
		mouse.setButtonId(m.getButtonId());
		mouse.setPosX1(m.getPosX());
		mouse.setPosY1(m.getPosY());
		switch (m.getKind()) {
		case ICitrixEvent.KIND_MOUSE_DOWN:
			mouse.setEventType(CitrixMouse.DOWN);
			break;
		case ICitrixEvent.KIND_MOUSE_UP:
			mouse.setEventType(CitrixMouse.UP);
			break;
		case ICitrixEvent.KIND_MOUSE_DOUBLE_CLICK:
			mouse.setEventType(CitrixMouse.DOUBLE);
			break;
		default:
			mouse.setEventType(CitrixMouse.MOVE);
		}
		add(mouse, time);
	}

	private static void stamp(CBActionElement e, long time) {
		if (e instanceof CitrixTimeStampedEvent) {
			((CitrixTimeStampedEvent) e).setRecordedTime(time);
			((CitrixTimeStampedEvent) e).setInputPacketRecordedTime(time);
		}
	}

	/** The element goes in the active window, else in the session. */
	private void add(CBActionElement e, long time) {
		stamp(e, time);
		if (active != null)
			active.addElement(e);
		else
			session().getElements().add(e);
	}
}

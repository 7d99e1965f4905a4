/*
 * Feeds a hand-built sequence of recorded events to a CitrixTestWriter for a fresh LTTest, then
 * calls finish. It flattens the elements of the resulting CitrixSession into indented lines to
 * check where each event landed. The helpers build the events by setting only the fields that the
 * writer reads. The order of processEvent calls is the scenario itself: which window is active
 * decides where later keys and markers go.
 */
package com.ibm.rational.test.lt.testgen.citrix.traceReader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.citrix.events.AbstractWindowEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ToggleRecordingEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCaptionChangeEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDestroyEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixRecordedEvents;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The rules by which the recorded events become Citrix elements: a window opened from another is
 * held by it, a destroyed window gives the input back to its parent, events of windows that aren't
 * open make nothing, keys typed before any window go in the session, the starts and ends of the
 * recorded parts are markers, and the session ends with a single logoff.
 */
@Tag("eclipse")
class CitrixTestWriterTest {

	/**
	 * Sets the window id and returns the same event with its own type, so a caller can build and
	 * pass an activate, destroy or caption event in one expression.
	 */
	static <T extends AbstractWindowEvent> T window(T e, int id) {
		e.setWindowId(id);
		return e;
	}

	/**
	 * In this test a parent id of 0 means the window has no recorded parent, so it sits at the top
	 * level of the session.
	 */
	static WindowCreateEvent create(int id, int parent, String caption) {
		WindowCreateEvent e = window(new WindowCreateEvent(), id);
		e.setParentWindowId(parent);
		e.setCaption(caption);
		return e;
	}

	static KeyDownEvent key(int code) {
		KeyDownEvent k = new KeyDownEvent();
		k.setKeyId(code);
		return k;
	}

	static ToggleRecordingEvent toggle(boolean enable) {
		ToggleRecordingEvent t = new ToggleRecordingEvent();
		t.setEnable(enable);
		return t;
	}

	/**
	 * Recurses into each CitrixWindow and adds two spaces of indent per nesting level; elements of
	 * any type not tested here add no line.
	 */
	static void describe(List<?> elements, String indent, List<String> out) {
		for (Object e : elements) {
			if (e instanceof CitrixWindow w) {
				out.add(indent + "window " + w.getWinId() + " " + w.getCaption());
				describe(w.getElements(), indent + "  ", out);
			} else if (e instanceof CitrixWindowEvent we)
				out.add(indent + "event " + we.getKindOfEvent());
			else if (e instanceof CitrixKeyboard k)
				out.add(indent + "key " + k.getKeyCode());
			else if (e instanceof CitrixRecordedEvents r)
				out.add(indent + "marker " + r.getRole());
			else if (e instanceof CitrixSessionLogoff)
				out.add(indent + "logoff");
		}
	}

	@Test
	void windowsHoldTheirEventsAndTheInputOfTheActiveOne() {
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/citrixRecordings/rules.testsuite");
		CitrixTestWriter writer = new CitrixTestWriter(test);
		// No window exists yet, so this key becomes "key 13" directly in the session, ahead of
		// every window.
		writer.processEvent(key(13));
		writer.processEvent(create(1, 0, "Main"));
		writer.processEvent(window(new WindowActivateEvent(), 1));
		// Parent 1 puts the dialog inside window 1, giving the "  window 2" line.
		writer.processEvent(create(2, 1, "Dialog"));
		writer.processEvent(window(new WindowActivateEvent(), 2));
		// The caption change both renames window 2 to "Saved" and adds a WCAPTION event to it.
		WindowCaptionChangeEvent caption = window(new WindowCaptionChangeEvent(), 2);
		caption.setNewCaption("Saved");
		writer.processEvent(caption);
		// Window 2 is active, so the start marker and key 65 go inside it.
		writer.processEvent(toggle(true));
		writer.processEvent(key(65));
		// After the destroy, input returns to the parent window 1, where the end marker and key 66
		// land.
		writer.processEvent(window(new WindowDestroyEvent(), 2));
		// Window 2 is no longer open, so this activate produces no element at all.
		writer.processEvent(window(new WindowActivateEvent(), 2));
		writer.processEvent(toggle(false));
		writer.processEvent(key(66));
		// finish is called twice, yet the expected list ends with a single logoff.
		writer.finish();
		writer.finish();

		List<String> steps = new ArrayList<>();
		describe(((CitrixSession) test.getElements().stream().filter(e -> e instanceof CitrixSession).findFirst().get()).getElements(), "", steps);
		assertEquals(List.of("key 13", "window 1 Main", "  event " + CitrixWindowEvent.CREATE, "  event " + CitrixWindowEvent.ACTIVATE,
				"  window 2 Saved", "    event " + CitrixWindowEvent.CREATE, "    event " + CitrixWindowEvent.ACTIVATE,
				"    event " + CitrixWindowEvent.WCAPTION, "    marker " + CitrixRecordedEvents.ROLE_START_MARKER, "    key 65",
				"    event " + CitrixWindowEvent.DESTROY, "  marker " + CitrixRecordedEvents.ROLE_END_MARKER, "  key 66", "logoff"), steps);
		// Exactly one CitrixOptions object is added to the test's options.
		assertEquals(1, test.getOptions().stream().filter(o -> o instanceof CitrixOptions).count());
	}
}

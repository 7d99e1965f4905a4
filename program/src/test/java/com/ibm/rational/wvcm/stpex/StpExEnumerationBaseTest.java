/*
 * Tests the static tag registry in StpExEnumerationBase with three small enums that implement
 * StpExEnumeration. Before each test, register tags every Mode constant and State.OPEN, and the
 * tests then look constants up by tag, by class and tag, through an enumerator over a class, and
 * through string forms of each constant's toString. Clash is kept apart for the duplicate-tag
 * case, so that conflict never touches the tags the other tests depend on.
 */
package com.ibm.rational.wvcm.stpex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The registry is static: every test registers the same pairs, which setTag allows again. */
class StpExEnumerationBaseTest {

    /**
     * toString returns the text given to the constructor, so the string lookups below see
     * cc:mode/binary rather than BINARY.
     */
    enum Mode implements StpExEnumeration {
        TEXT("cc:mode/text"), BINARY("cc:mode/binary"),
        /** A constant with a body is of a subclass of Mode. */
        LINKED("cc:mode/linked") { };

        private final String m_name;
        Mode(String name) { m_name = name; }
        @Override public String toString() { return m_name; }
    }

    /**
     * Only OPEN is registered, which leaves CLOSED as the unregistered case.
     */
    enum State implements StpExEnumeration { OPEN, CLOSED }

    enum Clash implements StpExEnumeration { FIRST, SECOND }

    @BeforeEach
    void register() {
        for (Mode m : Mode.values()) StpExEnumerationBase.setTag(m, "test.mode." + m.name());
        StpExEnumerationBase.setTag(State.OPEN, "test.state.open");
    }

    @Test
    void registryMapsTagsAndEnumerators() {
        assertSame(Mode.TEXT, StpExEnumerationBase.getByTag("test.mode.TEXT"));
        assertSame(Mode.BINARY, StpExEnumerationBase.getByTag(Mode.class, "test.mode.BINARY"));
        assertEquals("test.state.open", StpExEnumerationBase.getTag(State.OPEN));
        List<Mode> modes = new ArrayList<>();
        // Three Mode constants are registered, yet the enumerator yields only TEXT and BINARY,
        // because LINKED's class is a subclass and only constants of exactly Mode come back.
        StpExEnumerationBase.enumerator(Mode.class).forEachRemaining(modes::add);
        assertEquals(2, modes.size());
        assertTrue(modes.containsAll(List.of(Mode.TEXT, Mode.BINARY)));
        assertSame(Mode.BINARY, StpExEnumerationBase.getFromSimpleName(Mode.class, "cc:mode/binary"));
    }

    @Test
    void lookupsMissAbsentNullAndOtherClassTags() {
        assertNull(StpExEnumerationBase.getByTag(null));
        assertNull(StpExEnumerationBase.getByTag("test.none"));
        // A tag registered for a Mode constant is not found when State is asked for, while LINKED
        // is still found by tag within Mode.
        assertNull(StpExEnumerationBase.getByTag(State.class, "test.mode.TEXT"));
        assertSame(Mode.LINKED, StpExEnumerationBase.getByTag(Mode.class, "test.mode.LINKED"));
        assertNull(StpExEnumerationBase.getTag(null));
        // CLOSED was never registered, so getTag returns null for it, just as it does for null.
        assertNull(StpExEnumerationBase.getTag(State.CLOSED));
    }

    @Test
    void enumeratorYieldsExactClassThenStops() {
        Iterator<State> it = StpExEnumerationBase.enumerator(State.class);
        assertTrue(it.hasNext());
        // Calling hasNext twice checks that it does not advance the iterator.
        assertTrue(it.hasNext());
        assertSame(State.OPEN, it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        // The iterator is read-only, so remove throws.
        assertThrows(UnsupportedOperationException.class, it::remove);
    }

    @Test
    void setTagRejectsNullAndDuplicateTags() {
        assertThrows(IllegalArgumentException.class, () -> StpExEnumerationBase.setTag(Clash.FIRST, null));
        StpExEnumerationBase.setTag(Clash.FIRST, "test.clash");
        // Registering the identical pair again is accepted, but giving the same tag to a different
        // constant throws UnsupportedOperationException.
        StpExEnumerationBase.setTag(Clash.FIRST, "test.clash");
        assertThrows(UnsupportedOperationException.class,
                () -> StpExEnumerationBase.setTag(Clash.SECOND, "test.clash"));
    }

    @Test
    void stringLookupsByCaseAndLastSegment() {
        // getFromSimpleName matches toString exactly, while getFromString ignores case. No State
        // constant's text matches cc:mode/text, so that lookup returns null.
        assertNull(StpExEnumerationBase.getFromSimpleName(Mode.class, "CC:MODE/TEXT"));
        assertSame(Mode.TEXT, StpExEnumerationBase.getFromString(Mode.class, "CC:MODE/TEXT"));
        assertNull(StpExEnumerationBase.getFromString(State.class, "cc:mode/text"));
        // The last segment is compared with case ignored, so Binary matches the binary in
        // cc:mode/binary. LINKED is not returned for linked.
        assertSame(Mode.BINARY, StpExEnumerationBase.getFromLastSegment(Mode.class, "Binary"));
        assertNull(StpExEnumerationBase.getFromLastSegment(Mode.class, "linked"));
        // The last segment is whatever follows the later of the last / and the last :. A trailing
        // separator gives the empty string, and text with neither separator comes back whole.
        assertEquals("c", StpExEnumerationBase.lastSegmentOf("a/b:c"));
        assertEquals("c", StpExEnumerationBase.lastSegmentOf("a:b/c"));
        assertEquals("", StpExEnumerationBase.lastSegmentOf("a/b/"));
        assertEquals("abc", StpExEnumerationBase.lastSegmentOf("abc"));
    }
}

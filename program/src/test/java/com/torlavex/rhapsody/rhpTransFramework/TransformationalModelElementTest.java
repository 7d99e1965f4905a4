/*
 * Tests the two static maps that every transformational element shares. One map goes from a tool
 * model element, matched by GUID, to its transformational element. The other goes from an element
 * of the other domain. Atom is a minimal subclass that registers itself. Because the maps outlive
 * each test, @BeforeEach empties both. Each element's own lists are kept apart from the maps, as
 * the clearing test shows.
 */
package com.torlavex.rhapsody.rhpTransFramework;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.util.List;
import java.util.ListIterator;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TransformationalModelElementTest {

	/** A transformational element of the kind the translators write: it maps its target elements to itself. */
	static class Atom extends AbstractExportable<String> {
		/**
		 * The other-domain element is put into the shared map with the atom itself as its value.
		 * The three remaining members do nothing or return their input, since these tests only
		 * need registration.
		 */
		public void putInOtherToTransElementMap(String p_E) {
			otherToTransElementMap.put(p_E, this);
		}
		public String exportFromRhapsody(String p_E) { return p_E; }
		public void resolveInTargetModel() {}
		public void resolve() {}
	}

	/** A model element of the modeling tool's stand-in, carrying the given GUID. */
	static IRPModelElement element(String guid) {
		// Each call builds a new model holding one class "C" and gives it the GUID, so two calls
		// with one GUID yield distinct handles.
		IRPModelElement e = RhapsodyModel.create("P").activeProject().addNewAggr("Class", "C");
		e.setGUID(guid);
		return e;
	}

	/**
	 * Drains what is left of the iterator into a list, so iterator contents compare with
	 * List.equals.
	 */
	static <T> List<T> list(ListIterator<T> iter) {
		List<T> res = new java.util.ArrayList<>();
		iter.forEachRemaining(res::add);
		return res;
	}

	@BeforeEach
	void emptyMaps() {
		AbstractTransformationalModelElement.clearRhpToTransElementMap();
		AbstractTransformationalModelElement.clearOtherToTransElementMap();
	}

	@Test
	void registersElementsOfBothDomainsAndFindsTheAtomAgain() {
		Atom atom = new Atom();
		IRPModelElement cls = element("GUID-1");
		// Adding an element puts it both in the atom's own list and in the shared map.
		atom.addRhpElements(cls);
		atom.addOtherElements("portType");

		// a second handle with the same GUID finds the atom too
		assertSame(atom, AbstractTransformationalModelElement.findTransElementFromRhpElement(element("GUID-1")));
		assertSame(atom, AbstractTransformationalModelElement.findTransElementFromOtherElement("portType"));
		assertEquals(List.of(cls), list(atom.getRhpElements()));
		assertEquals(List.of("portType"), list(atom.getOtherElements()));
	}

	@Test
	void nullsAndUnknownKeysFindNothing() {
		Atom atom = new Atom();
		// Null elements are neither listed nor registered, and a lookup with null returns null.
		atom.addRhpElements(null);
		atom.addOtherElements(null);
		assertFalse(atom.getRhpElements().hasNext());
		assertFalse(atom.getOtherElements().hasNext());
		assertNull(AbstractTransformationalModelElement.findTransElementFromRhpElement(null));
		assertNull(AbstractTransformationalModelElement.findTransElementFromOtherElement(null));
		assertNull(AbstractTransformationalModelElement.findTransElementFromRhpElement(element("GUID-9")));
		assertNull(AbstractTransformationalModelElement.findTransElementFromOtherElement("unknown"));
	}

	@Test
	void mapsAreSharedByAllAtomsAndTheLaterGuidWins() {
		Atom first = new Atom();
		Atom second = new Atom();
		// Two atoms register handles with the same GUID; the lookup returns the second, so the map
		// keeps the latest registration for a GUID.
		first.addRhpElements(element("GUID-1"));
		second.addRhpElements(element("GUID-1"));
		assertSame(second, AbstractTransformationalModelElement.findTransElementFromRhpElement(element("GUID-1")));
	}

	@Test
	void clearingListsKeepsTheMapsAndClearingMapsForgetsAll() {
		Atom atom = new Atom();
		IRPModelElement cls = element("GUID-1");
		atom.addRhpElements(cls);
		atom.addOtherElements("a");
		atom.addOtherElements("a");

		// "a" was added twice, and one removal takes out a single occurrence.
		atom.removeOtherElements("a");
		assertEquals(List.of("a"), list(atom.getOtherElements()));
		// Clearing the atom's lists leaves the shared maps alone, so both lookups below still find
		// the atom.
		atom.clearRhpElements();
		atom.clearOtherElements();
		assertFalse(atom.getRhpElements().hasNext());
		assertFalse(atom.getOtherElements().hasNext());
		assertSame(atom, AbstractTransformationalModelElement.findTransElementFromRhpElement(cls));
		assertSame(atom, AbstractTransformationalModelElement.findTransElementFromOtherElement("a"));

		// Only the static clears drop map entries.
		AbstractTransformationalModelElement.clearRhpToTransElementMap();
		AbstractTransformationalModelElement.clearOtherToTransElementMap();
		assertNull(AbstractTransformationalModelElement.findTransElementFromRhpElement(cls));
		assertNull(AbstractTransformationalModelElement.findTransElementFromOtherElement("a"));
	}
}

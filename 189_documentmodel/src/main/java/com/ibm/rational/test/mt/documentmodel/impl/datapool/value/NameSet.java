package com.ibm.rational.test.mt.documentmodel.impl.datapool.value;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A class to assist in collection names, and which
 * offers useful set operations:
 * <ul><li><code>add</code>, <code>replace</code>
 * <li><code>contains</code>
 * <li><code>remove</code>, <code>removeAll</code>
 * <li><code>elements</code>, <code>elementArray</code>
 * <li><code>size</code>
 * <li><code>equals</code>, <code>hashCode</code>, <code>toString</code>,
 * </ul>
 * <br><br>
 *
 */
public class NameSet {
	
	/**
	 * Backed by a Vector, so insertion order is kept and add stores duplicates as given. Nothing
	 * enforces set semantics.
	 */
	private Vector names = null;


	/**
	 * Creates an empty <code>NameSet</code> object.
	 */
	public NameSet() {
		names = new Vector (64);
	}

	/**
	 * Creates a <code>NameSet</code> object from
	 * an array of names.
	 */
	public NameSet(String[] names) {
		this();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				add (names[i]);
			}
		}
	}

	// Name collection methods

	/**
	 * Adds the given name to this set.
	 * 
	 * @param name the name to add
	 */
	public void add (String name) {
		names.addElement (name);
	}

	/**
	 * Replaces the name at the given position.
	 * 
	 * @param index	the name to replace, 0-based
	 * @param name the new name
	 */
	public void replace (int index, String name) {
		// Vector throws ArrayIndexOutOfBoundsException unless 0 <= index < size().
		names.setElementAt (name, index);
	}

	/**
	 * Tests whether this set contains the given name.
	 * 
	 * @param name	the name to search for
	 */
	public boolean contains (String name) {
		return names.contains (name);
	}

	/**
	 * Returns the number of names in this set.
	 * 
	 * @return the size of this set
	 */
	public int size() {
		return names.size();
	}

	/**
	 * Returns an enumeration of the names.
	 * 
	 * <em>Note: the set's underlying element collection
	 * should not be modified while this enumeration is in use.</em>
	 * 
	 * @return an enumeration of the names
	 */
	public Enumeration elements() {
		return names.elements();
	}

	/**
	 * Returns a copy of this names as an array of strings.
	 * 
	 * @return a copy of this set as an array of strings
	 */
	public String[] elementArray() {
		// The array is sized before enumerating, so the set must not change while this runs.
		int length = names.size();
		String[] result = new String [length];

		Enumeration elements = names.elements();
		for (int i = 0; elements.hasMoreElements(); ++i) {
			result[i] = (String) elements.nextElement();
		}

		return result;
	}

	/**
	 * Removes the given name.
	 * 
	 * @param name	the name to remove
	 */
	public void remove (String name) {
		// Only the first occurrence is removed, and later duplicates stay.
		names.removeElement (name);
	}

	/**
	 * Removes all names from this set.
	 */
	public void removeAll () {
		names.removeAllElements();
	}

	// general methods

	/**
	 * Renders this set as a string.
	 * 
	 * @return this set as a string
	 */
	@Override
	public String toString() {
		Enumeration e = elements();
		StringBuffer s = null;
		// An empty set renders as "{}", and names a then b render as "{a,b}" in insertion order.
		while (e.hasMoreElements()) {
			if (s == null) {
				s = new StringBuffer ("{");
			} else {
				s.append (",");
			}
			s.append ((String) e.nextElement());
		}
		if (s == null) {
			return "{}";
		} else {
			return s.toString() + "}";
		}
	}

	/**
	 * Tests whether this name set is equivalent to another
	 * name set, i.e. whether they contain the same names.
	 * 
	 * @param other	the other name set
	 * @return true iff the two sets have the same contents
	 */
	@Override
	public boolean equals (Object other) {
		// Equality is by rendered text, so order and duplicates count: {a,b} differs from {b,a}.
		// Any object whose toString gives the same text compares equal.
		if (other != null && toString().equals (other.toString())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a hashcode implementation consistent with
	 * the implementation of <code>equals</code>.
	 * 
	 * @return hashcode for this name set
	 */
	@Override
	public int hashCode() {
		// Hashing the same rendered text keeps this consistent with equals.
		return toString().hashCode();
	}
}

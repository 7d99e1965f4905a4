package com.ibm.rational.test.lt.core.moeb.grammar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An enumeration of a grammar, the type of parameters that take one of its values ("Enum:uid"),
 * or a set of them ("EnumSet:uid"): a set is kept as the ids of its values separated by '|', and
 * a device gives it as the bits of its values' numbers.
 */
public class UIEnumeration {

	private static final String SET_SEPARATOR = "|"; //$NON-NLS-1$

	private final String uid;
	private final UIEnumerationValue[] values;
	private final String name;

	UIEnumeration(String uid, UIEnumerationValue[] values, String name) {
		this.uid = uid;
		this.values = values;
		this.name = name;
	}

	public String getUID() {
		return uid;
	}

	/** The enumeration's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}

	public UIEnumerationValue[] getValues() {
		return values;
	}

	/** The value of that id, or null. */
	public UIEnumerationValue getValue(String uid) {
		for (UIEnumerationValue v : values) {
			if (v.getUID().equals(uid))
				return v;
		}
		return null;
	}

	/** The value of that number on the device, or null. */
	public UIEnumerationValue getValue(int value) {
		for (UIEnumerationValue v : values) {
			if (v.getValue() == value)
				return v;
		}
		return null;
	}

	/** The text of a set of values. */
	public static String encodeEnumSet(UIEnumerationValue[] set) {
		StringBuilder sb = new StringBuilder();
		for (UIEnumerationValue v : set) {
			if (sb.length() > 0)
				sb.append(SET_SEPARATOR);
			sb.append(v.getUID());
		}
		return sb.toString();
	}

	/** The values of a set's text, in the enumeration's order; ids that it doesn't hold are left out. */
	public UIEnumerationValue[] decodeEnumSet(String text) {
		List<String> ids = Arrays.asList(text.split("\\" + SET_SEPARATOR)); //$NON-NLS-1$
		List<UIEnumerationValue> set = new ArrayList<UIEnumerationValue>();
		for (UIEnumerationValue v : values) {
			if (ids.contains(v.getUID()))
				set.add(v);
		}
		return set.toArray(new UIEnumerationValue[set.size()]);
	}

	/** The values whose bits are all set in a device's mask (a value numbered 0 is always in). */
	public UIEnumerationValue[] decodeEnumSet(int mask) {
		List<UIEnumerationValue> set = new ArrayList<UIEnumerationValue>();
		for (UIEnumerationValue v : values) {
			if ((mask & v.getValue()) == v.getValue())
				set.add(v);
		}
		return set.toArray(new UIEnumerationValue[set.size()]);
	}
}

package com.ibm.rational.testrt.model.testedvariable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Display Type</b></em>',
 * and utility methods for working with them.
 */
public enum DisplayType implements Enumerator {

	/**
	 * The '<em><b>NONE</b></em>' literal object.
	 * @see #NONE_VALUE
	 */
	NONE(0, "NONE", "NONE"),

	/**
	 * The '<em><b>DECIMAL</b></em>' literal object.
	 * @see #DECIMAL_VALUE
	 */
	DECIMAL(1, "DECIMAL", "DECIMAL"),

	/**
	 * The '<em><b>HEXA</b></em>' literal object.
	 * @see #HEXA_VALUE
	 */
	HEXA(2, "HEXA", "HEXA"),

	/**
	 * The '<em><b>OCTAL</b></em>' literal object.
	 * @see #OCTAL_VALUE
	 */
	OCTAL(3, "OCTAL", "OCTAL"),

	/**
	 * The '<em><b>BINARY</b></em>' literal object.
	 * @see #BINARY_VALUE
	 */
	BINARY(4, "BINARY", "BINARY");

	/**
	 * The '<em><b>NONE</b></em>' literal value.
	 * @see #NONE
	 */
	public static final int NONE_VALUE = 0;

	/**
	 * The '<em><b>DECIMAL</b></em>' literal value.
	 * @see #DECIMAL
	 */
	public static final int DECIMAL_VALUE = 1;

	/**
	 * The '<em><b>HEXA</b></em>' literal value.
	 * @see #HEXA
	 */
	public static final int HEXA_VALUE = 2;

	/**
	 * The '<em><b>OCTAL</b></em>' literal value.
	 * @see #OCTAL
	 */
	public static final int OCTAL_VALUE = 3;

	/**
	 * The '<em><b>BINARY</b></em>' literal value.
	 * @see #BINARY
	 */
	public static final int BINARY_VALUE = 4;

	/**
	 * An array of all the '<em><b>Display Type</b></em>' enumerators.
	 */
	private static final DisplayType[] VALUES_ARRAY =
		new DisplayType[] {
			NONE,
			DECIMAL,
			HEXA,
			OCTAL,
			BINARY,
		};

	/**
	 * A public read-only list of all the '<em><b>Display Type</b></em>' enumerators.
	 */
	public static final List<DisplayType> VALUES =
		Collections.unmodifiableList(
			Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Display Type</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static DisplayType get(String literal) {
		// Matches on toString(), which returns the literal. A null or unknown literal gives null
		// rather than an exception.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DisplayType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Display Type</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static DisplayType getByName(String name) {
		// Name and literal are the same string for every value here, so this currently agrees with
		// get(String).
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DisplayType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Display Type</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static DisplayType get(int value) {
		// Values 0 to 4 map to literals, and any other int gives null. The *_VALUE constants must
		// stay equal to each constructor's first argument.
		switch (value) {
			case NONE_VALUE: return NONE;
			case DECIMAL_VALUE: return DECIMAL;
			case HEXA_VALUE: return HEXA;
			case OCTAL_VALUE: return OCTAL;
			case BINARY_VALUE: return BINARY;
		}
		return null;
	}

	/**
	 * This equals ordinal() today only because the values run 0 to 4 in declaration order. Callers
	 * should use getValue(), not ordinal().
	 */
	private final int value;

	private final String name;

	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	private DisplayType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the integer value of the enumerator.
	 * @return the integer value.
	 */
	public int getValue() {
		return value;
	}

  /**
   * Returns the name of the enumerator.
   * @return the name.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the literal value of the enumerator.
   * @return the literal value.
   */
  public String getLiteral() {
    return literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   */
  @Override
	public String toString() {
		// get(String) depends on toString() returning the literal.
		return literal;
	}
	
} //DisplayType

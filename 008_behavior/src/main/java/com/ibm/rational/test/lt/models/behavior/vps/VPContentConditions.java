package com.ibm.rational.test.lt.models.behavior.vps;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>VP Content Conditions</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContentConditions()
 * @model
 * @generated
 */
public enum VPContentConditions implements Enumerator {
	/**
	 * The '<em><b>ALL FOUND</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ALL_FOUND_VALUE
	 * @generated
	 * @ordered
	 */
	ALL_FOUND(0, "ALL_FOUND", "ALL_FOUND"),

	/**
	 * The '<em><b>ANY FOUND</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ANY_FOUND_VALUE
	 * @generated
	 * @ordered
	 */
	ANY_FOUND(1, "ANY_FOUND", "ANY_FOUND"),

	/**
	 * The '<em><b>ALL MISSING</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ALL_MISSING_VALUE
	 * @generated
	 * @ordered
	 */
	ALL_MISSING(2, "ALL_MISSING", "ALL_MISSING"),

	/**
	 * The '<em><b>ANY MISSING</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ANY_MISSING_VALUE
	 * @generated
	 * @ordered
	 */
	ANY_MISSING(3, "ANY_MISSING", "ANY_MISSING"),

	/**
	 * The '<em><b>UNINIT</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #UNINIT_VALUE
	 * @generated
	 * @ordered
	 */
	UNINIT(-1, "UNINIT", "UNINIT");

	/**
	 * The '<em><b>ALL FOUND</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ALL_FOUND
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ALL_FOUND_VALUE = 0;

	/**
	 * The '<em><b>ANY FOUND</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ANY_FOUND
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ANY_FOUND_VALUE = 1;

	/**
	 * The '<em><b>ALL MISSING</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ALL_MISSING
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ALL_MISSING_VALUE = 2;

	/**
	 * The '<em><b>ANY MISSING</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ANY_MISSING
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ANY_MISSING_VALUE = 3;

	/**
	 * The '<em><b>UNINIT</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #UNINIT
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int UNINIT_VALUE = -1;

	/**
	 * An array of all the '<em><b>VP Content Conditions</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final VPContentConditions[] VALUES_ARRAY =
		new VPContentConditions[] {
			ALL_FOUND,
			ANY_FOUND,
			ALL_MISSING,
			ANY_MISSING,
			UNINIT,
		};

	/**
	 * A public read-only list of all the '<em><b>VP Content Conditions</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<VPContentConditions> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>VP Content Conditions</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static VPContentConditions get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			VPContentConditions result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>VP Content Conditions</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static VPContentConditions getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			VPContentConditions result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>VP Content Conditions</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static VPContentConditions get(int value) {
		switch (value) {
			case ALL_FOUND_VALUE: return ALL_FOUND;
			case ANY_FOUND_VALUE: return ANY_FOUND;
			case ALL_MISSING_VALUE: return ALL_MISSING;
			case ANY_MISSING_VALUE: return ANY_MISSING;
			case UNINIT_VALUE: return UNINIT;
		}
		return null;	
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private VPContentConditions(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * The value of the '<em><b>VP Content Conditions</b></em>' literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final int value;

	/**
	 * The name of the '<em><b>VP Content Conditions</b></em>' literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String name;

	/**
	 * The literal of the '<em><b>VP Content Conditions</b></em>' literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String literal;

	/**
	 * Returns the value of the '<em><b>VP Content Conditions</b></em>' literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value.
	 * @generated
	 */
	public int getValue() { return value; }

	/**
	 * Returns the name of the '<em><b>VP Content Conditions</b></em>' literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the name.
	 * @generated
	 */
	public String getName() { return name; }

	/**
	 * Returns the literal of the '<em><b>VP Content Conditions</b></em>' literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the literal.
	 * @generated
	 */
	public String getLiteral() { return literal; }

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the literal value of the enumerator.
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}
	
} //VPContentConditions

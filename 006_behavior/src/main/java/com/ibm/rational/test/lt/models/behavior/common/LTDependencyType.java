package com.ibm.rational.test.lt.models.behavior.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class LTDependencyType extends AbstractEnumerator {
	/**
	 * The '<em><b>FIRST BYTE RECEIVED</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #FIRST_BYTE_RECEIVED_LITERAL
	 * @model name="FIRST_BYTE_RECEIVED"
	 * @generated
	 * @ordered
	 */
	public static final int FIRST_BYTE_RECEIVED = 0;

	/**
	 * The '<em><b>NBYTES RECEIVED</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NBYTES_RECEIVED_LITERAL
	 * @model name="N_BYTES_RECEIVED"
	 * @generated
	 * @ordered
	 */
	public static final int NBYTES_RECEIVED = 1;

	/**
	 * The '<em><b>LAST BYTE RECEIVED</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LAST_BYTE_RECEIVED_LITERAL
	 * @model name="LAST_BYTE_RECEIVED"
	 * @generated
	 * @ordered
	 */
	public static final int LAST_BYTE_RECEIVED = 2;

	/**
	 * The '<em><b>FIRST BYTE RECEIVED</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #FIRST_BYTE_RECEIVED
	 * @generated
	 * @ordered
	 */
	public static final LTDependencyType FIRST_BYTE_RECEIVED_LITERAL = new LTDependencyType(FIRST_BYTE_RECEIVED, "FIRST_BYTE_RECEIVED"); //$NON-NLS-1$

	/**
	 * The '<em><b>NBYTES RECEIVED</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NBYTES_RECEIVED
	 * @generated
	 * @ordered
	 */
	public static final LTDependencyType NBYTES_RECEIVED_LITERAL = new LTDependencyType(NBYTES_RECEIVED, "N_BYTES_RECEIVED"); //$NON-NLS-1$

	/**
	 * The '<em><b>LAST BYTE RECEIVED</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LAST_BYTE_RECEIVED
	 * @generated
	 * @ordered
	 */
	public static final LTDependencyType LAST_BYTE_RECEIVED_LITERAL = new LTDependencyType(LAST_BYTE_RECEIVED, "LAST_BYTE_RECEIVED"); //$NON-NLS-1$

	/**
	 * An array of all the '<em><b>LT Dependency Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final LTDependencyType[] VALUES_ARRAY =
		new LTDependencyType[] {
			FIRST_BYTE_RECEIVED_LITERAL,
			NBYTES_RECEIVED_LITERAL,
			LAST_BYTE_RECEIVED_LITERAL,
		};

	/**
	 * A public read-only list of all the '<em><b>LT Dependency Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>LT Dependency Type</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static LTDependencyType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			LTDependencyType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>LT Dependency Type</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static LTDependencyType get(int value) {
		switch (value) {
			case FIRST_BYTE_RECEIVED: return FIRST_BYTE_RECEIVED_LITERAL;
			case NBYTES_RECEIVED: return NBYTES_RECEIVED_LITERAL;
			case LAST_BYTE_RECEIVED: return LAST_BYTE_RECEIVED_LITERAL;
		}
		return null;	
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private LTDependencyType(int value, String name) {
		super(value, name);
	}

} //LTDependencyType

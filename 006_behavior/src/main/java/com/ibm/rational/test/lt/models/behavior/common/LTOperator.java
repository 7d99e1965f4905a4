package com.ibm.rational.test.lt.models.behavior.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>LT Operator</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTOperator()
 * @model
 * @generated
 */
public final class LTOperator extends AbstractEnumerator {
	/**
	 * The '<em><b>EQUAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #EQUAL_LITERAL
	 * @model name="EQUAL"
	 * @generated
	 * @ordered
	 */
	public static final int EQUAL = 0;

	/**
	 * The '<em><b>CONTAINS</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CONTAINS_LITERAL
	 * @model name="CONTAINS"
	 * @generated
	 * @ordered
	 */
	public static final int CONTAINS = 1;

	/**
	 * The '<em><b>STARTS WITH</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #STARTS_WITH_LITERAL
	 * @model name="STARTS_WITH"
	 * @generated
	 * @ordered
	 */
	public static final int STARTS_WITH = 2;

	/**
	 * The '<em><b>ENDS WITH</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ENDS_WITH_LITERAL
	 * @model name="ENDS_WITH"
	 * @generated
	 * @ordered
	 */
	public static final int ENDS_WITH = 3;

	/**
	 * The '<em><b>LESSER</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LESSER_LITERAL
	 * @model name="LESSER"
	 * @generated
	 * @ordered
	 */
	public static final int LESSER = 4;

	/**
	 * The '<em><b>LESSER OR EQUAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LESSER_OR_EQUAL_LITERAL
	 * @model name="LESSER_OR_EQUAL"
	 * @generated
	 * @ordered
	 */
	public static final int LESSER_OR_EQUAL = 5;

	/**
	 * The '<em><b>GREATER</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GREATER_LITERAL
	 * @model name="GREATER"
	 * @generated
	 * @ordered
	 */
	public static final int GREATER = 6;

	/**
	 * The '<em><b>GREATER OR EQUAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GREATER_OR_EQUAL_LITERAL
	 * @model name="GREATER_OR_EQUAL"
	 * @generated
	 * @ordered
	 */
	public static final int GREATER_OR_EQUAL = 7;

	/**
	 * The '<em><b>EQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #EQUAL
	 * @generated
	 * @ordered
	 */
	public static final LTOperator EQUAL_LITERAL = new LTOperator(EQUAL, "EQUAL"); //$NON-NLS-1$

	/**
	 * The '<em><b>CONTAINS</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CONTAINS
	 * @generated
	 * @ordered
	 */
	public static final LTOperator CONTAINS_LITERAL = new LTOperator(CONTAINS, "CONTAINS"); //$NON-NLS-1$

	/**
	 * The '<em><b>STARTS WITH</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #STARTS_WITH
	 * @generated
	 * @ordered
	 */
	public static final LTOperator STARTS_WITH_LITERAL = new LTOperator(STARTS_WITH, "STARTS_WITH"); //$NON-NLS-1$

	/**
	 * The '<em><b>ENDS WITH</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ENDS_WITH
	 * @generated
	 * @ordered
	 */
	public static final LTOperator ENDS_WITH_LITERAL = new LTOperator(ENDS_WITH, "ENDS_WITH"); //$NON-NLS-1$

	/**
	 * The '<em><b>LESSER</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LESSER
	 * @generated
	 * @ordered
	 */
	public static final LTOperator LESSER_LITERAL = new LTOperator(LESSER, "LESSER"); //$NON-NLS-1$

	/**
	 * The '<em><b>LESSER OR EQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LESSER_OR_EQUAL
	 * @generated
	 * @ordered
	 */
	public static final LTOperator LESSER_OR_EQUAL_LITERAL = new LTOperator(LESSER_OR_EQUAL, "LESSER_OR_EQUAL"); //$NON-NLS-1$

	/**
	 * The '<em><b>GREATER</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GREATER
	 * @generated
	 * @ordered
	 */
	public static final LTOperator GREATER_LITERAL = new LTOperator(GREATER, "GREATER"); //$NON-NLS-1$

	/**
	 * The '<em><b>GREATER OR EQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GREATER_OR_EQUAL
	 * @generated
	 * @ordered
	 */
	public static final LTOperator GREATER_OR_EQUAL_LITERAL = new LTOperator(GREATER_OR_EQUAL, "GREATER_OR_EQUAL"); //$NON-NLS-1$

	/**
	 * An array of all the '<em><b>LT Operator</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final LTOperator[] VALUES_ARRAY =
		new LTOperator[] {
			EQUAL_LITERAL,
			CONTAINS_LITERAL,
			STARTS_WITH_LITERAL,
			ENDS_WITH_LITERAL,
			LESSER_LITERAL,
			LESSER_OR_EQUAL_LITERAL,
			GREATER_LITERAL,
			GREATER_OR_EQUAL_LITERAL,
		};

	/**
	 * A public read-only list of all the '<em><b>LT Operator</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>LT Operator</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static LTOperator get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			LTOperator result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>LT Operator</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static LTOperator get(int value) {
		switch (value) {
			case EQUAL: return EQUAL_LITERAL;
			case CONTAINS: return CONTAINS_LITERAL;
			case STARTS_WITH: return STARTS_WITH_LITERAL;
			case ENDS_WITH: return ENDS_WITH_LITERAL;
			case LESSER: return LESSER_LITERAL;
			case LESSER_OR_EQUAL: return LESSER_OR_EQUAL_LITERAL;
			case GREATER: return GREATER_LITERAL;
			case GREATER_OR_EQUAL: return GREATER_OR_EQUAL_LITERAL;
		}
		return null;	
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private LTOperator(int value, String name) {
		super(value, name);
	}

} //LTOperator

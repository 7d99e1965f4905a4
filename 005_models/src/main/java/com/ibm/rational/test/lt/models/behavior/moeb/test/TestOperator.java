package com.ibm.rational.test.lt.models.behavior.moeb.test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration '
 * <em><b>Operator</b></em>', and utility methods for working with them. <!--
 * end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestOperator()
 * @model
 * @generated
 */
public enum TestOperator implements Enumerator
{
	/**
	 * The '<em><b>AND</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #AND_VALUE
	 * @generated
	 * @ordered
	 */
	AND(0, "AND", "and"),

	/**
	 * The '<em><b>OR</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #OR_VALUE
	 * @generated
	 * @ordered
	 */
	OR(1, "OR", "or"),

	/**
	 * The '<em><b>XOR</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #XOR_VALUE
	 * @generated
	 * @ordered
	 */
	XOR(2, "XOR", "xor"),

	/**
	 * The '<em><b>NOT</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NOT_VALUE
	 * @generated
	 * @ordered
	 */
	NOT(3, "NOT", "not"),

	/**
	 * The '<em><b>NONE</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NONE_VALUE
	 * @generated
	 * @ordered
	 */
	NONE(4, "NONE", "None"),

	/**
	 * The '<em><b>EQUALS</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #EQUALS_VALUE
	 * @generated
	 * @ordered
	 */
	EQUALS(5, "EQUALS", "equals"),

	/**
	 * The '<em><b>NOTEQUALS</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NOTEQUALS_VALUE
	 * @generated
	 * @ordered
	 */
	NOTEQUALS(6, "NOTEQUALS", "notEquals"),

	/**
	 * The '<em><b>GREATER</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GREATER_VALUE
	 * @generated
	 * @ordered
	 */
	GREATER(7, "GREATER", "greater"),

	/**
	 * The '<em><b>LOWER</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LOWER_VALUE
	 * @generated
	 * @ordered
	 */
	LOWER(8, "LOWER", "lower"),

	/**
	 * The '<em><b>GREATEROREQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GREATEROREQUAL_VALUE
	 * @generated
	 * @ordered
	 */
	GREATEROREQUAL(9, "GREATEROREQUAL", "greaterOrEqual"),

	/**
	 * The '<em><b>LOWEROREQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LOWEROREQUAL_VALUE
	 * @generated
	 * @ordered
	 */
	LOWEROREQUAL(10, "LOWEROREQUAL", "lowerOrEqual"),

	/**
	 * The '<em><b>CONTAINS</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CONTAINS_VALUE
	 * @generated
	 * @ordered
	 */
	CONTAINS(11, "CONTAINS", "contains"),

	/**
	 * The '<em><b>DONOTCONTAINS</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DONOTCONTAINS_VALUE
	 * @generated
	 * @ordered
	 */
	DONOTCONTAINS(12, "DONOTCONTAINS", "doNotContains"),

	/**
	 * The '<em><b>STARTWITH</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #STARTWITH_VALUE
	 * @generated
	 * @ordered
	 */
	STARTWITH(13, "STARTWITH", "startWith"),

	/**
	 * The '<em><b>ENDWITH</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ENDWITH_VALUE
	 * @generated
	 * @ordered
	 */
	ENDWITH(14, "ENDWITH", "endWith"),

	/**
	 * The '<em><b>DONOTSTARTWITH</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DONOTSTARTWITH_VALUE
	 * @generated
	 * @ordered
	 */
	DONOTSTARTWITH(15, "DONOTSTARTWITH", "doNotStartWith"), /**
	 * The '<em><b>DONOTENDWITH</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DONOTENDWITH_VALUE
	 * @generated
	 * @ordered
	 */
	DONOTENDWITH(16, "DONOTENDWITH", "doNotEndWith"),

	/**
	 * The '<em><b>MATCHREGEX</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #MATCHREGEX_VALUE
	 * @generated
	 * @ordered
	 */
	MATCHREGEX(17, "MATCHREGEX", "matchRegex"),

	/**
	 * The '<em><b>DONOTMATCHREGEX</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DONOTMATCHREGEX_VALUE
	 * @generated
	 * @ordered
	 */
	DONOTMATCHREGEX(18, "DONOTMATCHREGEX", "doNotMatchRegex");

	/**
	 * The '<em><b>AND</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #AND
	 * @generated
	 * @ordered
	 */
	public static final int AND_VALUE = 0;

	/**
	 * The '<em><b>OR</b></em>' literal value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see #OR
	 * @generated
	 * @ordered
	 */
	public static final int OR_VALUE = 1;

	/**
	 * The '<em><b>XOR</b></em>' literal value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see #XOR
	 * @generated
	 * @ordered
	 */
	public static final int XOR_VALUE = 2;

	/**
	 * The '<em><b>NOT</b></em>' literal value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see #NOT
	 * @generated
	 * @ordered
	 */
	public static final int NOT_VALUE = 3;

	/**
	 * The '<em><b>NONE</b></em>' literal value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see #NONE
	 * @generated
	 * @ordered
	 */
	public static final int NONE_VALUE = 4;

	/**
	 * The '<em><b>EQUALS</b></em>' literal value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see #EQUALS
	 * @generated
	 * @ordered
	 */
	public static final int EQUALS_VALUE = 5;

	/**
	 * The '<em><b>NOTEQUALS</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NOTEQUALS
	 * @generated
	 * @ordered
	 */
	public static final int NOTEQUALS_VALUE = 6;

	/**
	 * The '<em><b>GREATER</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GREATER
	 * @generated
	 * @ordered
	 */
	public static final int GREATER_VALUE = 7;

	/**
	 * The '<em><b>LOWER</b></em>' literal value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see #LOWER
	 * @generated
	 * @ordered
	 */
	public static final int LOWER_VALUE = 8;

	/**
	 * The '<em><b>GREATEROREQUAL</b></em>' literal value. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @see #GREATEROREQUAL
	 * @generated
	 * @ordered
	 */
	public static final int GREATEROREQUAL_VALUE = 9;

	/**
	 * The '<em><b>LOWEROREQUAL</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LOWEROREQUAL
	 * @generated
	 * @ordered
	 */
	public static final int LOWEROREQUAL_VALUE = 10;

	/**
	 * The '<em><b>CONTAINS</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #CONTAINS
	 * @generated
	 * @ordered
	 */
	public static final int CONTAINS_VALUE = 11;

	/**
	 * The '<em><b>DONOTCONTAINS</b></em>' literal value. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @see #DONOTCONTAINS
	 * @generated
	 * @ordered
	 */
	public static final int DONOTCONTAINS_VALUE = 12;

	/**
	 * The '<em><b>STARTWITH</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #STARTWITH
	 * @generated
	 * @ordered
	 */
	public static final int STARTWITH_VALUE = 13;

	/**
	 * The '<em><b>ENDWITH</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ENDWITH
	 * @generated
	 * @ordered
	 */
	public static final int ENDWITH_VALUE = 14;

	/**
	 * The '<em><b>DONOTSTARTWITH</b></em>' literal value. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @see #DONOTSTARTWITH
	 * @generated
	 * @ordered
	 */
	public static final int DONOTSTARTWITH_VALUE = 15;

	/**
	 * The '<em><b>DONOTENDWITH</b></em>' literal value. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @see #DONOTENDWITH
	 * @generated
	 * @ordered
	 */
	public static final int DONOTENDWITH_VALUE = 16;

	/**
	 * The '<em><b>MATCHREGEX</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #MATCHREGEX
	 * @generated
	 * @ordered
	 */
	public static final int MATCHREGEX_VALUE = 17;

	/**
	 * The '<em><b>DONOTMATCHREGEX</b></em>' literal value. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @see #DONOTMATCHREGEX
	 * @generated
	 * @ordered
	 */
	public static final int DONOTMATCHREGEX_VALUE = 18;

	/**
	 * An array of all the '<em><b>Operator</b></em>' enumerators. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private static final TestOperator[] VALUES_ARRAY = new TestOperator[]
	{
		AND,
		OR,
		XOR,
		NOT,
		NONE,
		EQUALS,
		NOTEQUALS,
		GREATER,
		LOWER,
		GREATEROREQUAL,
		LOWEROREQUAL,
		CONTAINS,
		DONOTCONTAINS,
		STARTWITH,
		ENDWITH,
		DONOTSTARTWITH,
		DONOTENDWITH,
		MATCHREGEX,
		DONOTMATCHREGEX,
	};

	/**
	 * A public read-only list of all the '<em><b>Operator</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<TestOperator> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Operator</b></em>' literal with the specified literal
	 * value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static TestOperator get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			TestOperator result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Operator</b></em>' literal with the specified name.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static TestOperator getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			TestOperator result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Operator</b></em>' literal with the specified integer
	 * value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static TestOperator get(int value)
	{
		switch (value)
		{
		case AND_VALUE:
			return AND;
		case OR_VALUE:
			return OR;
		case XOR_VALUE:
			return XOR;
		case NOT_VALUE:
			return NOT;
		case NONE_VALUE:
			return NONE;
		case EQUALS_VALUE:
			return EQUALS;
		case NOTEQUALS_VALUE:
			return NOTEQUALS;
		case GREATER_VALUE:
			return GREATER;
		case LOWER_VALUE:
			return LOWER;
		case GREATEROREQUAL_VALUE:
			return GREATEROREQUAL;
		case LOWEROREQUAL_VALUE:
			return LOWEROREQUAL;
		case CONTAINS_VALUE:
			return CONTAINS;
		case DONOTCONTAINS_VALUE:
			return DONOTCONTAINS;
		case STARTWITH_VALUE:
			return STARTWITH;
		case ENDWITH_VALUE:
			return ENDWITH;
		case DONOTSTARTWITH_VALUE:
			return DONOTSTARTWITH;
		case DONOTENDWITH_VALUE:
			return DONOTENDWITH;
		case MATCHREGEX_VALUE:
			return MATCHREGEX;
		case DONOTMATCHREGEX_VALUE:
			return DONOTMATCHREGEX;
		}
		return null;
	}

	/**
	 * Only this class can construct instances. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	private TestOperator(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * The '<em><b>Value</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	private final int value;

	/**
	 * The '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	private final String name;

	/**
	 * The '<em><b>Literal</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	private final String literal;

	/**
	 * Returns the literal value of the enumerator, which is its string
	 * representation. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String toString()
	{
		return literal;
	}

	/**
	 * Returns the integer value of the enumerator. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getValue()
	{
		return value;
	}

	/**
	 * Returns the name of the enumerator. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string
	 * representation. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String getLiteral()
	{
		return literal;
	}

}

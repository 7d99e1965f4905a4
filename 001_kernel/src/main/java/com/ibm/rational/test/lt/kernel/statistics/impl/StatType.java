package com.ibm.rational.test.lt.kernel.statistics.impl;

/**
 * Type container for the statistics system, allowing all data tree nodes to belong to a known type.
 * The instances of this class represent who the data node is, how it acts, and what it can do. All
 * behaviour and structure must be based on the type of node being handled.
 * 
 * @see StatTree
 */
@Deprecated
public class StatType
{

	// internal fields
	String name;

	/**
	 * Read by intValue. getStat switches on it to decide which subclass to build.
	 */
	int value;

	/**
	 * Creates a new statistics type, which is internally tracked by it's name and integer id
	 * 
	 * @param n
	 *            the string name of the type (ie: STRUCTURE)
	 * @param v
	 *            the integer id value of the type, for easier performance when type checking (ie:
	 *            StatType.iSTATIC)
	 */
	protected StatType(final String n, final int v)
	{
		super();
		name = n;
		value = v;
	}

	/**
	 * Retrieve the integer value of this type, for easier performance when type checking (ie:
	 * StatType.iSTATIC)
	 * 
	 * @return the integer value associated with the type
	 */
	public int intValue()
	{
		return this.value;
	}

	/**
	 * Retrieve the string value of this type, currently implemented by name (ie: STRUCTURE)
	 * 
	 * @return the name associated with the type
	 */
	public String toString()
	{
		return name;
	}

	/**
	 * These codes are the case labels in getStat's switch. Each must equal the value passed to the
	 * matching StatType instance below.
	 */
	public final static int iSTRUCTURE = 1; // structure only

	public final static int iRATE = 2; // increments on value

	public final static int iAVERAGE = 3; // number sum count sumxsq

	public final static int iRANGE = 4; // number min max

	public final static int iSCALAR = 5; // number interval

	public final static int iSTATIC = 6; // number cumulative

	public final static int iTEXT = 7; // text

	public final static int iDISTRIBUTION = 8; // distribution

	public final static int iVERIFICATION_POINT = 9;

	/**
	 * The name returned by toString is part of every child key (see keyStr). Renaming a type
	 * changes the keys under which existing names are stored.
	 */
	public final static StatType STRUCTURE = new StatType("STRUCTURE", iSTRUCTURE); //$NON-NLS-1$

	public final static StatType RATE = new StatType("RATE", iRATE); //$NON-NLS-1$

	public final static StatType AVERAGE = new StatType("AVERAGE", iAVERAGE); //$NON-NLS-1$

	public final static StatType RANGE = new StatType("RANGE", iRANGE); //$NON-NLS-1$

	public final static StatType SCALAR = new StatType("SCALAR", iSCALAR); //$NON-NLS-1$

	public final static StatType STATIC = new StatType("STATIC", iSTATIC); //$NON-NLS-1$

	public final static StatType TEXT = new StatType("TEXT", iTEXT); //$NON-NLS-1$

	public final static StatType DISTRIBUTION = new StatType("DISTRIBUTION", iDISTRIBUTION); //$NON-NLS-1$

	public final static StatType VERIFICATION_POINT = new StatType("VERIFICATION_POINT", iVERIFICATION_POINT); //$NON-NLS-1$

	/**
	 * getAny searches in this order, so the order decides which type wins when a name exists as
	 * several types. A type left out here is never found on a path lookup, and a structure is
	 * created in its place.
	 */
	public final static StatType[] ALL_TYPES = new StatType[] { StatType.STRUCTURE, StatType.RATE, StatType.AVERAGE, StatType.RANGE,
			StatType.SCALAR, StatType.STATIC, StatType.TEXT, StatType.DISTRIBUTION, StatType.VERIFICATION_POINT };
}

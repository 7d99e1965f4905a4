/*
 * Defines a fixed set of statistic kinds as shared constant objects, each pairing a name with an
 * int code. The codes let getStat switch on a kind, and the names form part of child keys. The
 * protected constructor limits new kinds to this package and subclasses, so kinds are compared by
 * identity.
 */
package com.ibm.rational.test.lt.kernel.impl;

public class StatType {
	// protected because you can't do this outside
	protected StatType(String name, int value){
		this.name = name;
		this.value = value;
	}
	String name;
	int value;
	public static final int iSTRUCTURE=1;
	public static final int iRATE=2;
	public static final int iAVERAGE=3;
	public static final int iRANGE=4;
	public static final int iSCALAR=5;
	public static final int iSTATIC=6;
	public static final int iTEXT=7;

	public static final StatType STRUCTURE = new StatType("STRUCTURE",iSTRUCTURE);
	public static final StatType RATE = new StatType("RATE",iRATE);
	public static final StatType AVERAGE = new StatType("AVERAGE",iAVERAGE);
	public static final StatType RANGE = new StatType("RANGE",iRANGE);
	public static final StatType SCALAR = new StatType("SCALAR",iSCALAR);
	public static final StatType STATIC = new StatType("STATIC",iSTATIC);
	public static final StatType TEXT = new StatType("TEXT",iTEXT);
	
	public int intValue()
	{
		return value;
	}
	
	public String toString(){
		return name;
	}
}

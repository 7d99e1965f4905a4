/*
 * Pairs an integer enum value with the name of its enum type; toString shows only the number, so
 * values of different types can print the same.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import java.io.Serializable;

public class EnumPropertyValue implements Serializable {

	private static final long serialVersionUID = 2500395008416621923L;

	private int value;
	private String enumType;
	
	public EnumPropertyValue(int value, String enumType) {
		this.value = value;
		this.enumType = enumType;
	}
	
	public int getValue() {
		return value;
	}
	
	public String getEnumType() {
		return enumType;
	}
	
	public String toString() {
		return Integer.toString(value);
	}

}

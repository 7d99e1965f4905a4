/*
 * Converts ReqAttributeType values to lowercase names and back.
 */
package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;

/**
 * Util class to manage ReqAttributeType.
 */
public class ReqAttributeUtil {
	
	/**
	 * Returns null for a constant not listed here; a null argument throws from the switch.
	 */
	public static String GetTypeName(ReqAttributeType _type) {
		switch(_type) {
			case BOOLEAN : 
				return "boolean"; 
			case INTEGER : 
				return "integer"; 
			case REAL : 
				return "real"; 
			case STRING : 
				return "string"; 
		}
		return null;
	}
	
	/**
	 * Matching is case-sensitive, and anything unrecognised falls back to STRING, so "Boolean"
	 * gives STRING; a null argument throws.
	 */
	public static ReqAttributeType GetType(String _type_str) {
		if (_type_str.equals(GetTypeName(ReqAttributeType.BOOLEAN)))
			return ReqAttributeType.BOOLEAN;
		if (_type_str.equals(GetTypeName(ReqAttributeType.INTEGER)))
			return ReqAttributeType.INTEGER;
		if (_type_str.equals(GetTypeName(ReqAttributeType.REAL)))
			return ReqAttributeType.REAL;
		return ReqAttributeType.STRING;
	}
}

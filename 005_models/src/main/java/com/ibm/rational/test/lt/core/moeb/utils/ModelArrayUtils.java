package com.ibm.rational.test.lt.core.moeb.utils;

/** The texts of the values of the scalar types that actions' parameters and arrays hold. */
public final class ModelArrayUtils {

	/** Writes a value of one type as the text that a parameter keeps. */
	public interface IElementClass {
		String toString(Object value);
	}

	public static final IElementClass IntegerClass = value -> Integer.toString(((Number) value).intValue());

	/** The text of an array of strings (a JSON array). */
	public static String encode(String[] values) {
		return new com.google.gson.Gson().toJson(values);
	}

	private ModelArrayUtils() {
	}
}

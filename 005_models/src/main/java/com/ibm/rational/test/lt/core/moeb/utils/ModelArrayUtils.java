package com.ibm.rational.test.lt.core.moeb.utils;

/** The texts of the values of the scalar types that actions' parameters and arrays hold. */
public final class ModelArrayUtils {

	/** Writes a value of one type as the text that a parameter keeps. */
	public interface IElementClass {
		String toString(Object value);
	}

	public static final IElementClass IntegerClass = value -> Integer.toString(((Number) value).intValue());

	private ModelArrayUtils() {
	}
}

package com.ibm.rational.test.lt.core.moeb.utils;

import java.util.function.Function;

/** The texts of the values of the scalar types that actions' parameters and arrays hold. */
public final class ModelArrayUtils {

	/** A text that is no value of the type. */
	public static class ParseException extends Exception {
		private static final long serialVersionUID = 1L;

		public ParseException(String message) {
			super(message);
		}
	}

	/** Writes a value of one type as the text that a parameter keeps, and reads it back. */
	public interface IElementClass {
		String toString(Object value);

		/**
		 * The value of a text, null for an empty one; a partial text (being typed: a lone sign, a
		 * number ending in its point or exponent) is accepted as null too.
		 */
		Object parse(String text, boolean partial) throws ParseException;

		/** The value that a new parameter of the type takes. */
		Object defaultValue();
	}

	private static class NumberClass implements IElementClass {
		private final Function<String, Number> parser;
		private final Function<Number, Number> converter;
		private final Number defaultValue;

		NumberClass(Function<String, Number> parser, Function<Number, Number> converter) {
			this.parser = parser;
			this.converter = converter;
			this.defaultValue = converter.apply(0);
		}

		public Object defaultValue() {
			return defaultValue;
		}

		public String toString(Object value) {
			return String.valueOf(converter.apply((Number) value));
		}

		public Object parse(String text, boolean partial) throws ParseException {
			String t = text.trim();
			if (t.isEmpty())
				return null;
			try {
				return parser.apply(t);
			} catch (NumberFormatException e) {
				if (partial && t.matches("[-+]?\\d*\\.?\\d*([eE][-+]?)?")) //$NON-NLS-1$
					return null;
				throw new ParseException(e.getMessage());
			}
		}
	}

	public static final IElementClass IntegerClass = new NumberClass(Integer::valueOf, Number::intValue);
	public static final IElementClass LongClass = new NumberClass(Long::valueOf, Number::longValue);
	public static final IElementClass FloatClass = new NumberClass(Float::valueOf, Number::floatValue);
	public static final IElementClass DoubleClass = new NumberClass(Double::valueOf, Number::doubleValue);
	public static final IElementClass ShortClass = new NumberClass(Short::valueOf, Number::shortValue);
	public static final IElementClass ByteClass = new NumberClass(Byte::valueOf, Number::byteValue);

	/** One character; a text of more is no value. */
	public static final IElementClass CharClass = new IElementClass() {
		public String toString(Object value) {
			return String.valueOf((Character) value);
		}

		public Object parse(String text, boolean partial) throws ParseException {
			if (text.isEmpty())
				return null;
			if (text.length() > 1)
				throw new ParseException("one character expected: " + text); //$NON-NLS-1$
			return text.charAt(0);
		}

		public Object defaultValue() {
			return ' ';
		}
	};

	/** "true" or "false", in any case. */
	public static final IElementClass BooleanClass = new IElementClass() {
		public String toString(Object value) {
			return String.valueOf(value);
		}

		public Object parse(String text, boolean partial) throws ParseException {
			String t = text.trim();
			if (t.isEmpty())
				return null;
			if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) //$NON-NLS-1$ //$NON-NLS-2$
				return Boolean.valueOf(t);
			if (partial && ("true".startsWith(t.toLowerCase()) || "false".startsWith(t.toLowerCase()))) //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			throw new ParseException("true or false expected: " + text); //$NON-NLS-1$
		}

		public Object defaultValue() {
			return Boolean.FALSE;
		}
	};

	/** The class of the values of a scalar type ("Int", "Long", "Float", "Double", "Short", "Byte"), or null. */
	public static IElementClass getElementClassForType(String type) {
		switch (type) {
		case "Int": return IntegerClass; //$NON-NLS-1$
		case "Long": return LongClass; //$NON-NLS-1$
		case "Float": return FloatClass; //$NON-NLS-1$
		case "Double": return DoubleClass; //$NON-NLS-1$
		case "Short": return ShortClass; //$NON-NLS-1$
		case "Byte": return ByteClass; //$NON-NLS-1$
		default: return null;
		}
	}

	/** The text of an array of strings (a JSON array). */
	public static String encode(String[] values) {
		return new com.google.gson.Gson().toJson(values);
	}

	private ModelArrayUtils() {
	}
}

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

	/** A text as it is: the strings of an array of strings. */
	public static final IElementClass StringClass = new IElementClass() {
		public String toString(Object value) {
			return (String) value;
		}

		public Object parse(String text, boolean partial) {
			return text;
		}

		public Object defaultValue() {
			return ""; //$NON-NLS-1$
		}
	};

	/** The text of an array of strings (a JSON array). */
	public static String encode(String[] values) {
		return new com.google.gson.Gson().toJson(values);
	}

	/**
	 * An array type of the grammars ("Array#Int" ...): arrays of its element class's values, kept
	 * in a parameter as the JSON array of the elements' texts.
	 */
	public static class IArray {
		private final IElementClass elementType;
		private final Class<?> componentClass;

		IArray(IElementClass elementType, Class<?> componentClass) {
			this.elementType = elementType;
			this.componentClass = componentClass;
		}

		public IElementClass getElementType() {
			return elementType;
		}

		public Object createArray(int length) {
			return java.lang.reflect.Array.newInstance(componentClass, length);
		}

		public int getLength(Object array) {
			return java.lang.reflect.Array.getLength(array);
		}

		public Object getValue(Object array, int index) {
			return java.lang.reflect.Array.get(array, index);
		}

		public void setValue(Object array, int index, Object value) {
			java.lang.reflect.Array.set(array, index, value);
		}

		public String encode(Object array) {
			String[] texts = new String[getLength(array)];
			for (int i = 0; i < texts.length; i++) {
				Object v = getValue(array, i);
				texts[i] = v == null ? null : elementType.toString(v);
			}
			return ModelArrayUtils.encode(texts);
		}

		/** The array of a parameter's text; a text that is no JSON array of the elements' texts is a ParseException. */
		public Object decode(String text) throws ParseException {
			String[] texts;
			try {
				texts = new com.google.gson.Gson().fromJson(text, String[].class);
			} catch (RuntimeException e) {
				throw new ParseException(e.getMessage());
			}
			if (texts == null)
				throw new ParseException("no array: " + text); //$NON-NLS-1$
			Object array = createArray(texts.length);
			for (int i = 0; i < texts.length; i++)
				setValue(array, i, texts[i] == null ? null : elementType.parse(texts[i], false));
			return array;
		}
	}

	public static final IArray StringArray = new IArray(StringClass, String.class);

	/** The array type of an element type ("Int", "String" ...), or null. */
	public static IArray getArray(String elementType) {
		switch (elementType) {
		case "String": return StringArray; //$NON-NLS-1$
		case "Char": return new IArray(CharClass, Character.class); //$NON-NLS-1$
		case "Bool": return new IArray(BooleanClass, Boolean.class); //$NON-NLS-1$
		case "Int": return new IArray(IntegerClass, Integer.class); //$NON-NLS-1$
		case "Long": return new IArray(LongClass, Long.class); //$NON-NLS-1$
		case "Float": return new IArray(FloatClass, Float.class); //$NON-NLS-1$
		case "Double": return new IArray(DoubleClass, Double.class); //$NON-NLS-1$
		case "Short": return new IArray(ShortClass, Short.class); //$NON-NLS-1$
		case "Byte": return new IArray(ByteClass, Byte.class); //$NON-NLS-1$
		default: return null;
		}
	}

	private ModelArrayUtils() {
	}
}

/*
 * Converts Java objects to and from com.ibm.team.json trees by reflection over their public,
 * non-static, non-transient fields. On the write path, createFrom walks an object or array and
 * getJSONValue picks each field's form: primitives, boxed numbers, Boolean and String pass through
 * unchanged, enums become their name, and anything else recurses. On the read path, a string is
 * parsed, the target class is built through its no-arg constructor, and getObjectValue narrows
 * parsed numbers to each field's declared type. InstantiableObject subclasses write their value
 * field by runtime type and read it back through the class named in className. main and testIO
 * round-trip the sample types and print the results.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.services.transfer.json.InstantiableObject;
import com.ibm.team.json.IJSONSerializable;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class JSONUtils___TO_REMOVE {

	enum E {
		E1, E2, E3
	}

	/**
	 * Extends Error, so it is unchecked and callers need not catch it; reflection, class-loading
	 * and parse IOExceptions are all rewrapped in it.
	 */
	public static class JSONException extends Error {

		public JSONException() {
			super();
		}

		public JSONException(String message) {
			super(message);
		}

		public JSONException(Throwable cause) {
			super(cause);
		}

		public JSONException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Holds class names rather than classes, so isSupportedJavaType matches wrapper types by name;
	 * primitives are handled separately through isPrimitive.
	 */
	private static final List<String> supportedJavaTypes;
	static {
		supportedJavaTypes = new ArrayList<String>();
		supportedJavaTypes.add(Boolean.class.getName());
		supportedJavaTypes.add(Byte.class.getName());
		supportedJavaTypes.add(Short.class.getName());
		supportedJavaTypes.add(Integer.class.getName());
		supportedJavaTypes.add(Long.class.getName());
		supportedJavaTypes.add(Float.class.getName());
		supportedJavaTypes.add(Double.class.getName());
		supportedJavaTypes.add(String.class.getName());
	}

	public static IJSONSerializable createFrom(Object object)
			throws JSONException {
		if (object == null)
			return null;

		// The result must be a JSONObject or JSONArray, so a bare String, number or enum is
		// rejected here; main's last call with "string" shows this path.
		if (isSupportedJavaType(object.getClass())
				|| object.getClass().isEnum()) {
			throw new JSONException("Enum or type in " + supportedJavaTypes
					+ " are not supported as top level object type: "
					+ object.getClass());
		}

		if (object.getClass().isArray()) {
			final JSONArray jsonArray = new JSONArray();

			// The component type decides each element's conversion: for int[] the boxed Integer
			// passes through, while for Object[] (as PersistanceUtils.write passes) every element
			// recurses into createFrom.
			final Class<?> itemType = object.getClass().getComponentType();
			for (int i = 0; i < Array.getLength(object); i++) {
				jsonArray.add(getJSONValue(itemType, Array.get(object, i)));
			}

			return jsonArray;
		} else {
			JSONObject jsonObject = new JSONObject();

			boolean is_instantiable_objet_sub_class = (object instanceof InstantiableObject);

			// getFields returns only public fields, inherited ones included, so private or
			// protected state is never serialized.
			for (Field field : object.getClass().getFields()) {
				try {
					if ((field.getModifiers() & (Modifier.TRANSIENT | Modifier.STATIC)) == 0) {
						Class<?> type = field.getType();
						Object value = field.get(object);
						String name = field.getName();
						
						// the "value" field is serialized using its runtime type
						if (is_instantiable_objet_sub_class && "value".equals(name)) {
							if (value==null)
								jsonObject.put(name, null);
							else {
								// The runtime class is used instead of the declared field type, so
								// a String stored in value is written as a plain string, while a B
								// instance recurses into a nested object.
								Class<?> real_type = value.getClass();
								jsonObject.put(name, getJSONValue(real_type, value));
							}
						} else {
							jsonObject.put(name, getJSONValue(type, value));
						}
					}
				} catch (IllegalArgumentException e) {
					throw new JSONException(e);
				} catch (IllegalAccessException e) {
					throw new JSONException(e);
				}
			}

			return jsonObject;
		}
	}

	/**
	 * Returns null for a null value, otherwise chooses by the declared type: for an enum field
	 * holding E.E2 it returns the string "E2".
	 */
	private static Object getJSONValue(Class<?> type, Object value)
			throws JSONException {
		if (value == null)
			return null;

		if (isSupportedJavaType(type)) {
			return value;
		} else if (type.isEnum()) {
			return ((Enum<?>) value).name();
		} else {
			return JSONUtils___TO_REMOVE.createFrom(value);
		}
	}

	private static boolean isSupportedJavaType(Class<?> type) {
		return type.isPrimitive() || supportedJavaTypes.contains(type.getName());
	}

	@Deprecated
	public static <T> ArrayList<T> createListObjectFrom(String json,
			Class<T> clazz) throws JSONException {
		StringReader stringReader = new StringReader(json);
		try {
			JSONArray jsonArray = JSONArray.parse(stringReader);

			return createListObjectFrom(jsonArray, clazz);
		} catch (IOException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * Each element is cast to JSONObject, so an array of plain values fails with a
	 * ClassCastException, which is not wrapped in JSONException.
	 */
	private static <T> ArrayList<T> createListObjectFrom(JSONArray jsonArray,
			Class<T> clazz) throws JSONException {
		ArrayList<T> list = new ArrayList<T>();
		JSONObject jsonObject;
		T object;

		for (int i = 0; i < jsonArray.size(); i++) {
			jsonObject = (JSONObject) jsonArray.get(i);
			object = createObjectFrom(jsonObject, clazz);
			list.add(object);
		}
		return list;
	}

	/**
	 * Returns Object because the array may have a primitive component type; callers cast, e.g. to
	 * short[] or B[] in main.
	 */
	public static <T> Object createArrayFrom(String json, Class<T> clazz)
			throws JSONException {
		StringReader stringReader = new StringReader(json);
		try {
			JSONArray jsonArray = JSONArray.parse(stringReader);

			return createArrayFrom(jsonArray, clazz);
		} catch (IOException e) {
			throw new JSONException(e);
		}
	}

	public static <T> T createObjectFrom(String json, Class<T> clazz)
			throws JSONException {
		StringReader stringReader = new StringReader(json);
		try {
			JSONObject jsonObject = JSONObject.parse(stringReader);

			return createObjectFrom(jsonObject, clazz);
		} catch (IOException e) {
			throw new JSONException(e);
		}
	}

	private static <T> Object createArrayFrom(JSONArray json, Class<T> clazz)
			throws JSONException {
		Object array = null;
		if (json != null) {
			// Array.newInstance with a primitive class builds a primitive array: short.class and
			// "[1111, -2222, 3333]" give a short[3], and Array.set unboxes each Short.
			array = Array.newInstance(clazz, json.size());
			for (int i = 0; i < json.size(); i++) {
				Array.set(array, i, getObjectValue(clazz, json.get(i)));
			}
			return array;
		}
		// A null JSONArray yields null rather than an empty array.
		return array;
	}

	private static <T> T createObjectFrom(JSONObject json, Class<T> clazz)
			throws JSONException {
		T object = null;

		if (json != null) {

			boolean is_instantiableObject_subclass = InstantiableObject.class
					.isAssignableFrom(clazz);

			try {
				// Requires an accessible no-arg constructor; a missing or private one surfaces as
				// a wrapped InstantiationException or IllegalAccessException.
				object = clazz.newInstance();
			} catch (InstantiationException e) {
				throw new JSONException(e);
			} catch (IllegalAccessException e) {
				throw new JSONException(e);
			}

			// the "value" field is read using the type named by "className"
			if (is_instantiableObject_subclass) {
				InstantiableObject io = (InstantiableObject) object;
				String cn = (String) json.get("className");
				if (cn != null) {
					try {
						// The class named in the JSON is loaded here; in testIO, className B's
						// name and a JSON object value lead getObjectValue to build a B instance.
						// A missing className leaves className and value at their defaults.
						Class<?> c = Class.forName(cn);
						Object v = json.get("value");
						Object jv = getObjectValue(c, v);
						io.className = cn;
						io.value = jv;
					} catch (ClassNotFoundException e) {
						throw new JSONException(e);
					}
				}
			}
			

			for (Field field : object.getClass().getFields()) {
				try {
					if ((field.getModifiers() & (Modifier.TRANSIENT | Modifier.STATIC)) == 0) {
						String name = field.getName();
						// Reads as (subclass and neither className nor value) or not a subclass,
						// so those two fields, already set above, are not overwritten.
						if (is_instantiableObject_subclass
								&& ( ! "className".equals(name)) && ( ! "value".equals(name))
								|| ! is_instantiableObject_subclass) {
							Object value = json.get(name);
							// A key that is absent or holds JSON null leaves the field at the
							// value the constructor gave it.
							if (value != null) {
								Class<?> type = field.getType();
								field.set(object, getObjectValue(type, value));
							}
						} 
					}
				} catch (IllegalArgumentException e) {
					throw new JSONException(e);
				} catch (IllegalAccessException e) {
					throw new JSONException(e);
				}
			}
		}
		return object;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <T> Object getObjectValue(Class<T> type, Object value)
			throws JSONException {
		if (value == null)
			return null;

		// Parsed numbers arrive as Long or Double and are narrowed to the requested type through
		// Number methods, which truncate silently: Long 70000 requested as short gives 4464. A
		// Long requested as Boolean or String, or a Double requested as an integer type, matches
		// no branch and ends at the null below.
		if (isSupportedJavaType(type)) {
			if (value instanceof Long) {
				if (type.equals(Long.class) || type.equals(long.class)) {
					return value;
				} else if (type.equals(Integer.class)
						|| type.equals(int.class)) {
					return Integer.valueOf(((Number) value).intValue());
				} else if (type.equals(Short.class) || type.equals(short.class)) {
					return Short.valueOf(((Number) value).shortValue());
				} else if (type.equals(Byte.class) || type.equals(byte.class)) {
					return Byte.valueOf(((Number) value).byteValue());
				} else if (type.equals(Double.class)
						|| type.equals(double.class)) {
					return Double.valueOf(((Number) value).doubleValue());
				} else if (type.equals(Float.class) || type.equals(float.class)) {
					return Float.valueOf(((Number) value).floatValue());
				}
			} else if (value instanceof Double) {
				if (type.equals(Double.class) || type.equals(double.class)) {
					return value;
				} else if (type.equals(Float.class) || type.equals(float.class)) {
					return Float.valueOf(((Number) value).floatValue());
				}
			} else if (value != null) {
				return value;
			}
			return null;

		} else if (type.isEnum()) {
			// An unknown name makes Enum.valueOf throw IllegalArgumentException, which is not
			// wrapped.
			return Enum.valueOf((Class) type, (String) value);
		} else if (value instanceof JSONArray) {
			// type must be an array class here; its component type drives the element conversion
			// in createArrayFrom.
			return createArrayFrom((JSONArray) value, type.getComponentType());
		} else {
			return createObjectFrom((JSONObject) value, type);
		}
	}

	/**
	 * An IOException during serialization is printed, and whatever text was written before it is
	 * returned.
	 */
	public static String getJSONString(IJSONSerializable jsonSerializable) {
		StringWriter stringWriter = new StringWriter();
		try {
			jsonSerializable.serialize(stringWriter);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stringWriter.toString();
	}

	/**
	 * Sample covering each conversion path; nullarray, ee and bnull stay null so that null fields
	 * are exercised.
	 */
	static class A {
		public String s;
		public Boolean bool;
		public int i;
		public int[] iarray;
		public Boolean[] nullarray;
		public Float[] farray;
		public String[] sarray;
		public E[] earray;
		public String[] emptyarray;
		public E e;
		public E ee;
		public B b;
		public B bnull;
		public B[] barray;
	}

	static class B {
		public float f;
		public Double d;

		/**
		 * Compares f and d, treating two null d values as equal, so testIO can check a B value
		 * after a round trip.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof B) {
				B b = (B) obj;
				if (b.f == this.f
						&& (b.d == this.d || (this.d != null && this.d
								.equals(b.d)))) {
					return true;
				}
				return false;
			}
			return super.equals(obj);
		}
	}
	
	/**
	 * InstantiableObject subclass with two extra plain fields, so testIO checks that ordinary
	 * fields and the className/value pair are both restored.
	 */
	static class IO extends InstantiableObject {
		public float f_float;
		public boolean f_bool;
		
		
		public void set(float _f, boolean _b, Object _value, String _className) {
			this.className = _className;
			this.value = _value;
			this.f_float = _f;
			this.f_bool = _b;
		}
	}

	public static void main(String[] args) {
		try {
			A a = new A();
			a.s = "rien";
			a.bool = true;
			a.i = 3;
			a.iarray = new int[] { 7, 8, 9 };
			a.farray = new Float[] { 3.14f, new Float(4.1f) };
			a.sarray = new String[] { "bonjour, monde" };
			a.earray = new E[] { E.E1, E.E2 };
			a.emptyarray = new String[] {};
			a.e = E.E2;
			a.b = new B();
			a.b.f = 0.2f;
			a.barray = new B[] { new B(), new B() };
			a.barray[0].f = 1.3f;
			a.barray[1].f = 2.999f;

			String jsonString = JSONUtils___TO_REMOVE.getJSONString(JSONUtils___TO_REMOVE.createFrom(a));
			System.out.println(jsonString);
			a = JSONUtils___TO_REMOVE.createObjectFrom(jsonString, A.class);
			System.out.println(JSONUtils___TO_REMOVE.getJSONString(JSONUtils___TO_REMOVE.createFrom(a)));

			jsonString = JSONUtils___TO_REMOVE.getJSONString(JSONUtils___TO_REMOVE
					.createFrom(new E[] { E.E1, E.E2 }));
			System.out.println(jsonString);

			// A JSON array parsed into B[]; each element becomes a B through createObjectFrom,
			// with d left null.
			B[] b = (B[]) JSONUtils___TO_REMOVE.createArrayFrom(
					"[{\"f\":1.3},{\"f\":2.999}]", B.class);
			System.out.println(b[0].f + ", " + b[1].f);

			short[] s = (short[]) JSONUtils___TO_REMOVE.createArrayFrom(
					"[1111, -2222, 3333]", short.class);
			System.out.println(s[0] + ", " + s[1] + ", " + s[2]);
			
			IO io = new IO();
			io.set(1.234f, true, "aString", String.class.getName());
			testIO(io);
			IO iob = new IO();
			B b1 = new B();
			b1.f = 123.456f;
			b1.d = 987.123;
			iob.set(7.654f, true, b1, B.class.getName());
			testIO(iob);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			System.out.println(JSONUtils___TO_REMOVE.getJSONString(JSONUtils___TO_REMOVE.createFrom("string")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes io, parses it back as IO, and adds a note to chk for each of the four fields that
	 * differs; an empty chk means the round trip kept everything.
	 */
	private static void testIO(IO io) {
		String json = JSONUtils___TO_REMOVE.getJSONString(JSONUtils___TO_REMOVE.createFrom(io));
		System.out.println("InstantiableObject: " + json);
		IO res = JSONUtils___TO_REMOVE.createObjectFrom(json, IO.class);
		
		String chk = "";
		if (res.f_bool!=io.f_bool) chk+= " f_bool fields DIFFER !,";
		if (res.f_float!=io.f_float) chk+= " f_float fields  DIFFER !,";
		if (!res.className.equals(io.className)) chk+= " className fields  DIFFER !,";
		if (! io.value.equals(res.value)) chk+= " value fields  DIFFER !,";
		
		if (chk.length()==0)
			System.out.println("InstantiableObject: createObjectFrom:  CORRECT");
		else System.out.println("InstantiableObject: createObjectFrom:  KO: " + chk);
	}

}

package com.ibm.rational.test.lt.core.moeb.services.transfer.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writes the transfer objects as JSON and reads them back, by their public fields. Each transfer
 * object (a class of this mobile core) is written with its class's name, so that a reader that
 * knows no type, or a field that holds a subclass, gets the object's own class back.
 */
public final class JSONUtils {

	/** A text that is no JSON of the expected object. */
	public static class JSONException extends Exception {
		private static final long serialVersionUID = 1L;

		public JSONException(Throwable cause) {
			super(cause);
		}

		public JSONException(String message) {
			super(message);
		}
	}

	/** The member that names the class of a transfer object. */
	private static final String CLASS_MEMBER = "javaClass"; //$NON-NLS-1$
	private static final String TRANSFER_PACKAGE = "com.ibm.rational.test.lt.core.moeb."; //$NON-NLS-1$
	/** The class loader of the classes named in the text being read. */
	private static final ThreadLocal<ClassLoader> LOADER = new ThreadLocal<ClassLoader>();

	/** Writes a transfer object with its class's name and reads it back as that class. */
	private static final TypeAdapterFactory TYPED = new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
			final Class<? super T> raw = type.getRawType();
			if (raw.isEnum() || raw.isArray() || !raw.getName().startsWith(TRANSFER_PACKAGE))
				return null;
			final TypeAdapterFactory self = this;
			final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
			return new TypeAdapter<T>() {
				@SuppressWarnings("unchecked")
				@Override
				public void write(JsonWriter out, T value) throws IOException {
					if (value == null) {
						out.nullValue();
						return;
					}
					TypeAdapter<Object> delegate = (TypeAdapter<Object>) gson.getDelegateAdapter(self, TypeToken.get(value.getClass()));
					JsonElement tree = delegate.toJsonTree(value);
					if (tree.isJsonObject())
						tree.getAsJsonObject().addProperty(CLASS_MEMBER, value.getClass().getName());
					elements.write(out, tree);
				}

				@SuppressWarnings("unchecked")
				@Override
				public T read(JsonReader in) throws IOException {
					JsonElement tree = elements.read(in);
					if (tree == null || tree.isJsonNull())
						return null;
					Class<?> c = raw;
					if (tree.isJsonObject() && tree.getAsJsonObject().has(CLASS_MEMBER)) {
						Class<?> named = classNamed(tree.getAsJsonObject());
						if (raw.isAssignableFrom(named))
							c = named;
					}
					T o = (T) gson.getDelegateAdapter(self, TypeToken.get(c)).fromJsonTree(tree);
					if (o != null && tree.isJsonObject())
						readTypeVariables(o, tree.getAsJsonObject());
					return o;
				}
			};
		}
	};

	private static final Gson GSON = new GsonBuilder().serializeNulls().registerTypeAdapterFactory(TYPED).create();
	private static final Gson PRETTY = new GsonBuilder().serializeNulls().registerTypeAdapterFactory(TYPED).setPrettyPrinting().create();

	private static Class<?> classNamed(JsonObject o) {
		String name = o.get(CLASS_MEMBER).getAsString();
		ClassLoader loader = LOADER.get();
		try {
			return Class.forName(name, true, loader != null ? loader : JSONUtils.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}

	/**
	 * A field of a type variable, or an array of one (a page's elements), holds the class that its
	 * JSON names, as {@link #fromJson(String, ClassLoader)} reads a text.
	 */
	private static void readTypeVariables(Object o, JsonObject tree) {
		for (Field f : o.getClass().getFields()) {
			Type t = f.getGenericType();
			if (!(t instanceof TypeVariable || t instanceof GenericArrayType
					&& ((GenericArrayType) t).getGenericComponentType() instanceof TypeVariable))
				continue;
			JsonElement member = tree.get(f.getName());
			JsonElement first = member;
			if (member != null && member.isJsonArray())
				first = member.getAsJsonArray().size() > 0 ? member.getAsJsonArray().get(0) : null;
			if (first == null || !first.isJsonObject() || !first.getAsJsonObject().has(CLASS_MEMBER))
				continue;
			try {
				f.set(o, fromJson(member.toString(), classNamed(first.getAsJsonObject())));
			} catch (JSONException | IllegalAccessException e) {
				throw new JsonParseException(e);
			}
		}
	}

	private JSONUtils() {
	}

	public static String toJson(Object o) throws JSONException {
		return toJson(o, false);
	}

	public static String toJson(Object o, boolean pretty) throws JSONException {
		try {
			return (pretty ? PRETTY : GSON).toJson(o);
		} catch (RuntimeException e) {
			throw new JSONException(e);
		}
	}

	/** An object of the type, or an array of objects of the type when the text is a JSON array. */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<?> type) throws JSONException {
		try {
			JsonElement e = JsonParser.parseString(json);
			if (!e.isJsonArray())
				return (T) GSON.fromJson(e, type);
			JsonArray a = e.getAsJsonArray();
			Object array = Array.newInstance(type, a.size());
			for (int i = 0; i < a.size(); i++)
				Array.set(array, i, GSON.fromJson(a.get(i), type));
			return (T) array;
		} catch (JsonParseException | IllegalStateException e) {
			throw new JSONException(e);
		}
	}

	/** The transfer object, or array of them, that the text names, its classes loaded by this class's loader. */
	public static Object fromJson(String json) throws JSONException {
		return fromJson(json, JSONUtils.class.getClassLoader());
	}

	/**
	 * The transfer object, or array of them, that the text names, its classes loaded by the loader.
	 * An array's type is its first element's class; an empty array is an array of objects.
	 */
	public static Object fromJson(String json, ClassLoader loader) throws JSONException {
		ClassLoader previous = LOADER.get();
		LOADER.set(loader);
		try {
			JsonElement e = JsonParser.parseString(json);
			JsonElement first = e;
			if (e.isJsonArray())
				first = e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0) : null;
			if (first == null)
				return new Object[0];
			if (!first.isJsonObject() || !first.getAsJsonObject().has(CLASS_MEMBER))
				throw new JSONException("No class named in " + json); //$NON-NLS-1$
			return fromJson(json, classNamed(first.getAsJsonObject()));
		} catch (JsonParseException | IllegalStateException e) {
			throw new JSONException(e);
		} finally {
			LOADER.set(previous);
		}
	}
}

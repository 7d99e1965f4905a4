package com.ibm.rational.test.lt.core.moeb.services.transfer.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Array;

/** Writes the transfer objects as JSON and reads them back, by their public fields. */
public final class JSONUtils {

	/** A text that is no JSON of the expected object. */
	public static class JSONException extends Exception {
		private static final long serialVersionUID = 1L;

		public JSONException(Throwable cause) {
			super(cause);
		}
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final Gson PRETTY = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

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
}

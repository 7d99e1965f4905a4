// Stand-in for the maker's serialization library (com.hcl.test.serialization, which no registry
// serves): objects of a class to and from JSON by their fields, through Gson.
package com.hcl.test.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class Serialize {
	public static ISerializer serializer(Format format, Class<?> type) {
		Gson gson = format == Format.JSON_INDENTED ? new GsonBuilder().setPrettyPrinting().create() : new Gson();
		return object -> gson.toJson(object, type);
	}

	public static IDeserializer deserializer(Format format, Class<?> type) {
		Gson gson = new Gson();
		return new IDeserializer() {
			public Object read(String text) throws InvalidContentException {
				try {
					Object o = text == null ? null : gson.fromJson(text, type);
					if (o == null) throw new JsonParseException("no content");
					return o;
				} catch (JsonParseException e) {
					throw new InvalidContentException("not a " + type.getSimpleName() + ": " + text, e);
				}
			}

			public Object read(String text, String rootType) throws InvalidContentException {
				return read(text);
			}
		};
	}
}

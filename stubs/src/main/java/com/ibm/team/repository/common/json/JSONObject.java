// Stand-in for the team repository's JSON object (com.ibm.team.repository.common.json.JSONObject): a map from names to
// values (strings, numbers, booleans, null, maps and lists) that writes itself as JSON text, and is
// read from JSON text (objects as JSONObject, arrays as JSONArray, numbers as Long or Double).
package com.ibm.team.repository.common.json;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Converts between JSON text and this map. Parse reads the text through Gson's parser and turns
 * any parse failure into an IOException; convert turns objects into JSONObject, arrays into
 * JSONArray, whole numbers into Long and other numbers into Double. Write emits compact text by
 * walking maps, collections, numbers and booleans, and quotes every other value through its
 * toString, escaping control characters below 0x20.
 */
public class JSONObject extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public static JSONObject parse(Reader reader) throws IOException {
		try {
			return (JSONObject) convert(JsonParser.parseReader(reader).getAsJsonObject());
		} catch (JsonParseException | IllegalStateException e) {
			throw new IOException(e);
		}
	}

	static Object convert(JsonElement e) {
		if (e.isJsonObject()) {
			JSONObject o = new JSONObject();
			e.getAsJsonObject().entrySet().forEach(en -> o.put(en.getKey(), convert(en.getValue())));
			return o;
		}
		if (e.isJsonArray()) {
			JSONArray a = new JSONArray();
			e.getAsJsonArray().forEach(v -> a.add(convert(v)));
			return a;
		}
		if (e.isJsonNull()) return null;
		if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
		if (e.getAsJsonPrimitive().isNumber()) {
			String n = e.getAsString();
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		}
		return e.getAsString();
	}

	public void serialize(Writer writer) throws IOException {
		write(writer, this);
		writer.flush();
	}

	@Override
	public String toString() {
		StringWriter writer = new StringWriter();
		try {
			serialize(writer);
		} catch (IOException e) {
			// a StringWriter does not fail
		}
		return writer.toString();
	}

	/** The JSON text, indented on several lines when asked. */
	public String toString(boolean indent) {
		String compact = toString();
		return indent ? new com.google.gson.GsonBuilder().setPrettyPrinting().serializeNulls().create()
				.toJson(JsonParser.parseString(compact)) : compact;
	}

	private static void write(Writer w, Object value) throws IOException {
		if (value == null) {
			w.write("null"); //$NON-NLS-1$
		} else if (value instanceof Map) {
			w.write('{');
			Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = it.next();
				writeString(w, String.valueOf(e.getKey()));
				w.write(':');
				write(w, e.getValue());
				if (it.hasNext()) w.write(',');
			}
			w.write('}');
		} else if (value instanceof Collection) {
			w.write('[');
			Iterator<?> it = ((Collection<?>) value).iterator();
			while (it.hasNext()) {
				write(w, it.next());
				if (it.hasNext()) w.write(',');
			}
			w.write(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			w.write(value.toString());
		} else {
			writeString(w, value.toString());
		}
	}

	private static void writeString(Writer w, String s) throws IOException {
		w.write('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': w.write("\\\""); break; //$NON-NLS-1$
			case '\\': w.write("\\\\"); break; //$NON-NLS-1$
			case '\n': w.write("\\n"); break; //$NON-NLS-1$
			case '\r': w.write("\\r"); break; //$NON-NLS-1$
			case '\t': w.write("\\t"); break; //$NON-NLS-1$
			default:
				if (c < 0x20) w.write(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
				else w.write(c);
			}
		}
		w.write('"');
	}
}

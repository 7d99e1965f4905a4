// Stand-in for the team server's JSON object (com.ibm.team.json.JSONObject): a map from names to
// values (strings, numbers, booleans, null, maps and lists) that writes itself as JSON text.
package com.ibm.team.json;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONObject extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/** Reads a JSON object; its nested objects are JSONObjects and its arrays lists. */
	public static JSONObject parse(Reader reader) throws IOException {
		try {
			return (JSONObject) convert(com.google.gson.JsonParser.parseReader(reader));
		} catch (com.google.gson.JsonParseException | ClassCastException e) {
			throw new IOException(e);
		}
	}

	private static Object convert(com.google.gson.JsonElement e) {
		if (e.isJsonObject()) {
			JSONObject o = new JSONObject();
			for (Map.Entry<String, com.google.gson.JsonElement> m : e.getAsJsonObject().entrySet())
				o.put(m.getKey(), convert(m.getValue()));
			return o;
		}
		if (e.isJsonArray()) {
			java.util.List<Object> l = new java.util.ArrayList<Object>();
			for (com.google.gson.JsonElement c : e.getAsJsonArray())
				l.add(convert(c));
			return l;
		}
		if (e.isJsonNull())
			return null;
		com.google.gson.JsonPrimitive p = e.getAsJsonPrimitive();
		return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsNumber() : p.getAsString();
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

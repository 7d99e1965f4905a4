package com.ibm.rational.test.lt.core.json;

import java.io.IOException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * A message between a cloud workbench and the workbench that drives it: a JSON object, kept as
 * it came.
 */
abstract class RPTCloudMessage {
	private final JsonObject document;

	/**
	 * @throws IOException if the text is not a JSON object
	 */
	RPTCloudMessage(String text) throws IOException {
		try {
			document = JsonParser.parseString(text).getAsJsonObject();
		} catch (JsonParseException | IllegalStateException e) {
			throw new IOException(e);
		}
	}

	@Override
	public String toString() {
		return document.toString();
	}
}

package com.ibm.rational.test.lt.testgen.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.testgen.websocket.internal.testgen.WebSocketProtocolAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.junit.jupiter.api.Test;

/**
 * The rule by which the WebSocket protocol adapter tells the values of a text frame, which data
 * correlation may substitute or harvest, from its keys, tags and attribute names.
 */
class WebSocketProtocolAdapterTest {

	private static List<String> values(String body) {
		WebSocketProtocolAdapter adapter = new WebSocketProtocolAdapter();
		List<String> values = new ArrayList<>();
		for (Matcher m = adapter.getMatcher(body); m.find();) {
			if (adapter.isValue(body, m.start(), m.end()))
				values.add(m.group());
		}
		return values;
	}

	@Test
	void keysTagsAndAttributeNamesAreNoValues() {
		assertEquals(List.of("abc", "42"), values("{\"id\": \"abc\", \"n\":42}"));
		assertEquals(List.of("ab1", "x9"), values("<item name=\"ab1\">x9</item>"));
	}
}

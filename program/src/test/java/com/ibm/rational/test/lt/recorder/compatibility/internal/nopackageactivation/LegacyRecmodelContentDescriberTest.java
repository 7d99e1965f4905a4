package com.ibm.rational.test.lt.recorder.compatibility.internal.nopackageactivation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.content.IContentDescriber;
import org.junit.jupiter.api.Test;

class LegacyRecmodelContentDescriberTest {

	static int describe(String start) throws Exception {
		return new LegacyRecmodelContentDescriber().describe(new ByteArrayInputStream(start.getBytes(StandardCharsets.ISO_8859_1)), null);
	}

	@Test
	void olderRecordingsAreZippedTracesOrXml() throws Exception {
		assertEquals(IContentDescriber.VALID, describe("PK\u0003\u0004"));
		assertEquals(IContentDescriber.VALID, describe("<?xml version=\"1.0\"?><TRACE/>"));
		assertEquals(IContentDescriber.INVALID, describe("\u00ac\u00ed")); // a recording session's serialized stream
		assertEquals(IContentDescriber.INVALID, describe("P"));
	}
}

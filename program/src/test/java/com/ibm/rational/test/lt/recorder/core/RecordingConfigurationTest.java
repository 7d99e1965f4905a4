package com.ibm.rational.test.lt.recorder.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingConfigurationFactory;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/** The XML form of a recording session configuration, as recording files and wizards keep it. */
class RecordingConfigurationTest {

	@Test
	void sessionWithRecorderClientAndBindingReadsBackFromXml() throws Exception {
		RecordingSessionConfiguration session = new RecordingSessionConfiguration();
		RecorderConfiguration recorder = new RecorderConfiguration("com.example.http.proxy");
		recorder.setInteger("port", 8080);
		ClientConfiguration client = new ClientConfiguration("com.example.browser");
		client.setList("args", List.of("-private", "about:blank"));
		client.setObfuscatedString("password", "s3cret");
		session.getRecorderConfigurations().add(recorder);
		session.getClientConfigurations().add(client);
		session.getRecorderClientBindings().add(new RecorderClientBindingConfiguration(client, recorder));

		// load returns a general configuration type, so the result is cast to the session type.
		RecordingSessionConfiguration read = (RecordingSessionConfiguration) RecordingConfigurationFactory.INSTANCE.load(session.serialize());

		RecorderConfiguration r = read.getRecorderConfiguration("com.example.http.proxy");
		ClientConfiguration c = read.getClientConfiguration("com.example.browser");
		assertEquals(8080, r.getInteger("port", 0));
		// No id was set; the recorder read back carries "proxy1", the last segment of its type
		// followed by 1.
		assertEquals("proxy1", r.getId());
		assertEquals(List.of("-private", "about:blank"), c.getList("args"));
		assertEquals("s3cret", c.getObfuscatedString("password"));
		RecorderClientBindingConfiguration binding = read.getRecorderClientBindings().get(0);
		// assertSame requires the binding to point to the very configurations held by the session,
		// not equal copies.
		assertSame(r, binding.getRecorderConfiguration());
		assertSame(c, binding.getClientConfiguration());
		assertSame(binding, read.getRecorderClientBinding(r, c));
	}

	@Test
	void unknownElementOfTheSessionProtocolIsRefused() {
		// The element uses the rpt namespace but is not one of its known elements, so parsing
		// fails with SAXException.
		String xml = "<rpt:other xmlns:rpt=\"rpt\"/>";
		assertThrows(SAXException.class, () -> RecordingConfigurationFactory.INSTANCE.load(xml));
	}
}

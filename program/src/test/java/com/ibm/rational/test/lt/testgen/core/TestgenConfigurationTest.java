/*
 * Builds TestGenerationConfiguration objects in memory, writes them to a byte stream and loads the
 * UTF-8 text back through TestgenConfigurationFactory.INSTANCE. The first test checks the string
 * properties, packet filter and generators after the round trip. It also checks that a priority's
 * entries point to the generator objects that were read. The other tests cover a priority with no
 * generators and a priority with two tester conditions, which is refused when parsed.
 */
package com.ibm.rational.test.lt.testgen.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketFilterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorPriorityConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * Test generation configurations (a .testgenconfig file) written and read back through the test
 * generation core's configuration factory.
 */
class TestgenConfigurationTest {

	@Test
	void configurationIsWrittenAndReadBackWithItsConvertersGeneratorsAndPriorities() throws Exception {
		TestGenerationConfiguration config = new TestGenerationConfiguration();
		config.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, "/p/r.recsession");
		config.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, "/p/t.testsuite");
		PacketFilterConfiguration filter = new PacketFilterConfiguration();
		// The tester lists the packet types that it matches; the list must survive the round trip
		// unchanged.
		PacketTesterConfiguration tester = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.core.packetType");
		tester.setList("packetTypes", List.of("com.ibm.rational.test.lt.recorder.core.unsupportedPacket"));
		filter.setTesterConfiguration(tester);
		config.getPacketConverterConfigurations().add(filter);
		// The generators are added comments first, then boundaries, but the priority below lists
		// them the other way round, so the test can tell the priority's order from the generator
		// list's order.
		TestGeneratorConfiguration comments = new TestGeneratorConfiguration(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID);
		TestGeneratorConfiguration boundaries = new TestGeneratorConfiguration(TestgenCore.BOUNDARIES_ANNOTATION_TESTGEN_ID);
		config.getTestGeneratorConfigurations().add(comments);
		config.getTestGeneratorConfigurations().add(boundaries);
		TestGeneratorPriorityConfiguration priority = new TestGeneratorPriorityConfiguration();
		priority.getTestGenerators().add(boundaries);
		priority.getTestGenerators().add(comments);
		config.getTestGeneratorPriorities().add(priority);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The output is read back as a UTF-8 string, so the load goes through the factory's string
		// parser rather than a stream.
		config.write(out);

		TestGenerationConfiguration read = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE
				.load(out.toString(StandardCharsets.UTF_8));

		assertEquals("/p/r.recsession", read.getString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY));
		PacketFilterConfiguration readFilter = (PacketFilterConfiguration) read.getPacketConverterConfigurations().get(0);
		// The filter's type comes back as PACKET_FILTER_ID even though the filter was built
		// without an id.
		assertEquals(TestgenCore.PACKET_FILTER_ID, readFilter.getType());
		assertEquals(List.of("com.ibm.rational.test.lt.recorder.core.unsupportedPacket"),
				readFilter.getTesterConfiguration().getList("packetTypes"));
		assertEquals(2, read.getTestGeneratorConfigurations().size());
		TestGeneratorConfiguration readBoundaries = read.getTestGeneratorConfiguration(TestgenCore.BOUNDARIES_ANNOTATION_TESTGEN_ID);
		// the priority refers to the generators read, in its order
		List<TestGeneratorConfiguration> order = read.getTestGeneratorPriorities().get(0).getTestGenerators();
		// assertSame shows that the priority holds the very generator objects read from the file,
		// resolved by id, not separate copies.
		assertSame(readBoundaries, order.get(0));
		assertSame(read.getTestGeneratorConfiguration(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID), order.get(1));
	}

	@Test
	void priorityWithoutGeneratorsIsReadBackEmpty() throws Exception {
		TestGenerationConfiguration config = new TestGenerationConfiguration();
		config.getTestGeneratorPriorities().add(new TestGeneratorPriorityConfiguration());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		config.write(out);

		TestGenerationConfiguration read = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE
				.load(out.toString(StandardCharsets.UTF_8));

		// A priority written with no generators reads back as an empty list, not null.
		assertEquals(List.of(), read.getTestGeneratorPriorities().get(0).getTestGenerators());
	}

	@Test
	void priorityWithTwoConditionsIsRefused() {
		// One priority holding two packetType tester elements; the empty order attribute is not
		// what fails here, the second condition is.
		String twoConditions = "<rpt:testGeneration xmlns:rpt=\"rpt\"><rpt:priority order=\"\">"
				+ "<tester:packetType xmlns:tester=\"tester:com.ibm.rational.test.lt.recorder.core\"/>"
				+ "<tester:packetType xmlns:tester=\"tester:com.ibm.rational.test.lt.recorder.core\"/>"
				+ "</rpt:priority></rpt:testGeneration>";
		SAXException e = assertThrows(SAXException.class, () -> TestgenConfigurationFactory.INSTANCE.load(twoConditions));
		// The factory's message is in the exception that the SAXException wraps; String.valueOf
		// keeps the check from failing on a null cause, and the same text doubles as the assertion
		// message.
		assertTrue(String.valueOf(e.getException()).contains("Several conditions"), String.valueOf(e.getException()));
	}
}

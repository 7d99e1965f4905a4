package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.configurator.TestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.internal.configurator.TestGenerationRegistry;

import java.util.Collections;
import java.util.Set;

/**
 * Central point for common testgen operations. UI code should refrain from using lower-level
 * elements of the testgen core whenever possible.
 * 
 */
public class TestgenCore {
	public static final String TESTGEN_CONFIG_EXTENSION = "testgenconfig"; //$NON-NLS-1$

	/**
	 * Test generator id for the one generating comments.
	 */
	public static final String COMMENT_ANNOTATION_TESTGEN_ID = "com.ibm.rational.test.lt.testgen.core3.commentAnnotationGenerator"; //$NON-NLS-1$
	public static final String BOUNDARIES_ANNOTATION_TESTGEN_ID = "com.ibm.rational.test.lt.testgen.core3.boundariesAnnotationGenerator"; //$NON-NLS-1$

	/**
	 * Converter id for the one sorting packets.
	 */
	public static final String PACKET_SORTER_ID = "com.ibm.rational.test.lt.testgen.core3.packetSorter"; //$NON-NLS-1$

	/**
	 * Converter id for the one filtering packets based on a tester.
	 */
	public static final String PACKET_FILTER_ID = "com.ibm.rational.test.lt.testgen.core3.filter"; //$NON-NLS-1$
	/**
	 * Property controlling the way the filter is used (whether it should be reversed).
	 */
	public static final String PACKET_FILTER_REVERSE = "reverse"; //$NON-NLS-1$

	/**
	 * Test generators dependencies.
	 */
	public static final String TEST_RECSESSION_DEPENDENCY = "testRecsession"; //$NON-NLS-1$
	public static final String TEST_ORIGINAL_TEST_DEPENDENCY = "testOriginalTest"; //$NON-NLS-1$

	public static final TestgenCore INSTANCE = new TestgenCore();

	private TestgenExtensionRegistry extensionRegistry;

	/**
	 * Returns a registry view of testgen-specific extensions.
	 */
	public ITestgenExtensionRegistry getExtensionRegistry() {
		// The registry is created on first use and reused afterwards.
		if (extensionRegistry == null) {
			this.extensionRegistry = new TestgenExtensionRegistry();
		}
		return extensionRegistry;
	}

	/**
	 * Creates a configurator based on the current registry status and specified recording
	 * session.
	 */
	public ITestGenerationConfigurator createTestGenerationConfigurator(IRecordingSession session) {
		TestGenerationRegistry.RecordingSpecification recSpec = getRecordingSpecification(session);
		// The cast holds because getExtensionRegistry only ever creates a
		// TestgenExtensionRegistry.
		TestGenerationRegistry testGenRegistry = new TestGenerationRegistry(
				(TestgenExtensionRegistry) getExtensionRegistry());

		return new TestGenerationConfigurator(testGenRegistry, recSpec);
	}

	private TestGenerationRegistry.RecordingSpecification getRecordingSpecification(IRecordingSession session) {
		IRecordingSessionStatistics stats = session.getStatistics();
		Set<String> properties;
		// A recording with zero time jitter is flagged "sorted". Any nonzero jitter gives an empty
		// property set.
		if (stats.maxTimeJitter() == 0) {
			properties = Collections.singleton("sorted"); //$NON-NLS-1$
		} else {
			properties = Collections.emptySet();
		}
		// The last argument is true when the session's dependencies are not satisfied.
		return new TestGenerationRegistry.RecordingSpecification(stats.packetsTypes(), properties, !session
				.areDependenciesSatisfied());
	}

	/**
	 * Returns the packet types that are consumable by the test generator specified by its id in
	 * the context of a fully-allowing configurator (using standard conditions for a recording
	 * session, and all kinds of packets considered to belong to it).
	 */
	public Set<String> getConsumablePacketTypes(String testGeneratorId) {
		// Assume default recording session conditions: effective condition provisioning
		// doesn't matter, we only need to have them permissive enough
		Set<String> properties = Collections.emptySet();

		// Every packet type the recorder knows is assumed present, no properties are set, and
		// dependencies count as satisfied. This makes the configurator as permissive as possible.
		TestGenerationRegistry.RecordingSpecification recSpec = new TestGenerationRegistry.RecordingSpecification(
				RecorderCore.INSTANCE.getPacketExtensionRegistry().getPacketTypes(), properties, false);
		TestGenerationRegistry testGenRegistry = new TestGenerationRegistry(
				(TestgenExtensionRegistry) getExtensionRegistry());

		TestGenerationConfigurator configurator = new TestGenerationConfigurator(testGenRegistry, recSpec);
		return configurator.getConsumablePacketTypes(testGeneratorId);

	}
}

/*
 * Tests the test generation core in a workspace project named "testgen", opened once before all
 * tests and held in a static field. Helpers write comment or transaction annotations as packets
 * into a .recsession file, close it and load it back as a recording session. generateInto builds a
 * generation configuration from that file's path, an output test path and the comment generator.
 * Tests then add converters or generators, run TestGenerator and read the comments and
 * transactions of the returned test. Each test uses its own file names, so results in the shared
 * project do not depend on the order the tests run in.
 */
package com.ibm.rational.test.lt.testgen.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketFilterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.internal.tester.PacketTesterContext;
import com.ibm.rational.test.lt.testgen.core.internal.tester.PacketTypeTester;
import com.ibm.rational.test.lt.testgen.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test generation core inside the program: its extension points (converters, generators,
 * testers), the configurator of a recording, and the generation of a test from a recording by the
 * generators' framework (converters, coordinator, output).
 */
@Tag("eclipse")
class TestgenCoreTest {

	/**
	 * Type id of recorder annotation packets, which every packet these helpers write carries; the
	 * registry, configurator and tester checks match on it.
	 */
	private static final String ANNOTATION = "com.ibm.rational.test.lt.recorder.core.recorderAnnotation";
	/**
	 * Set once by setUp and used by every helper to resolve files, so no helper can run before
	 * setUp.
	 */
	private static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		WorkspaceModelTest.contribute();
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("testgen");
		// Created only when absent, because the workspace can keep the project from an earlier run
		// and creating an existing project fails.
		if (!project.exists())
			project.create(null);
		// Opened every time, since an existing project may be closed.
		project.open(null);
	}

	/** A recording session of comments, one a packet, one millisecond apart. */
	private static IRecordingSession recording(String name, String... comments) throws Exception {
		// One annotation per comment, in argument order; no comments gives a recording with no
		// packets, which the empty-recording check uses.
		RecorderAnnotation[] annotations = new RecorderAnnotation[comments.length];
		for (int i = 0; i < comments.length; i++)
			annotations[i] = annotation("insertComment", "comment", comments[i]);
		return recording(name, annotations);
	}

	private static RecorderAnnotation annotation(String type, String key, String value) {
		// Short type names are put under the recorder core's namespace, e.g. "insertComment"
		// becomes "com.ibm.rational.test.lt.recorder.core.insertComment".
		RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core." + type);
		annotation.setString(key, value);
		return annotation;
	}

	private static IRecordingSession recording(String name, RecorderAnnotation... annotations) throws Exception {
		IFile file = project.getFile(name + ".recsession");
		IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(file, 0, 1000L);
		IPacketOutputStream writer = producer.getPacketWriter();
		for (int i = 0; i < annotations.length; i++)
			writer.writePacket(new RecorderAnnotationPacket(annotations[i], i + 1, i + 1, (short) 1, i));
		// Closed before loading so that the whole session is in the file when loadRecordingSession
		// reads it.
		writer.close();
		return RecorderCore.INSTANCE.loadRecordingSession(file);
	}

	private static TestGenerationConfiguration generateInto(String test, String recsession) {
		TestGenerationConfiguration config = new TestGenerationConfiguration();
		// Both properties take workspace full paths, e.g. "/testgen/comments.recsession", not file
		// system paths.
		config.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, project.getFile(recsession).getFullPath().toString());
		config.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, project.getFile(test).getFullPath().toString());
		// Only the comment generator is set here; tests that need more generators or converters
		// add them to the returned configuration.
		config.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID));
		return config;
	}

	/**
	 * Reads only the test's top-level elements, in order, so a comment nested in a transaction is
	 * not returned; the transaction test depends on this to see only "done".
	 */
	private static List<String> comments(LTTest test) {
		List<String> ret = new ArrayList<>();
		for (CBActionElement e : test.getElements())
			if (e instanceof CBComment)
				ret.add(((CBComment) e).getCommentText());
		return ret;
	}

	@Test
	void extensionPointsDeclareTheCoreConvertersGeneratorsAndTesters() throws Exception {
		ITestgenExtensionRegistry registry = TestgenCore.INSTANCE.getExtensionRegistry();
		assertTrue(registry.getPacketConverters().containsAll(List.of(TestgenCore.PACKET_SORTER_ID, TestgenCore.PACKET_FILTER_ID)),
				registry.getPacketConverters().toString());
		assertTrue(registry.getTestGenerators(ANNOTATION).contains(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID));
		assertTrue(registry.getSupportedPacketTypes(TestgenCore.BOUNDARIES_ANNOTATION_TESTGEN_ID).contains(ANNOTATION));
		assertFalse(registry.handlesOutputManagement(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID));
		// An unknown generator id is reported by a CoreException rather than by a null name.
		assertThrows(CoreException.class, () -> registry.getTestGeneratorName("no.such.generator"));

		// Fully qualified because the recorder core's PacketTesterConfiguration, a different class
		// with the same simple name, is imported.
		com.ibm.rational.test.lt.testgen.core.configuration.PacketTesterConfiguration types = new com.ibm.rational.test.lt.testgen.core.configuration.PacketTesterConfiguration(PacketTypeTester.ID);
		types.setList("packetTypes", List.of(ANNOTATION));
		PacketTesterContext tester = new PacketTesterContext(types);
		// A type-only tester can decide by packet type alone, so it answers with a constant result
		// instead of one to be worked out for each packet.
		assertEquals(GenericEvaluationResult.ALWAYS_TRUE, tester.evaluatePacketType(ANNOTATION));
		assertEquals(GenericEvaluationResult.ALWAYS_FALSE, tester.evaluatePacketType("com.ibm.rational.test.lt.recorder.core.connectionPacket"));
	}

	@Test
	void configuratorOffersTheGeneratorsOfTheRecordedPackets() throws Exception {
		// A recording of one comment packet: the comment generator consumes annotation packets, so
		// it is offered and no packet is left unconsumed.
		ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(recording("offer", "a"));
		assertTrue(configurator.getAuxiliaryTestGenerators().contains(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID),
				configurator.getAuxiliaryTestGenerators().toString());
		assertFalse(configurator.hasUnconsumablePackets());
		assertTrue(TestgenCore.INSTANCE.getConsumablePacketTypes(TestgenCore.COMMENT_ANNOTATION_TESTGEN_ID).contains(ANNOTATION));

		// an empty recording: no generator can make a test of it
		ITestGenerationConfigurator empty = TestgenCore.INSTANCE.createTestGenerationConfigurator(recording("empty", new String[0]));
		assertTrue(empty.getPossibleTestGenerators().isEmpty() && empty.getAuxiliaryTestGenerators().isEmpty());
	}

	@Test
	void recordingGeneratesATestHoldingItsComments() throws Exception {
		recording("comments", "log in", "buy");
		// No session is passed in, so the generator works from the recording path in the
		// configuration.
		TestGenerator generator = new TestGenerator(generateInto("comments.testsuite", "comments.recsession"), null, null);

		LTTest test = generator.generateTest(new NullProgressMonitor());

		assertEquals(List.of("log in", "buy"), comments(test));
		assertTrue(project.getFile("comments.testsuite").exists());
		// The comment generator does not manage output itself (see the registry check above), and
		// the single configured test file is the only output.
		assertEquals(List.of(project.getFile("comments.testsuite")), generator.getOutputFiles());
	}

	@Test
	void transactionAnnotationsHoldTheElementsRecordedBetweenThem() throws Exception {
		// "pay" is recorded between the start and end of "checkout", while "done" comes after the
		// end.
		recording("transaction", annotation("startTransaction", "name", "checkout"), annotation("insertComment", "comment", "pay"),
				annotation("endTransaction", "name", "checkout"), annotation("insertComment", "comment", "done"));
		TestGenerationConfiguration config = generateInto("transaction.testsuite", "transaction.recsession");
		// The boundaries generator is added alongside the comment generator so that the
		// transaction annotations are handled as well as the comments.
		config.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(TestgenCore.BOUNDARIES_ANNOTATION_TESTGEN_ID));

		LTTest test = new TestGenerator(config, null, null).generateTest(new NullProgressMonitor());

		// get() throws when no top-level transaction exists, which fails the test.
		CBTransaction checkout = (CBTransaction) test.getElements().stream().filter(e -> e instanceof CBTransaction).findFirst().get();
		assertEquals("checkout", checkout.getName());
		assertEquals("pay", ((CBComment) checkout.getElements().get(0)).getCommentText());
		// "pay" sits inside the transaction, so comments() sees only "done" at the top level.
		assertEquals(List.of("done"), comments(test));
	}

	@Test
	void generatedTestDependsOnItsRecordingInTheTestWorkspace() throws Exception {
		recording("tracked", "a");
		new TestGenerator(generateInto("tracked.testsuite", "tracked.recsession"), null, null).generateTest(new NullProgressMonitor());

		IPath test = project.getFile("tracked.testsuite").getFullPath();
		ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
		// The test workspace may record the dependency after generateTest returns, so this polls
		// up to 200 times, 50 ms apart (about 10 s), until the file and its dependency appear.
		for (int i = 0; i < 200 && (root.findFile(test) == null || root.findFile(test).getDependencies("testRecsession", 1).isEmpty()); i++)
			Thread.sleep(50);
		List<? extends ITestDependency> recordings = root.findFile(test).getDependencies("testRecsession", 1);
		assertEquals(project.getFile("tracked.recsession").getFullPath(), recordings.get(0).getTargetPath());
	}

	@Test
	void filterConverterDropsThePacketsItsTesterMatches() throws Exception {
		recording("filtered", "kept out");
		TestGenerationConfiguration config = generateInto("filtered.testsuite", "filtered.recsession");
		PacketFilterConfiguration filter = new PacketFilterConfiguration();
		// Recorder core tester configuration keyed by the packet-type tester id, limited to
		// annotation packets.
		PacketTesterConfiguration annotations = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.core.packetType");
		annotations.setList("packetTypes", List.of(ANNOTATION));
		filter.setTesterConfiguration(annotations);
		// The filter removes the packets its tester matches, so every annotation packet is dropped
		// before generation and no comment reaches the test.
		config.getPacketConverterConfigurations().add(filter);

		LTTest test = new TestGenerator(config, null, null).generateTest(new NullProgressMonitor());

		assertEquals(List.of(), comments(test));
	}

	@Test
	void compoundTestIsWrittenWhenNoTestFileIs() throws Exception {
		recording("compound", "a");
		TestGenerationConfiguration config = generateInto("compound.testsuite", "compound.recsession");
		// With no output test and file output turned off, the compound test path is the only place
		// the generation writes to.
		config.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, null);
		config.setBoolean(TestGenerationConfiguration.NO_FILE_OUTPUT_PROPERTY, true);
		config.setString(TestGenerationConfiguration.OUTPUT_COMPOUNDTEST_PROPERTY, project.getFile("all.testsuite").getFullPath().toString());

		LTTest test = new TestGenerator(config, null, null).generateTest(new NullProgressMonitor());

		assertEquals(List.of("a"), comments(test));
		assertTrue(project.getFile("all.testsuite").exists());
	}

	@Test
	void generationIsRefusedWithoutARecordingOrATestToWrite() throws Exception {
		// The constructor already checks the recording file: a missing one is refused before any
		// generation runs, with a message that names the file.
		CoreException missing = assertThrows(CoreException.class,
				() -> new TestGenerator(generateInto("none.testsuite", "none.recsession"), null, null));
		assertTrue(missing.getMessage().contains("none.recsession"), missing.getMessage());

		recording("nooutput", "x");
		TestGenerationConfiguration noOutput = generateInto("x.testsuite", "nooutput.recsession");
		// The recording exists this time, so only the missing output test is left to cause the
		// refusal.
		noOutput.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, null);
		assertThrows(CoreException.class, () -> new TestGenerator(noOutput, null, null));
	}
}

/*
 * Runs recording-model test generation inside a live workspace. A shared project "recmodels" is
 * created once, and the file helper writes each input into it. Two tests load a recording model
 * through TestgenPluginService: one reads tickets back, the other has malformed XML refused. The
 * third runs LTTestgen on a file that is no recording model and checks the failure through
 * TestgenStatusReporter's warn flag. It also checks that no output file was created.
 */
package com.ibm.rational.test.lt.testgen.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.testgen.LTTestgen;
import com.ibm.rational.test.lt.testgen.core.config.pleiades.PleiadesTestgenPreferencesHTTP;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The older test generation from recording models (an XML trace of tickets): the service that
 * the generators call reads a recording model through the recording model reader of the
 * testgen.core plug-in's extension points, and the Hyades test generator (126) refuses a file that
 * is no recording model.
 */
@Tag("eclipse")
class RecModelGenerationTest {

	/**
	 * Shared by all tests and set once in setUp, so file names must differ between tests.
	 */
	private static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		// getProject only returns a handle; the project is created only if absent but always
		// opened, since an existing project may be closed.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("recmodels");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	/**
	 * Overwrites an existing file instead of creating it, so reruns against the same workspace do
	 * not fail on a file left behind.
	 */
	private static IFile file(String name, String content) throws Exception {
		IFile file = project.getFile(name);
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(in, true, false, null);
		else
			file.create(in, true, null);
		return file;
	}

	@Test
	void serviceReadsTheTicketsOfARecordingModel() throws Exception {
		// Two packets, tickets "1" and "2", so the packet count is 2; only the first carries
		// HTTPDATA text.
		IFile rec = file("two.rec", "<TRACE><TRCPacket ticket=\"1\" type=\"HTTP\" connectionNumber=\"1\">"
				+ "<data type=\"HTTPDATA\">GET / HTTP/1.1</data></TRCPacket>"
				+ "<TRCPacket ticket=\"2\" type=\"HTTP\" connectionNumber=\"1\" from=\"SERVER\"/></TRACE>");
		TestgenPluginService service = new TestgenPluginService(new PleiadesTestgenPreferencesHTTP(null, null, null));

		service.loadRecModel(rec);

		assertEquals(2, service.getRecModelPacketCount());
		Object config = service.getConfig();
		// The ticket is looked up by its ticket attribute value through the configuration's
		// recording model reader.
		XElement first = (XElement) ((com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration) config)
				.getRecModelReader().getTicket("1");
		assertEquals("GET / HTTP/1.1", first.getElement("data").getTextString());
	}

	@Test
	void malformedRecordingModelIsRefused() throws Exception {
		// Unclosed elements make loading fail with TestgenException.
		IFile rec = file("broken.rec", "<TRACE><TRCPacket ticket=\"1\">");
		TestgenPluginService service = new TestgenPluginService(new PleiadesTestgenPreferencesHTTP(null, null, null));
		assertThrows(TestgenException.class, () -> service.loadRecModel(rec));
	}

	@Test
	void hyadesGeneratorRefusesAFileThatIsNoRecordingModel() throws Exception {
		System.setProperty("JUNIT_RUNNING", "true"); // no error dialog
		try {
			// Clearing the warn flag before the run means the later assertion reflects only this
			// generation; the finally block clears it again for later tests.
			TestgenStatusReporter.clearWarnUser();
			LTTestgen generator = new LTTestgen();
			generator.initialize(file("notes.recmodel", "not a recording model"), "/recmodels/notes.testsuite");
			assertFalse(generator.runTestGen());
			assertTrue(TestgenStatusReporter.getWarnUserSev());
			// A refused input leaves no notes.testsuite behind in the project.
			assertFalse(project.getFile("notes.testsuite").exists());
		} finally {
			System.clearProperty("JUNIT_RUNNING");
			TestgenStatusReporter.clearWarnUser();
		}
	}
}

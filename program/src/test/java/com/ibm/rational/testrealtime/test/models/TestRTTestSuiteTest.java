/*
 * Tests TestRTTestSuite, which wraps an ITestSuite model. newSuite builds an unsaved suite of the
 * embedded type, with an implementor, in a fresh resource under the per-test temp folder. The
 * first test fills in files, compare mode and selections, saves through EMFUtil and reloads
 * through HyadesFactory, so its assertions check what the file keeps rather than the objects in
 * memory. The other tests check how the script files decide the component type and the extensions
 * offered, how a campaign counts its calls, and that a component that is not a file reference is
 * skipped.
 */
package com.ibm.rational.testrealtime.test.models;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.configuration.QAConfiguration;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The embedded test suite as its file keeps it: its files by category, the tests and families
 * chosen, the compare mode.
 */
class TestRTTestSuiteTest {

	/**
	 * JUnit gives each test a new empty folder, so the .testsuite files of different tests never
	 * collide.
	 */
	@TempDir
	Path dir;

	private static ITestSuite newSuite(URI uri) {
		Resource resource = new FacadeResourceFactoryImpl().createResource(uri);
		new ResourceSetImpl().getResources().add(resource);
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(resource);
		suite.setName("calc");
		suite.setType(TestRTTestSuite.TYPE);
		HyadesFactory.INSTANCE.createImplementor(suite, false);
		return suite;
	}

	@Test
	void aSavedSuiteKeepsItsFilesAndSelection() throws Exception {
		URI uri = URI.createFileURI(dir.resolve("calc.testsuite").toString());
		TestRTTestSuite suite = new TestRTTestSuite(newSuite(uri));
		suite.addScriptFile("/p/calc.ptu");
		suite.addTestedFile("/p/calc.c").setInstrumented(false);
		suite.setCompareMode(true);
		ATUService service = new ATUService();
		service.setName("add");
		ATUTest t1 = new ATUTest(service), t2 = new ATUTest(service);
		t1.setName("one");
		t2.setName("two");
		suite.setTestSelection(new ATUTest[] { t1, t2 });
		suite.setFamilySelection(new String[] { "nominal,fast", "robust" });
		EMFUtil.save(((org.eclipse.emf.ecore.EObject) suite.getTestSuite()).eResource());

		TestRTTestSuite read = new TestRTTestSuite(HyadesFactory.INSTANCE.loadTestSuite(uri));
		assertEquals(TestRTTestSuite.C_TEST_COMPONENT, read.getTestComponentType());
		assertArrayEquals(TestRTTestSuite.C_SCRIPT_EXT, read.getScriptExtension());
		List<FileReference> tested = read.getTestedFiles();
		assertEquals(1, tested.size());
		assertEquals("/p/calc.c", tested.get(0).getPath());
		assertFalse(tested.get(0).isInstrumented());
		assertTrue(tested.get(0).isBuild());
		assertTrue(read.isCompareMode());
		List<ATUTest> tests = read.getTestSelection();
		assertEquals(2, tests.size());
		assertEquals("two", tests.get(1).getName());
		assertEquals(tests.get(0).getService(), tests.get(1).getService());
		assertEquals(List.of(tests.get(0), tests.get(1)), tests.get(0).getService().getTests());
		assertArrayEquals(new String[] { "nominal,fast", "robust" }, read.getFamilySelection());
		// a suite with no settings saved yet loads none
		read.loadConfiguration(new QAConfiguration(), "config.settings");
	}

	@Test
	void theScriptsDecideTheComponentTypeAndTheExtensionsOffered() {
		TestRTTestSuite suite = new TestRTTestSuite(newSuite(URI.createFileURI(dir.resolve("x.testsuite").toString())));
		// Without scripts the type is undefined and all three script extensions are offered; the 8
		// source extensions begin with "c".
		assertEquals(TestRTTestSuite.UNDEFINED_TEST_COMPONENT, suite.getTestComponentType());
		assertArrayEquals(new String[] { "ptu", "otd", "otc" }, suite.getScriptExtension());
		assertEquals(8, suite.getSourceExtension().length);
		assertEquals("c", suite.getSourceExtension()[0]);
		// An .otd script switches the suite to the C++ type and narrows the source extensions to
		// the C++ ones.
		FileReference otd = suite.addScriptFile("/p/a.otd");
		assertEquals(TestRTTestSuite.CPP_TEST_COMPONENT, suite.getTestComponentType());
		assertArrayEquals(TestRTTestSuite.CPP_SOURCES_EXT, suite.getSourceExtension());
		// getFileReferences filters on both path and category, so the script is not found among
		// the tested files.
		assertEquals(1, suite.getFileReferences("/p/a.otd", TestRTTestSuite.SCRIPT_FILE_CATEGORY).length);
		assertEquals(0, suite.getFileReferences("/p/a.otd", TestRTTestSuite.TESTED_FILE_CATEGORY).length);
		// Removing the only script brings the type back to undefined, so the type follows the
		// current scripts.
		suite.removeFileReference(otd);
		assertTrue(suite.getScriptFiles().isEmpty());
		assertEquals(TestRTTestSuite.UNDEFINED_TEST_COMPONENT, suite.getTestComponentType());
		// a script of no extension decides nothing
		suite.addScriptFile("/p/Makefile");
		assertEquals(TestRTTestSuite.UNDEFINED_TEST_COMPONENT, suite.getTestComponentType());
	}

	@Test
	void aCampaignListsItsCallsButOneOfNoTest() {
		ITestSuite its = newSuite(URI.createFileURI(dir.resolve("c.testsuite").toString()));
		TestRTCampaign campaign = new TestRTCampaign(its);
		// The called suite lives in its own resource and is wrapped by TestRTFactory.createInvoke
		// before it is added.
		campaign.add(TestRTFactory.createInvoke(HyadesFactory.INSTANCE.createTestInvocation(newSuite(URI.createFileURI(dir.resolve("s.testsuite").toString())))));
		its.getImplementor().getBlock().getActions().add(HyadesFactory.INSTANCE.createTestInvocation(null));
		assertEquals(1, campaign.getTestSuiteInvocations().length);
	}

	@Test
	void aComponentThatIsNoFileIsLeftOutOfTheFiles() {
		ITestSuite its = newSuite(URI.createFileURI(dir.resolve("y.testsuite").toString()));
		TestRTTestSuite suite = new TestRTTestSuite(its);
		suite.addLinkedFile("/p/lib.o").setConfiguration("Debug, host");
		org.eclipse.hyades.models.common.facades.behavioral.ITestComponent other = HyadesFactory.INSTANCE.createTestComponent();
		other.setType("another");
		other.setId(TestRTTestSuite.LINKED_FILE_CATEGORY);
		its.getITestComponents().add(other);
		assertFalse(new FileReference(other).isValid());
		List<FileReference> linked = suite.getLinkedFiles();
		assertEquals(1, linked.size());
		assertEquals("Debug, host", linked.get(0).getConfiguration());
		assertEquals("/p/lib.o", linked.get(0).getPath());
	}
}

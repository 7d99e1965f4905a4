/*
 * Round-trips run result objects of the EMF test data model through XMI in memory. Each test
 * builds a small tree through the model's factories, saves it, loads a fresh copy, and compares
 * the copy's attributes and contained children. No workspace is used, and the class carries no
 * eclipse tag. Three shapes are covered: a run index with a suite and a test case call, a struct
 * holding an array of elements, and a suite call result with its counts and a requirement from the
 * testsuite package.
 */
package com.ibm.rational.testrt.model.run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;

/** The test data model's run results: what a run writes is saved as a test resource and read back. */
class RunModelTest {

	/**
	 * The root is added to a resource only so that it can be saved. The bytes go to memory and a
	 * second resource with the same URI parses them, so the returned object is a new copy rebuilt
	 * from the XMI text. The first root of the loaded resource is returned, and it is the only one
	 * that was saved.
	 */
	private static EObject saveAndLoad(EObject root) throws Exception {
		Resource out = new XMIResourceImpl(URI.createURI("run.xmi"));
		out.getContents().add(root);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Null options means the resource's default save options.
		out.save(bytes, null);
		Resource in = new XMIResourceImpl(URI.createURI("run.xmi"));
		in.load(new ByteArrayInputStream(bytes.toByteArray()), null);
		return in.getContents().get(0);
	}

	@Test
	void aRunIndexIsSavedAndReadBack() throws Exception {
		RunIndex index = RunFactory.eINSTANCE.createRunIndex();
		index.setName("nightly");
		TestSuiteRunIndex suite = RunFactory.eINSTANCE.createTestSuiteRunIndex();
		suite.setRunPath("runs/nightly.rtr");
		suite.setTestSuitePath("suites/engine.rtsuite");
		suite.setStatus(CheckStatus.KO);
		TestCaseCallRunIndex call = RunFactory.eINSTANCE.createTestCaseCallRunIndex();
		call.setName("start");
		call.setStatus(CheckStatus.KO);
		suite.getTestCaseCalls().add(call);
		index.getValues().add(suite);
		// The id is read before saving. Its equality after loading shows that the id is written to
		// and read from the XMI rather than made again.
		String id = index.getId();

		RunIndex loaded = (RunIndex) saveAndLoad(index);
		assertEquals("nightly", loaded.getName());
		assertEquals(id, loaded.getId());
		TestSuiteRunIndex loadedSuite = loaded.getValues().get(0);
		assertEquals("suites/engine.rtsuite", loadedSuite.getTestSuitePath());
		assertEquals(CheckStatus.KO, loadedSuite.getStatus());
		assertEquals("start", loadedSuite.getTestCaseCalls().get(0).getName());
	}

	@Test
	void aStructsFieldsAndAnArraysElementsAreSavedAndReadBack() throws Exception {
		StructResult struct = RunFactory.eINSTANCE.createStructResult();
		struct.setName("point");
		ArrayResult xs = RunFactory.eINSTANCE.createArrayResult();
		xs.setName("xs");
		xs.setSize(2);
		for (int i = 0; i < 2; i++) {
			ArrayElementResult element = RunFactory.eINSTANCE.createArrayElementResult();
			// The indexes are 0 and 1; the check on element 1 shows that both elements and their
			// order survive the round trip.
			element.setIndex(i);
			xs.getElements().add(element);
		}
		struct.getFields().add(xs);

		StructResult loaded = (StructResult) saveAndLoad(struct);
		ArrayResult loadedXs = (ArrayResult) loaded.getFields().get(0);
		assertEquals("xs", loadedXs.getName());
		assertEquals(2, loadedXs.getElements().size());
		assertEquals(1, loadedXs.getElements().get(1).getIndex());
	}

	@Test
	void aCampaignsSuiteResultKeepsItsCountsAndRequirements() throws Exception {
		// Made through EcoreUtil.create from the package's class literal instead of a factory
		// method, and cast to its interface.
		TestSuiteCallResult result = (TestSuiteCallResult) EcoreUtil.create(RunPackage.Literals.TEST_SUITE_CALL_RESULT);
		result.setTestSuiteCallId("call-1");
		result.setNb_ok(3);
		result.setNb_ko(1);
		result.setRunStatus(CheckStatus.KO);
		result.setCompareMode(true);
		TestSuiteInfo info = (TestSuiteInfo) EcoreUtil.create(RunPackage.Literals.TEST_SUITE_INFO);
		// The requirement comes from the testsuite package, so the saved tree mixes two EMF
		// packages. The name check after loading shows that objects from both come back.
		Requirement requirement = TestsuiteFactory.eINSTANCE.createRequirement();
		requirement.setName("REQ-12");
		info.getRequirements().add(requirement);
		result.setTestSuiteInfo(info);

		TestSuiteCallResult loaded = (TestSuiteCallResult) saveAndLoad(result);
		assertEquals("call-1", loaded.getTestSuiteCallId());
		assertEquals(3, loaded.getNb_ok());
		assertEquals(1, loaded.getNb_ko());
		assertEquals(CheckStatus.KO, loaded.getRunStatus());
		assertTrue(loaded.isCompareMode());
		assertEquals("REQ-12", loaded.getTestSuiteInfo().getRequirements().get(0).getName());
	}
}

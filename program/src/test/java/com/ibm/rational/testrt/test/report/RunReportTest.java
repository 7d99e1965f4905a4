/*
 * Builds a run in memory with one KO test case holding one check block of two int variables:
 * "sum", which passes, and "carry", which fails. The first test writes it with XMLGenerator into
 * JUnit temp files, once unfiltered and once through a FilterEngine with a VariableFilter. The
 * second test round-trips a campaign run with one suite call through EMF XMI save and load in
 * memory.
 */
package com.ibm.rational.testrt.test.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteCallResult;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test suite run's XML report, as a campaign writes and compares it: one element a line, the
 * variables' obtained values and statuses, without what the report's filters block.
 */
class RunReportTest {

	/**
	 * The expected value goes into the expected-or-minimum slot; the type is always "int".
	 */
	private static TestedVariableResult variable(String name, String expected, String obtained, CheckStatus status) {
		TestedVariableResult v = RunFactory.eINSTANCE.createTestedVariableResult();
		v.setName(name);
		v.setTypeName("int");
		v.setExpectedValueOrMin(expected);
		v.setObtainValue(obtained);
		v.setStatus(status);
		return v;
	}

	/**
	 * Each call builds a new tree, so the two generations in a test share no objects.
	 */
	private static Run run() {
		Run run = TestresourceFactory.eINSTANCE.createRun();
		run.setName("calc");
		run.setTestSuitePath("/calc/calc.test_suite");
		run.setStatus(CheckStatus.KO);
		TestCaseCallResult tc = RunFactory.eINSTANCE.createTestCaseCallResult();
		tc.setName("addition");
		tc.setStatus(CheckStatus.KO);
		CheckBlockResult cb = RunFactory.eINSTANCE.createCheckBlockResult();
		cb.setName("check");
		cb.setStatus(CheckStatus.KO);
		cb.getVariableResults().add(variable("sum", "3", "3", CheckStatus.OK));
		cb.getVariableResults().add(variable("carry", "0", "1", CheckStatus.KO));
		tc.getCheckBlocks().add(cb);
		run.getTestCaseCalls().add(tc);
		return run;
	}

	@Test
	void theReportHasAnElementALineAndLeavesOutWhatTheFiltersBlock(@TempDir Path dir) throws Exception {
		Path all = dir.resolve("all.test_report"), failed = dir.resolve("failed.test_report");
		// Arguments: an empty filter engine, XML version "1.0", encoding "utf-8", false, and the
		// style sheet named in the report.
		new XMLGenerator(new FilterEngine(), "1.0", "utf-8", false).generateXML(run(), all.toString(), "testsuite_report.xsl");
		List<String> lines = Files.readAllLines(all);
		// Index 1 is the line after the XML declaration, which must carry the style-sheet
		// reference.
		assertTrue(lines.get(1).contains("href=\"testsuite_report.xsl\""), lines.get(1));
		// With one element a line, both the tag and its attribute can be looked for on a single
		// line.
		assertTrue(lines.stream().anyMatch(l -> l.contains("<TESTSUITE_PATH") && l.contains("STATUS=\"KO\"")), lines.toString());
		assertTrue(lines.stream().anyMatch(l -> l.contains("NAME=\"sum\"") && l.contains("OBTAINED_VALUE=\"3\"") && l.contains("STATUS=\"OK\"")), lines.toString());

		// variables that pass are left out (VariableFilter's mode 1)
		FilterEngine onlyFailures = new FilterEngine();
		onlyFailures.addFilter(new VariableFilter(IFilter.NORMAL_PRIORITY, 1));
		// No style sheet is named for this report.
		new XMLGenerator(onlyFailures, "1.0", "utf-8", false).generateXML(run(), failed.toString(), null);
		String report = Files.readString(failed);
		assertTrue(report.contains("NAME=\"carry\"") && report.contains("OBTAINED_VALUE=\"1\""), report);
		// indexOf gives -1 only when the passing variable appears nowhere in the report.
		assertEquals(-1, report.indexOf("NAME=\"sum\""), report);
	}

	@Test
	void aCampaignRunKeepsItsSuitesResults() throws Exception {
		Run campaign = TestresourceFactory.eINSTANCE.createRun();
		TestSuiteCallResult result = RunFactory.eINSTANCE.createTestSuiteCallResult();
		result.setStatus(CheckStatus.OK);
		result.setRunPath("/calc/Debug/calc.test_results");
		campaign.getTestSuiteCalls().add(result);
		// The URI only names the resource; both save and load use in-memory streams, so no file is
		// written.
		Resource out = new XMIResourceImpl(URI.createURI("campaign.xmi"));
		out.getContents().add(campaign);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.save(bytes, null);
		// Loading into a second resource makes the checks read parsed values, not the objects that
		// were saved.
		Resource in = new XMIResourceImpl(URI.createURI("campaign.xmi"));
		in.load(new ByteArrayInputStream(bytes.toByteArray()), null);
		TestSuiteCallResult loaded = ((Run) in.getContents().get(0)).getTestSuiteCalls().get(0);
		assertEquals("/calc/Debug/calc.test_results", loaded.getRunPath());
		assertEquals(CheckStatus.OK, loaded.getStatus());
	}
}

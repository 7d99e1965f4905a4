package com.ibm.rational.testrt.test.report;

import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testresource.Run;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.eclipse.emf.ecore.EObject;

/**
 * Writes a test suite's run as the XML test report that a style sheet shows: the suite's path, its
 * test case calls, their check blocks and their variables, one element a line, so that two reports
 * of the same suite can be compared line by line (LaunchTestCampaign's compare mode). The filter
 * engine leaves out what its filters block (a filter's answer 1).
 */
public class XMLGenerator {

	/** A filter's answer that leaves an element out of the report. */
	private static final int BLOCKED = 1;

	private final FilterEngine filterEngine;
	private final String version;
	private final String encoding;
	private final boolean compareMode;

	public XMLGenerator(FilterEngine filterEngine, String version, String encoding, boolean compareMode) {
		this.filterEngine = filterEngine;
		this.version = version;
		this.encoding = encoding;
		this.compareMode = compareMode;
	}

	/** Writes the run's report to the file, which names the style sheet xsl. */
	public void generateXML(Run run, String file, String xsl) throws IOException {
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), encoding))) {
			out.println("<?xml version=\"" + version + "\" encoding=\"" + encoding + "\"?>");
			if (xsl != null) out.println("<?xml-stylesheet type=\"text/xsl\" href=\"" + attribute(xsl) + "\"?>");
			out.println("<TESTSUITE_RUN NAME=\"" + attribute(run.getName()) + "\" DATE=\"" + (run.getDate() == null ? "" : run.getDate().getTime())
				+ "\" CONFIGURATION=\"" + attribute(run.getConfigurationId()) + "\" COMPARE=\"" + compareMode + "\">");
			out.println("  <TESTSUITE_PATH VALUE=\"" + attribute(run.getTestSuitePath()) + "\" STATUS=\"" + run.getStatus() + "\"/>");
			for (TestCaseCallResult tc : run.getTestCaseCalls()) {
				if (blocked(tc)) continue;
				out.println("  <TESTCASE_CALL_RESULT NAME=\"" + attribute(tc.getName()) + "\" STATUS=\"" + tc.getStatus() + "\">");
				for (CheckBlockResult cb : tc.getCheckBlocks()) {
					if (blocked(cb)) continue;
					out.println("    <CHECKBLOCK_RESULT NAME=\"" + attribute(cb.getName()) + "\" STATUS=\"" + cb.getStatus() + "\">");
					for (AbstractVariableResult v : cb.getVariableResults()) writeVariable(out, v, v.getName(), "      ");
					out.println("    </CHECKBLOCK_RESULT>");
				}
				out.println("  </TESTCASE_CALL_RESULT>");
			}
			out.println("</TESTSUITE_RUN>");
		}
	}

	private boolean blocked(EObject element) {
		return filterEngine != null && filterEngine.filter(element) == BLOCKED;
	}

	/** A variable on one line, a struct's fields and an array's elements below it with their names. */
	private void writeVariable(PrintWriter out, AbstractVariableResult v, String name, String indent) {
		if (v == null || blocked(v)) return;
		StringBuilder line = new StringBuilder(indent).append("<VARIABLE NAME=\"").append(attribute(name))
			.append("\" TYPE=\"").append(attribute(v.getTypeName())).append("\" STATUS=\"").append(v.getStatus()).append('"');
		if (v instanceof TestedVariableResult) {
			TestedVariableResult t = (TestedVariableResult) v;
			line.append(" INIT_VALUE=\"").append(attribute(t.getInitValue())).append('"');
			line.append(" EXPECTED_VALUE=\"").append(attribute(t.getExpectedValueOrMin())).append('"');
			if (t.getExpectedMax() != null) line.append(" EXPECTED_MAX=\"").append(attribute(t.getExpectedMax())).append('"');
			line.append(" OBTAINED_VALUE=\"").append(attribute(t.getObtainValue())).append('"');
		}
		out.println(line.append("/>"));
		if (v instanceof StructResult) {
			for (AbstractVariableResult f : ((StructResult) v).getFields()) writeVariable(out, f, name + "." + f.getName(), indent + "  ");
		} else if (v instanceof ArrayResult) {
			for (ArrayElementResult e : ((ArrayResult) v).getElements()) writeVariable(out, e.getElement(), name + "[" + e.getIndex() + "]", indent + "  ");
		}
	}

	private static String attribute(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

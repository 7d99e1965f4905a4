/*
 * Writes an XML summary of test-suite runs to a UTF-8 file. The constructor opens the file,
 * writeHeader opens RUNS, each writeRunTag or writeLogTag adds an element, and close ends RUNS and
 * closes the writer. All output goes through writeln, which throws IOException when the file could
 * not be opened. Each RUN element carries name, path, date, counter and status attributes,
 * followed by a REPORT child and a COVERAGE_RESULT child.
 */
package com.ibm.rational.testrt.test.report;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.testresource.Run;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;

public class XMLTestSuiteReportGenerator {
	
	private static final String XML_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //$NON-NLS-1$

	private static final String RUNS_TAG = "RUNS"; //$NON-NLS-1$
	private static final String RUN_TAG = "RUN"; //$NON-NLS-1$
	private static final String REPORT_TAG = "REPORT";//$NON-NLS-1$
	private static final String LOG_TAG = "LOG";//$NON-NLS-1$
	private static final String COVERAGE_RESULT = "COVERAGE_RESULT"; //$NON-NLS-1$
	private static final String COVERAGE_BRANCH = "BRANCH_NUMBER"; //$NON-NLS-1$
	private static final String COVERED_BRANCH = "COVERED_BRANCH"; //$NON-NLS-1$
	private static final String TAB = "\t";

	private BufferedWriter out;
	
	public XMLTestSuiteReportGenerator(IFile testsuite) {
		try {
			String reportFile = TestRT.getBatchModeXMLFile();
			// Without a batch-mode file, the report sits beside the test suite, so a file named
			// suite.test_suite becomes suite_<millis>.test_report.
			if (reportFile == null)
				reportFile = testsuite.getLocation().toPortableString()
						.replace(".test_suite", "_"+getStringDate()+"."+"test_report"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(reportFile), StandardCharsets.UTF_8));			
		} catch (IOException e) {
			// On failure out stays null, and the error surfaces later as an IOException from the
			// first writeln.
			e.printStackTrace();
		}		
	}
	
	private void openTag(String tag) throws IOException {
		writeln("<" + tag + ">");				 //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private void closeTag(String tag) throws IOException {
		writeln("</" + tag + ">"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private void writeTag(String tag, String value, boolean indent) throws IOException{
		String tab = indent? TAB : ""; //$NON-NLS-1$
		writeln(tab + "<" + tag + ">" + escapeXml(value) + "</" + tag + ">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$		
	}
	
	private void writeTag(String tag, String attrs, String value, boolean indent) throws IOException{
		String tab = indent? TAB : ""; //$NON-NLS-1$
		// Attributes are inserted exactly as given, so they must already be built and escaped by
		// addAttribute.
		writeln(tab + "<" + tag + " "+attrs+ ">" + value + "</" + tag + ">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$		
	}
	
	public void writeRunTag(Run run, String report, CheckStatus compareStatus)throws IOException {
		String XMLAttrs = addAttribute("NAME", run.getName()); //$NON-NLS-1$
		XMLAttrs += addAttribute("PATH", run.getTestSuitePath()); //$NON-NLS-1$
		XMLAttrs += addAttribute("DATE", run.getDate().toString()); //$NON-NLS-1$
		CheckStatus status = run.getStatus();
		// Without a comparison, the run's own status becomes STATUS.
		if (compareStatus == null) {
			XMLAttrs += addCountersAttrs(status);
			XMLAttrs += addAttribute("STATUS", status.toString());
		}
		else {
			// KO from either side outranks INCONCLUSIVE, which outranks OK, because the KO check
			// runs last. For example, run OK with comparison INCONCLUSIVE gives INCONCLUSIVE, and
			// run INCONCLUSIVE with comparison KO gives KO.
			CheckStatus finalStatus = CheckStatus.OK;
			if (status.equals(CheckStatus.INCONCLUSIVE) || compareStatus.equals(CheckStatus.INCONCLUSIVE))
				finalStatus = CheckStatus.INCONCLUSIVE;
			if (status.equals(CheckStatus.KO) || compareStatus.equals(CheckStatus.KO))
				finalStatus = CheckStatus.KO;
			// The counters reflect only the run status, not the combined status.
			XMLAttrs += addCountersAttrs(status);
			XMLAttrs += addAttribute("RUN_STATUS", status.toString()); //$NON-NLS-1$
			XMLAttrs += addAttribute("COMPARISON_STATUS", compareStatus.toString()); //$NON-NLS-1$
			XMLAttrs += addAttribute("STATUS", finalStatus.toString()); //$NON-NLS-1$
		}
		// Attributes travel inside the opening-tag text, and the trailing space from addAttribute
		// leaves a space before the closing '>'.
		openTag(RUN_TAG + " " +XMLAttrs); //$NON-NLS-1$
		writeReportTag(report);
		writeCoverageResults(run);
		closeTag(RUN_TAG);
	}
	
	private void writeReportTag(String report) throws IOException{
		writeTag(REPORT_TAG, report, true);
	}
	
	public void writeLogTag(String logFile) throws IOException{
		writeTag(LOG_TAG, logFile, false);
	}
	
	/**
	 * Each attribute ends with a space so several can be concatenated directly. Example:
	 * NAME="a&amp;b" followed by a space.
	 */
	private String addAttribute(String key, String value) {
		return key+"=\""+escapeXml(value)+"\" ";
	}
	
	// escapes XML special characters; null is kept as is
	private String escapeXml(String value) {
		if (value == null)
			return null;
		// & must be replaced first; otherwise the ampersands of the later entities would be
		// escaped again, turning "<" into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				.replace("\"", "&quot;").replace("'", "&apos;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
	
	/**
	 * Must precede any run or log tag so that RUNS wraps the whole report.
	 */
	public void writeHeader() throws IOException {
		writeln(XML_VERSION);
		openTag(RUNS_TAG);
	}
	
	public void close() throws IOException {
		closeTag(RUNS_TAG);
		// Closing the writer flushes buffered output; skipping close can leave the file truncated
		// and without its closing RUNS tag.
		out.close();
	}	
	
	private void writeln(String str) throws IOException{
		if (out == null)
			throw new IOException("Report file could not be opened"); //$NON-NLS-1$
		out.write(str);
		out.newLine();
	}
	
	private long getStringDate() {
		return Calendar.getInstance().getTimeInMillis();
	}
	
	private String addCountersAttrs(CheckStatus status) {
		// OK, INCONCLUSIVE and KO each set exactly one counter, so KO gives PASSED="0"
		// INCONCLUSIVE="0" FAILED="1", while any other status leaves all three at zero.
		int nbOK = 0; int nbINC = 0;  int nbKO = 0;
		if (status.equals(CheckStatus.OK))
			nbOK ++;
		if (status.equals(CheckStatus.INCONCLUSIVE))
			nbINC ++;
		if (status.equals(CheckStatus.KO))
			nbKO ++;

		String attrCounters = addAttribute("PASSED", String.valueOf(nbOK)); //$NON-NLS-1$
		attrCounters += addAttribute("INCONCLUSIVE", String.valueOf(nbINC)); //$NON-NLS-1$
		attrCounters += addAttribute("FAILED", String.valueOf(nbKO)); //$NON-NLS-1$
		return attrCounters;
	}
	
	private void writeCoverageResults(Run run) throws IOException {
		int coveredBranch = 0;
		int branchNumber = 0;
		// Sums branches across all coverage results. For example, results 3 of 10 and 5 of 8 give
		// COVERED_BRANCH="8" BRANCH_NUMBER="18", and no results give zeros.
		for (final Iterator<CoverageResults> i = run.getCoverageResults().iterator(); i.hasNext(); ) {
			CoverageResults covResults = i.next();
			coveredBranch += covResults.getCoveredBranch().intValue();
			branchNumber += covResults.getBranchNumber().intValue();
		}
		String CovAttrs = addAttribute(COVERED_BRANCH, String.valueOf(coveredBranch));
		CovAttrs += addAttribute(COVERAGE_BRANCH, String.valueOf(branchNumber));
		// The empty value yields an element that carries only attributes.
		writeTag(COVERAGE_RESULT, CovAttrs, "", true); //$NON-NLS-1$
	}

}

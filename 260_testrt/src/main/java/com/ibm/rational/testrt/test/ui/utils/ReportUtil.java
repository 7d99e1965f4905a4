package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.run.TestSuiteCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Finds the report of a run: it stands beside the run's result file, with "test_report" where
 * the result has "test_results". Each answer is null when the run has no report yet.
 */
public class ReportUtil {

	private ReportUtil() {
	}

	/** The report of the run whose result is at that workspace path. */
	private static IFile getReport(String runPath) {
		if (runPath == null) return null;
		IFile report = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(runPath.replace("test_results", "test_report"))); //$NON-NLS-1$ //$NON-NLS-2$
		return report.exists() ? report : null;
	}

	/** The report of a test campaign's run. */
	public static IFile getTestSuiteReportFileName(String runPath) {
		return getReport(runPath);
	}

	/** The report of a test suite's run. */
	public static IFile getTestHarnessReportFileName(String runPath) {
		return getReport(runPath);
	}

	/** The report of the test suite's run that the selection holds first. */
	public static IFile getTestHarnessReportFileName(ISelection selection) {
		Object first = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		return first instanceof TestSuiteCallResult ? getReport(((TestSuiteCallResult) first).getRunPath()) : null;
	}

	public static IFile getReportFileName(TestSuiteRunIndex run) {
		return getReport(run.getRunPath());
	}

	/** The report of the run that the selection holds first. */
	public static IFile getReportFileName(ISelection selection) {
		Object first = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		return first instanceof TestSuiteRunIndex ? getReportFileName((TestSuiteRunIndex) first) : null;
	}

	/** A date as the run lists show it. */
	public static String getDateStr(long date) {
		return DateFormat.getDateTimeInstance().format(new Date(date)).replace(",", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

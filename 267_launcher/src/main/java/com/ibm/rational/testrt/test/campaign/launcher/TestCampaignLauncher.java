/*
 * Runs a list of test campaign files one after another and keeps one status that every entry
 * updates. LaunchCampaign resolves each path against the workspace root and requires the project
 * to have the TestRT nature. It loads the model and, for a TestCampaign, runs the calls marked for
 * build through LaunchTestCampaign inside an Eclipse job that it joins before going on. Invalid
 * paths and load failures set the status to KO, and writeConclusion prints the totals at the end.
 */
package com.ibm.rational.testrt.test.campaign.launcher;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.report.XMLTestSuiteReportGenerator;
import com.ibm.rational.testrt.test.run.LaunchTestCampaign;
import com.ibm.rational.testrt.test.run.TestCampaignStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

public class TestCampaignLauncher {
    /**
     * Used only to rewrite backslashes and add a leading slash when a path that was not found is
     * reported.
     */
    private static String	PATH_DELIMITER = "/";
    /**
     * Reassigned inside each job with that campaign's result; a KO that an earlier entry set is
     * kept.
     */
    private TestCampaignStatus 	_test_suite_build_status = new TestCampaignStatus();
    /**
     * Resolves each entry to a workspace file and gives the absolute location shown in not-found
     * messages.
     */
    private IWorkspaceRoot	_root;
    private boolean		_xml_reports;
    
    public TestCampaignLauncher(IWorkspaceRoot root, boolean xml_reports)
    {
	_root = root;
	_xml_reports = xml_reports;
    }

    /**
     * An empty list returns KO at once, without setting batch mode or printing a conclusion.
     */
    public TestCampaignStatus LaunchCampaign(List<String> tsList)
    {
	if (tsList.isEmpty())
	{
	    TestLaunchers.printLogFile(MSG.NO_TESTSUITE);
	    _test_suite_build_status.setStatus(CheckStatus.KO);

	    return _test_suite_build_status;
	}

	TestLaunchers.printLogFile(NLS.bind(MSG.BIN_DIR, TestRT.getBinaryDir()));
	TestLaunchers.printLogFile("---");

	// We set some parameters for the log file and the launcher
	TestRT.setVerboseMode(true);
	// These global TestRT settings are set before any entry runs, so every campaign launched below
	// sees batch mode.
	TestRT.setBatchMode(true);

	// We browse the entries and find out which ones are valid
	for (Iterator<String> iterator = tsList.iterator(); iterator.hasNext();) 
	{
	    String tsPath = iterator.next();
	    // A path of exactly one segment names a project rather than a file, so it goes to the
	    // not-found branch; for example "prj/suite.test_suite" has two segments and is looked up.
	    IPath p = new Path(tsPath);
		    
	    // If the path is valid and the path correspond to a test suite
	    // we can launch it
	    if ((p.segmentCount() != 1) && (_root.getFile(p).exists()))
	    {
		final IFile testSuite = _root.getFile(p);
		
		// First we check that the project has the TestRT project nature
		
		try{
		    // A project without the nature stops the whole list at this entry and returns KO with
		    // no conclusion printed. A CoreException here is only logged, and loading goes ahead.
		    if (! testSuite.getProject().hasNature("com.ibm.rational.testrt.nature"))
		    {
			TestLaunchers.printLogFile(MSG.TESTRT_CONFIG_NOT_FOUND);
			_test_suite_build_status.setStatus(CheckStatus.KO);
			return _test_suite_build_status;
		    }
		} catch (CoreException ce)
		{
		    Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, ce);
		}
		
		// We load it
		try
		{
		    // Resources that load but are not a TestCampaign are skipped with no message and leave
		    // the status unchanged.
		    TestResource res = ModelAccess.load(testSuite, true);

		    if (res instanceof TestCampaign)
		    {
			TestCampaign tc = (TestCampaign) res;
			final ArrayList<TestSuiteCall> testSuiteCalls = new ArrayList<TestSuiteCall>();

			// Only the calls marked for build are kept
			for (Iterator iterator2 = tc.getCalls().iterator(); iterator2.hasNext();) 
			{
			    TestSuiteCall tsc = (TestSuiteCall) iterator2.next();
			    // Only calls flagged for build are passed to the launcher; a campaign with none
			    // still runs the job with an empty list.
			    if (tsc.getIsBuild())
				testSuiteCalls.add(tsc);
			}
			
			// We launch the build and run of the selected test suites in a job
			final LaunchTestCampaign ltc = new LaunchTestCampaign();
			
			Job job = new Job(MSG.JOB_TITLE) 
			{
			    @Override
			    protected IStatus run(IProgressMonitor monitor) 
			    {
				TestLaunchers.printLogFile(NLS.bind(MSG.LAUNCH_TEST_SUITE, testSuite.getFullPath()));
				
				XMLTestSuiteReportGenerator tsReportGenerator = null;
				try
				{
				    tsReportGenerator = new XMLTestSuiteReportGenerator(testSuite);
				    tsReportGenerator.writeHeader();
				    tsReportGenerator.writeLogTag(TestRT.getBatchModeLogFile());
				    // Drops the last extension, so "suite.test_suite" gives "suite".
				    String testSuiteBaseName = testSuite.getName().substring(0, testSuite.getName().lastIndexOf("."));    
				    // The KO flag is read before the field is replaced by launch's result and is
				    // set again afterwards, so an earlier failure survives. Only that flag carries
				    // over, not the earlier counts.
				    boolean failed = CheckStatus.KO.equals(_test_suite_build_status.getStatus());
				    _test_suite_build_status = ltc.launch(testSuiteCalls, testSuiteBaseName, monitor, tsReportGenerator, _xml_reports);
				    if (failed)
					_test_suite_build_status.setStatus(CheckStatus.KO);
				    
				    return Status.OK_STATUS;
				}
				catch (IOException ioe)
				{
				    // The job still returns OK_STATUS below; the failure shows only through the KO
				    // status, because the caller never reads the job result.
				    Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, ioe);
				    _test_suite_build_status.setStatus(CheckStatus.KO);
				}
				finally
				{
				    // The generator is closed even when writing fails; an error on close is
				    // logged, not rethrown.
				    if (tsReportGenerator != null)
				    {
					try
					{
					    tsReportGenerator.close();
					}
					catch (Exception e)
					{
					    Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
					}
				    }
				}
				return Status.OK_STATUS;
			    }
			    
			};
			job.schedule();
			try
			{
			    // Joining blocks until the job ends, so entries run one at a time and the shared
			    // status is final before the next entry reads it. An interrupt is logged and the
			    // loop carries on.
			    job.join();
			} catch (InterruptedException e)
			{
			    Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
			}
		    }
		} catch (IOException ioe)
		{
		    Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, ioe);
		    _test_suite_build_status.setStatus(CheckStatus.KO);
		}
	    } else 
	    {
		// Path is not valid, report it
		tsPath = tsPath.replaceAll("\\\\", PATH_DELIMITER);
		// For example "prj\\a.test_suite" becomes "/prj/a.test_suite", which is appended to the
		// workspace location.
		if (!tsPath.startsWith(PATH_DELIMITER))  tsPath = PATH_DELIMITER + tsPath;
		
		TestLaunchers.printLogFile(NLS.bind(MSG.TESTSUITE_NOT_FOUND, _root.getLocation().toString() + tsPath));
		_test_suite_build_status.setStatus(CheckStatus.KO);
	    }
	}
	writeConclusion();
	return _test_suite_build_status;
    }

    /**
     * Write the final report of the test campaign
     */
    private void writeConclusion()
    {
	// The total test count is passed as the second bind argument for each of the passed,
	// inconclusive and failed counts.
	int testNumber = _test_suite_build_status.getTestNumber();

	TestLaunchers.printLogFile("-------------------------------------------");
	TestLaunchers.printLogFile(NLS.bind(MSG.TESTSUITE_STATUS, _test_suite_build_status.getStatus()));
	TestLaunchers.printLogFile(NLS.bind(MSG.TEST_PASSED, _test_suite_build_status.getTestPassed(), testNumber));
	TestLaunchers.printLogFile(NLS.bind(MSG.TEST_INCONCLUSIVE, _test_suite_build_status.getTestInconclusive(), testNumber));
	TestLaunchers.printLogFile(NLS.bind(MSG.TEST_FAILED, _test_suite_build_status.getTestFailed(), testNumber));
	TestLaunchers.printLogFile("-------------------------------------------");

    }
}

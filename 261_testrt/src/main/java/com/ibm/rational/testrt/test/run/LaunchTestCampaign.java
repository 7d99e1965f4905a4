package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.core.TestRTTestCore;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.report.FilterEngine;
import com.ibm.rational.testrt.test.report.XMLGenerator;
import com.ibm.rational.testrt.test.report.XMLTestSuiteReportGenerator;
import com.ibm.rational.testrt.util.QAFileUtil;
import com.ibm.rational.testrt.util.ReportGeneration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.emf.common.util.EMap;

/**
 * Run a test campaign.
 */
public class LaunchTestCampaign
{
	// Listeners
	private List<IJobChangeListener> listeners;

	/**
	 * The list is created on first add. The same listener can be added more than once, and each
	 * remove takes out one occurrence.
	 */
	public void addJobChangeListener(final IJobChangeListener listener)
	{
		if (listeners == null) 
			listeners = new ArrayList<IJobChangeListener>();
		listeners.add(listener);
	}

	/**
	 * With no listener ever added, there is nothing to remove and this does nothing.
	 */
	public void removeJobChangeListener(final IJobChangeListener listener)
	{
		if (listeners == null)
			return;
		listeners.remove(listener);
	}

	// Fields
	private IFile				xfile				= null;
	private Run 		_currentRun;
	private XMLGenerator 		_generator;
	private String				_comparisonReport;

	
	
	
	/**
	 * Launch a test campaign, i.e. a list of test suite calls.
	 * 
	 * @param testSuiteCalls the list of test suite calls that compose the campaign.
	 * @param xmlReports a flag indicating whether the tool reports must be generated in batch mode.
	 */
	public TestCampaignStatus launch (List<TestSuiteCall> testSuiteCalls, String name, IProgressMonitor monitor,
			XMLTestSuiteReportGenerator generator, boolean xmlReports)
	{
		// Status of Batch report
		TestCampaignStatus build_status = new TestCampaignStatus();

		// Retrieve the launch configurations that must be executed.
		// We store a list of TestCampaignLaunchItem that hold the launchConfiguration.
		ArrayList<TestCampaignLaunchItem> items = new ArrayList<TestCampaignLaunchItem>();
		// Each call yields up to two items, in this order: its own configuration, then its
		// compare-with configuration. A compare item diffs against whatever item was launched just
		// before it. Calls whose configuration cannot be found are left out.
		Iterator<TestSuiteCall> tscIterator = testSuiteCalls.iterator();
		while (tscIterator.hasNext())
		{
			TestSuiteCall tsc = tscIterator.next();
			// Find launch configuration to execute NOTE: Mode = "run"
			ILaunchConfiguration config = LaunchUtil.findLaunchConfigurationByName(tsc.getTestSuite(),tsc.getConfiguration(),"run");
			if (config != null)
			{
				items.add(new TestCampaignLaunchItem(config, tsc,false));
			}
			if (tsc.getIsCompare())
			{
				// The configuration to compare with is found by its name (TestSuiteCall.compare_with)
				// and is then run through the normal launch process.
				ILaunchConfiguration configToCompareWith = LaunchUtil.findLaunchConfigurationByName(tsc.getTestSuite(),
						tsc.getCompareWith(), "run");
				if (configToCompareWith != null)
					items.add(new TestCampaignLaunchItem(configToCompareWith, tsc, true));
			}
		}
		// If we didn't find any launch configuration, then notify with KO status.
		if (items.isEmpty())
		{
			// Nothing is launched when no configuration was found for any call.
			build_status.setStatus(CheckStatus.KO);
			return build_status;
		}
		
		// Execute the configurations that have been found
		try {
			// The previous result file carries over between iterations, so a compare item sees the
			// run that was launched immediately before it.
			IFile currentResultFile = null;
			String currentXMLFile = null;
			IFile previousResultFile = null;

			//	Start without an overriding configuration
			LaunchTestSuite.OverrideConfiguration(null);
			// For each item, first execute the launch configuration.
			Iterator<TestCampaignLaunchItem> itemIterator = items.iterator();
			while (itemIterator.hasNext())
			{
				TestCampaignLaunchItem current = itemIterator.next();
				
				// The configuration name selects the build output folder inside the test suite's
				// project.
				String cfName = current.getConfig().getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME","");
				IFolder f = current.getTestSuiteCall().getTestSuite().getIFile().getProject().getFolder(cfName);
				TestRTMBuild.getDefault().setOutputFolder(f);
				
				//	In order to launch the specific configurations with the
				//	TDP we need to have the values here
				overrideConfigurationValues(current);
				
				// Launch the Launch configuration.
				current.getConfig().launch("run",monitor);
				// Once the result file has been generated, generate the report in XML.
				currentResultFile = RunAccess.getLastRunFile(current.getTestSuiteCall());
				CheckStatus status = null;
				
				// Compare items get a status from the diff. Other items leave it null, so the run
				// tag gets no comparison status.
				if (current.getCompareMode())
				{
					//	We need to reset in order to have the TDP of the configuration
					LaunchTestSuite.OverrideConfiguration(null);
					// When either run produced no result file, no diff is made and the XML file
					// from the previous iteration is reused.
					if (currentResultFile != null && previousResultFile != null)
					{
						// Generate the reports of both runs in compare mode, keeping the run
						//	being checked as the current run, then compare them line by line.
						String currentReportFile= generateXMLReport (currentResultFile,true);
						// generateXMLReport replaces _currentRun. Restoring it keeps the run tag,
						// the counters and the comparison report name on the compare run.
						Run savedRun = _currentRun;
						String previousReportFile = generateXMLReport (previousResultFile,true);
						_currentRun = savedRun;
						// Lines are copied from the second argument's report. The first argument's
						// obtained value is added to those lines, and the output goes next to the
						// first argument.
						status = makeDiff (currentReportFile,previousReportFile);
						currentXMLFile = _comparisonReport;
						// The comparison path is built with File.separator, so it is turned into
						// forward slashes for the batch report.
						currentXMLFile = currentXMLFile.replaceAll("\\\\","/");
					}
				}
				else
				{
					currentXMLFile = generateXMLReport (currentResultFile,false);
					refreshLocalFile (currentXMLFile);
				}
				
				// Keep in mind the previous here: this is used in the case of compare
				previousResultFile = currentResultFile;
				
				if (TestRT.isBatchMode())
				{
					// We now have all we need: run status and run name to build the report.
					// Batch report file generation
					generator.writeRunTag(_currentRun,currentXMLFile, status);
                    // Counters are counted only in batch mode.
                    if (_currentRun.getStatus().equals(CheckStatus.OK))
                    	build_status.addTestPassed();
                    if (_currentRun.getStatus().equals(CheckStatus.INCONCLUSIVE))
                    	build_status.addTestInconclusive();
					if (_currentRun.getStatus().equals(CheckStatus.KO))
						build_status.addTestFailed();
					// A KO campaign status is never overwritten. For example, runs OK,
					// INCONCLUSIVE, KO, OK end as KO, while OK, KO, INCONCLUSIVE also stays KO.
					if (!_currentRun.getStatus().equals(CheckStatus.OK) && !build_status.getStatus().equals(CheckStatus.KO))
						build_status.setStatus(_currentRun.getStatus());
					// Report generation
					if (xmlReports)
					{
						IFile runFile = _currentRun.getIFile();
						IProject prj = runFile.getProject();
						// This is the location of the project's parent joined to the workspace
						// path. For example, project location /ws/P and full path
						// /P/cfg/r.test_results give /ws/P/cfg/r.test_results.
						String file = prj.getLocation().removeLastSegments(1).toPortableString() + runFile.getFullPath().toPortableString();
						// Generate in same directory as the test results
						String baseName = file.replace("test_results","") ;
						HashMap<String, Boolean> map = ReportGeneration.getAvailableTools (runFile);
						if (map.get("COVERAGE"))
							ReportGeneration.generateCoverageReport(baseName,ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_COVERAGE),runFile);
						if (map.get("PURIFY"))
							ReportGeneration.generateMemproReport(baseName,ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_MEMPRO),runFile);
						if (map.get("QUANTIFY"))
							ReportGeneration.generatePerfproReport(baseName,ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_PERFPRO),runFile);
					}
				}
			}	
		}
		catch (Exception e)
		{
			// Reset the build output folder upon exceptions
			TestRTMBuild.getDefault().setOutputFolder(null);
			// Any exception ends the campaign; the items not yet launched are skipped, the
			// counts gathered so far are returned, and the campaign status is KO.
			build_status.setStatus(CheckStatus.KO);
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		// The output folder is reset whether or not an exception occurred.
		TestRTMBuild.getDefault().setOutputFolder(null);
		return build_status;
	}

	/**
	 * Override the configuration values
	 * @param current
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private void overrideConfigurationValues(TestCampaignLaunchItem current) throws Exception
	{
		// Only compare items install an override. Normal items run with the override cleared, at
		// the start or after the previous compare item.
		ILaunchConfiguration cfg = current.getConfig();
		String val = cfg.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", "");
		ICProject prj = TestRTMBuild.getDefault().getCProject((current.getTestSuiteCall().getTestSuite().getIFile()).getProject());
		IConfiguration cconfig = TestRTMBuild.getDefault().getConfiguration(prj,val);
		QAConfiguration trtconfig = TestRTMBuild.getDefault().getQAConfiguration(cconfig);
		// The flags map is edited and written back into the same configuration object.
		executionFlagsMap = (Map <String,Object>) trtconfig.property("executionFlag");
		if (current.getCompareMode())
		{
			overrideExecutionFlagsMap = current.getTestSuiteCall().getOverrideCompareWith();
			if (executionFlagsMap != null && overrideExecutionFlagsMap != null)
			{
				OverrideValue ovr = overrideExecutionFlagsMap.get("targetName");
				// The target package is replaced only when targetName is marked as overridden.
				if (ovr != null && ovr.getIsOverrided())
				{
					QATargetPackage tdp = TestRT.getTargetPackageByName(ovr.getValue());
					trtconfig.setTDP(tdp);
				}
				putOverridenValue("COVERAGE");
				putOverridenValue("PURIFY");
				putOverridenValue("QUANTIFY");
				putOverridenValue("TRACE");
				putOverridenValue("METRIC");
				putOverridenValue("MISRA");
				trtconfig.setProperty("executionFlag",executionFlagsMap);
				// The override stays in force for the next launch and is cleared again once that
				// launch returns.
				LaunchTestSuite.OverrideConfiguration(trtconfig);
			}
		}
	}
	/**
	 * An overridden flag is stored as "1" when its value parses as true, and as "0" otherwise. For
	 * example, "TRUE" gives "1" and "yes" gives "0". Flags that are not overridden keep their
	 * value.
	 */
	private void putOverridenValue(String key)
	{
		OverrideValue ovr = overrideExecutionFlagsMap.get(key);
		if (ovr != null && ovr.getIsOverrided())
			executionFlagsMap.put(key,Boolean.parseBoolean(ovr.getValue()) ? "1" : "0");
	}
	
	// Private fields
	private Map <String,Object> executionFlagsMap = null;
	private EMap<String, OverrideValue> overrideExecutionFlagsMap = null;
	
	/**
	 * Side effect: this sets _currentRun to the run loaded from resultFile and _generator to a new
	 * generator.
	 */
	private String generateXMLReport (IFile resultFile, boolean compareMode) throws Exception
	{
		// Filter engine parameters
		FilterEngine filterengine = new FilterEngine();
		String xsl = "testsuite_report.xsl";
		// XSL file is used to generate report
		_generator = new XMLGenerator(filterengine, "1.0", "utf-8",compareMode);

		// Report generation
		_currentRun = (Run) ModelAccess.load(resultFile);
        IProject project = _currentRun.getIFile().getProject();
		// "test_results" is replaced by "test_report" anywhere in the path. For example,
		// /P/cfg/r.test_results becomes <parent of project location>/P/cfg/r.test_report.
		String file = project.getLocation().removeLastSegments(1).toPortableString() + resultFile.getFullPath().toPortableString().replace("test_results","test_report");
		_generator.generateXML(_currentRun, file, xsl);
		IFile iFile = ResourcesPlugin.getWorkspace ().getRoot ().getFileForLocation (new Path (file));
		// The stylesheet is copied next to the report so the report can reference it by file name.
		addXslFile (xsl,iFile);
		return file;
	}
	
	/**
	 * Both input files are reversed in place and deleted at the end. Only the comparison report,
	 * reversed back into normal order, remains.
	 */
	private CheckStatus makeDiff (String previousXMLFile, String currentXMLFile) throws Exception
	{
		CheckStatus status = CheckStatus.OK;
        
    	// reverse the lines in the files
    	reverseFile (currentXMLFile);
		reverseFile (previousXMLFile);


		BufferedReader currentBR = null;
		BufferedReader previousBR = null;
		PrintWriter pw = null;
		try
		{
		//	Read in the opened files
		InputStream currentIS = new FileInputStream(currentXMLFile);
		InputStreamReader currentISR = new InputStreamReader(currentIS);
		currentBR = new BufferedReader(currentISR);
		InputStream previousIS = new FileInputStream(previousXMLFile);
		InputStreamReader previousISR = new InputStreamReader(previousIS);
		previousBR = new BufferedReader(previousISR);

    	// The comparison is written to previousXMLFile+"_comparison"
		FileWriter fw = new FileWriter(previousXMLFile+"_comparison");
		BufferedWriter bw = new BufferedWriter(fw);
		pw = new PrintWriter (bw);

		//	The algorithm is as follows: blah* VB blah* CBB blah* TCCRB blah* TSPB blah*
		//	Where VB is a variable line, the CBB is CHECKBLOCK_RESULT, TCCRB is TESTCASE_CALL_RESULT and TSPB is TESTSUITE_PATH
		//
		//	When a VB in the file is different than the one in the previous file then we
		//	hold on to that state in order to be able to change the status on the
		//	CBB line when it shows up.  The same with the next TCCRB, and then again the TSPB
		
		String currentXMLLine = null;
		String previousXMLLine = null;
		boolean varComparisonFailed = false;
		boolean cbComparisonFailed = false;
		boolean tcComparisonFailed = false;

		while (true)
		{
			// Lines are paired by position only, so a line added in one file shifts every later
			// pairing.
			if ((currentXMLLine = currentBR.readLine()) == null)
				break;
			// Once the other file runs out, the remaining lines are written and flagged as a
			// difference.
			if ((previousXMLLine = previousBR.readLine()) == null)
			{
				pw.println(currentXMLLine);
				status = CheckStatus.KO;
				continue;
			}
			// Lines that differ elsewhere but have equal obtained values, including both lacking
			// one, are written unchanged and do not affect the status.
			if (!currentXMLLine.equals(previousXMLLine))
			{	
				//	Only a different obtained value is flagged as a difference
				String previousValue = getObtainedValue (previousXMLLine);
				if (!getObtainedValue(currentXMLLine).equals(previousValue)) 
				{
					pw.println(addDiffValue(currentXMLLine, previousValue));
					varComparisonFailed = true;
					status = CheckStatus.KO;
				}
				else
					pw.println (currentXMLLine);
			}
			else if (varComparisonFailed && currentXMLLine.contains("CHECKBLOCK_RESULT"))
			{
				pw.println(setFailedStatus(currentXMLLine));
				varComparisonFailed = false;
				cbComparisonFailed = true;
			}
			else if (cbComparisonFailed && currentXMLLine.contains("TESTCASE_CALL_RESULT"))
			{
				pw.println(setFailedStatus(currentXMLLine));
				cbComparisonFailed = false;
				tcComparisonFailed = true;
			}
			else if (tcComparisonFailed && currentXMLLine.contains("TESTSUITE_PATH"))
			{
				pw.println(setFailedStatus(currentXMLLine));
				tcComparisonFailed = false;
			}
			else
				pw.println(currentXMLLine);
		}
		}
		finally
		{
			if (currentBR != null)
				currentBR.close();
			if (previousBR != null)
				previousBR.close();
			if (pw != null)
				pw.close();
		}
		cleanAndRefreshNavigator (currentXMLFile,previousXMLFile);
		return status;
	}
	/**
	 * The whole file is held in memory and rewritten. Reversing twice restores the original order.
	 */
	private void reverseFile (String file) throws Exception
	{
		InputStream is = new FileInputStream(file);
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader input = new BufferedReader(isr);
		List<String> list = new ArrayList<String>();
		String line;
    	while((line = input.readLine()) != null)
    		list.add(line);
    	input.close();

    	File f = new File(file);
    	f.delete();
    	Collections.reverse(list);

    	FileWriter fw = new FileWriter(file);
    	BufferedWriter bw = new BufferedWriter(fw);
    	PrintWriter pw = new PrintWriter (bw);

    	for(String i : list)
    		pw.println(i);
    	pw.close();
	}
	/**
	 * The value keeps its quotes, e.g. OBTAINED_VALUE="12" gives "\"12\"". An empty or missing
	 * value gives "", so those two cases compare equal.
	 */
	private String getObtainedValue (String line)
	{
		Pattern pattern = Pattern.compile("OBTAINED_VALUE=(\"[^\"]+\")");
		Matcher matcher = null;
		matcher = pattern.matcher(line);
		String value = "";
		if (matcher.find())
			value = matcher.group(1);
		return value;
	}
	/**
	 * For example, OBTAINED_VALUE="3" with diffValue "\"4\"" becomes OBTAINED_VALUE="3"
	 * OBTAINED_VALUE_COMPARE="4", and the line's status is set to KO.
	 */
	private String addDiffValue (String line, String diffValue)
	{
		Pattern pattern = Pattern.compile("OBTAINED_VALUE=\"[^\"]+\"");
		Matcher matcher = null;
		matcher = pattern.matcher(line);
		String newLine = line;
		if (matcher.find())
		{
			newLine = matcher.replaceAll( Matcher.quoteReplacement(matcher.group(0) + " " + "OBTAINED_VALUE_COMPARE" + "=" + diffValue));
			newLine = setFailedStatus (newLine);
		}
		return newLine;
	}
	/**
	 * Every STATUS="..." in the line becomes STATUS="KO". A line without one is returned
	 * unchanged.
	 */
	private String setFailedStatus (String line)
	{
		Pattern pattern = Pattern.compile("STATUS=\"[^\"]+\"");
		Matcher matcher = null;
		matcher = pattern.matcher(line);
		String newLine = line;
		if (matcher.find())
			newLine = matcher.replaceAll("STATUS=\"KO\"");
		return newLine;
	}
	private void cleanAndRefreshNavigator (String currentXMLFile, String previousXMLFile) throws Exception
	{
		// Remove the intermediate report files and refresh the workspace
		File f1 = new File(currentXMLFile);
		File f2 = new File(previousXMLFile);
		f1.delete();
		f2.delete();
    	refreshLocalFile (currentXMLFile);
    	refreshLocalFile (previousXMLFile);
    	// Rename the comparison file to the report name
        String reportFileName = _currentRun.getName() + "." + _currentRun.getDate().getTime();
		_comparisonReport = f2.getParent() + File.separator + reportFileName + "." + "test_report";
		File fin = new File(previousXMLFile+"_comparison");
    	File fout = new File(_comparisonReport);
    	fin.renameTo(fout);
    	reverseFile (_comparisonReport);
    	refreshLocalFile (_comparisonReport);
	}
	
	private void addXslFile (String xsl, IFile file) throws Exception
	{
	    // Only the first stylesheet found under xsl/ in the plug-in bundle is used.
	    URL [] xslURL = FileLocator.findEntries(TestRTTestCore.getDefault().getBundle(), new Path("xsl/" + xsl));
	    String xslPath = FileLocator.toFileURL(xslURL[0]).getPath();
	    File xslFile = new File (xslPath);
	    xfile = file.getParent().getFile(new Path(xslFile.getName()));
	    QAFileUtil.copyFile (xslPath,xfile.getLocation().toPortableString());
	    xfile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}
	
	/**
	 * The path must map to a workspace file for the refresh to happen.
	 */
	private void refreshLocalFile (String file) throws Exception
	{
		IFile freport = ResourcesPlugin.getWorkspace ().getRoot ().getFileForLocation (new Path (file));
    	freport.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}
}

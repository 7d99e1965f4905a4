package com.ibm.rational.testrt.test.campaign.launcher;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.test.run.LaunchApplication;
import com.ibm.rational.testrt.test.run.TestCampaignStatus;
import com.ibm.rational.testrt.util.ReportGeneration;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.osgi.util.NLS;

/**
 * Runs one binary per project and adds each outcome to a single status kept across calls, which
 * writeConclusion then reports.
 */
public class TestApplicationLauncher {
    /**
     * One status object is shared by every LaunchApplication call, so the pass, inconclusive and
     * fail counters add up over all projects.
     */
    private TestCampaignStatus 	_app_build_status = new TestCampaignStatus();
    private boolean		_xml_reports;

    /**
     * The root is not kept; only the XML report flag is stored.
     */
    public TestApplicationLauncher(IWorkspaceRoot root, boolean xml_reports)
    {
	_xml_reports = xml_reports;
    }
    
    /**
     * Run an application from an IProject object
     * The first binary of the project is run, unless another binary has the same base name as the project
     * @param prj
     * @return the run status
     */
    public TestCampaignStatus LaunchApplication(IProject prj)
    {
	// Each call resets the overall status to OK unless an earlier project already set it to KO,
	// while the counters keep their previous values.
	if (!CheckStatus.KO.equals(_app_build_status.getStatus()))
	    _app_build_status.setStatus(CheckStatus.OK);
	try
	{
	    ICProject project = TestRTMBuild.getDefault().getCProject(prj);
	    IBinary[] binaries = project.getBinaryContainer().getBinaries();
	    
	    // Select the binary to run, preferring the one named after the project
	    IBinary bin = null;
	    // The first binary is taken by default, and any later binary whose base name equals the
	    // project name replaces it, so the last such match wins.
	    for (int i=0;i < binaries.length; i++) {
		if (bin == null) {
		    bin = binaries[i];
		} else {
		    // Strips the final extension only, e.g. "demo.exe" gives "demo" and "demo.v2.exe"
		    // gives "demo.v2"; a name without a dot is unchanged.
		    String binBaseName = binaries[i].getElementName().replaceAll("\\.\\w*$", "");
		    if (binBaseName.equals(project.getElementName()))
			bin = binaries [i];
		}
	    }
	    
	    if (bin != null)
	    {
		String binName = bin.getElementName();
    		TestLaunchers.printLogFile(NLS.bind(MSG.RUNNING_APP, binName));

		// If there is, we get the launch configuration for it
		ILaunchConfiguration config = findLaunchConfiguration(bin, "run");
		// A null configuration means none could be created or several matched, and then nothing is
		// run or counted.
		if(config!=null){
		    
		    // We schedule it in a job
		    Job job = new Job(MSG.RUNNING_APP_TASKNAME) {
			@Override
			protected IStatus run(IProgressMonitor monitor) 
			{
			    try
			    {
				// we launch the run
				monitor.beginTask("",5);
				// One of five units is reported before the launch, and the launch receives the
				// same monitor.
				monitor.worked(1);
				config.launch("run", monitor);
				
				if (_xml_reports)
				{
				    TestLaunchers.printLogFile(MSG.GENERATING_XML);
				    
				    // The run file comes from a static getter, so it refers to the run that just
				    // finished in this job.
				    IFile runFile = LaunchApplication.getRunFile();
				    HashMap <String,Boolean> map = ReportGeneration.getAvailableTools(runFile);
				    
				    IProject prj = runFile.getProject(); 
				    // Assumes the project sits directly under its location's parent, e.g. location
				    // "/ws/demo" plus "/demo/out/a.testapp_results" gives
				    // "/ws/demo/out/a.testapp_results".
				    String file = prj.getLocation().removeLastSegments(1).toPortableString() + runFile.getFullPath().toPortableString();
				    // Removes every occurrence of the marker, e.g.
				    // "/ws/demo/out/a.testapp_results" gives "/ws/demo/out/a.", which is used as
				    // the report base name.
				    String baseName = file.replace("testapp_results", "");
				    
				    // Each available tool key selects one report: COVERAGE for coverage, PURIFY
				    // for memory and QUANTIFY for performance.
				    if (map.get("COVERAGE"))
					ReportGeneration.generateCoverageReport(baseName, ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_COVERAGE), runFile);
				    if (map.get("PURIFY"))
					ReportGeneration.generateMemproReport(baseName, ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_MEMPRO), runFile);
				    if (map.get("QUANTIFY"))
					ReportGeneration.generatePerfproReport(baseName, ReportGeneration.getXslFile(TestRT.DEFAULT_XSL_PERFPRO), runFile);
				}
				
				monitor.done();
				return Status.OK_STATUS;
			    } catch (CoreException e)
			    {
				TestLaunchers.printLogFile(MSG.RUNNING_APP_KO);
				Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				_app_build_status.addTestInconclusive();
				// A failed launch is counted as inconclusive and the job ends with a cancel
				// status.
				return Status.CANCEL_STATUS;
			    }
			}
		    };
		    
		    // Joining right after scheduling blocks the caller until the run ends, so projects run
		    // one after another.
		    job.schedule();
		    try
		    {
			job.join();
			IStatus result = job.getResult();
			if (result != null && result.isOK())
			{
			    TestLaunchers.printLogFile(MSG.RUNNING_APP_OK);
			    _app_build_status.addTestPassed();
			}
		    } catch (InterruptedException e)
		    {
			Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
		    }
		}
	    } else 
	    {
		// There are no binaries in the project, report the error
		TestLaunchers.printLogFile(NLS.bind(MSG.EXE_NOT_FOUND, prj.getName()));
		TestLaunchers.printLogFile(MSG.RUNNING_APP_KO);
		// A project with no binary sets the overall status to KO and counts one failure.
		_app_build_status.setStatus(CheckStatus.KO);
		_app_build_status.addTestFailed();
	    }
	} catch (CoreException e)
	{
	    // A failure to read the project or its binaries is logged and leaves the status unchanged.
	    TestLaunchers.printLogFile(MSG.RUNNING_APP_KO);
	    Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
	}
	
	return _app_build_status;
    }
    
    /* -------------------------------------------*/
    /* Launch configuration related functions     */
    /* -------------------------------------------*/

    /**
     * Gets the launch configuration type
     *
     * @return ILaunchConfigurationType
     */
    protected ILaunchConfigurationType getRTLaunchConfigType() {
	// The id must match a registered launch configuration type; the manager returns null for an
	// unknown id.
	return getLaunchManager().
	getLaunchConfigurationType("com.ibm.rational.testrt.test.core.run.LaunchApplication"); //$NON-NLS-1$
    }

    /**
     * Returns the manager for the launch configuration
     */
    protected ILaunchManager getLaunchManager() {
	return DebugPlugin.getDefault().getLaunchManager();
    }


    /**
     * Creates a new launch configuration
     */
    private ILaunchConfiguration createConfiguration(IBinary app, String configName) {
	// Saves a new configuration with a unique name based on the binary, and returns null if any
	// step throws.
	ILaunchConfiguration config = null;
	try
	{              
	    ILaunchConfigurationType configType = this.getRTLaunchConfigType();
	    // A null container stores the configuration locally in the workspace metadata rather than
	    // as a project file.
	    ILaunchConfigurationWorkingCopy wc = configType.newInstance(null, getLaunchManager().generateUniqueLaunchConfigurationNameFrom(app.getElementName()));
	    // The binary is referred to by its workspace path, which findLaunchConfiguration later
	    // compares against.
	    wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", app.getResource().getFullPath().toPortableString());
	    wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", configName);
	    wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_FILE", "");
	    wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_USE_DEFAULTS", true);
	    wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_OVERRIDE", false);
	    wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_LOCATION", ""); //$NON-NLS-1$
	    config = wc.doSave();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return config;
    }

    /**
     * Find the launch configuration associated in the workspace with this project
     * If there is no launch configuration in the workspace, we create it on the fly
     * If there is more than one, no configuration is returned and nothing is launched
     * 
     * @param app IBinary
     * @param mode
     * @return ILaunchConfiguration
     */
    protected ILaunchConfiguration findLaunchConfiguration(IBinary app, String mode) 
    {
	// Selects configurations of the run type whose config name matches the project's build
	// configuration and whose test file is this binary.
	ILaunchConfiguration configuration= null;
	ILaunchConfigurationType configType = getRTLaunchConfigType();

	List <ILaunchConfiguration> configs = new Vector <ILaunchConfiguration>();
	IConfiguration conf;
	try
	{
	    ICProject prj = app.getCProject();
	    conf = TestRTMBuild.getDefault().getConfiguration(prj);
	    // Without a build configuration there is nothing to match against, so nothing is launched.
	    if (conf == null)
		return null;
	    ILaunchConfiguration[] configurations= DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(configType);
	    
	    for (ILaunchConfiguration config: configurations)
	    {
		String val = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", ""); //$NON-NLS-1$
		if (val.equals(conf.getName()))
		{
			String ts = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", ""); //$NON-NLS-1$
    			Path tsPath = new Path(ts);
    			if (tsPath.segmentCount() < 2)
    			    continue;
    			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(tsPath);
    			// The stored path must point to an existing file equal to the binary's path;
    			// entries pointing to deleted files are skipped.
    			if ((file.exists()) && (file.getFullPath().equals(app.getResource().getFullPath())))  configs.add(config);
		    
		}
	    }
	    
	} catch (CoreException e)
	{
	    Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
	    return null;
	}
	
	// Zero matches create a new configuration, one match is reused, and more than one returns
	// null.
	int matches = configs.size();
	if (matches < 1) {
	    // no matching configuration found
	    configuration = createConfiguration(app, conf.getName());
	} else {
	    if (matches == 1) {
		// only one matching configuration
		configuration = configs.get(0);
	    } // several matches: ambiguous, nothing is returned
	}
	return configuration;
    }
    
    
    /**
     * Write the final report
     */
    public void writeConclusion()
    {
	// Every line divides a counter by the total test count of the shared status.
	int testNumber = _app_build_status.getTestNumber();

	TestLaunchers.printLogFile("-------------------------------------------");
	TestLaunchers.printLogFile(NLS.bind(MSG.PRJ_STATUS, _app_build_status.getStatus()));
	TestLaunchers.printLogFile(NLS.bind(MSG.PRJ_PASSED, _app_build_status.getTestPassed(), testNumber));
	TestLaunchers.printLogFile(NLS.bind(MSG.PRJ_INCONCLUSIVE, _app_build_status.getTestInconclusive(), testNumber));
	TestLaunchers.printLogFile(NLS.bind(MSG.PRJ_FAILED, _app_build_status.getTestFailed(), testNumber));
	TestLaunchers.printLogFile("-------------------------------------------");

    }
}

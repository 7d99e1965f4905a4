/*
 * Equinox application entry point for batch runs. start sorts the command-line arguments into
 * global TestRT settings, a list of projects and a list of test suite paths. It runs the
 * application launcher over the projects first and then the campaign launcher over the suites, and
 * returns the last status it gets. printLogFile is the shared output routine for all the launcher
 * classes: it echoes to standard output and appends to the batch log file.
 */
package com.ibm.rational.testrt.test.campaign.launcher;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.test.run.TestCampaignStatus;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.osgi.util.NLS;

public class TestLaunchers implements IApplication 
{
    private static String		PARAM_PREFIX = "-";
    private static String		PARAM_EQUAL = "=";
    private static String		TEST_SUITE_EXT = ".test_suite";

    /**
     * Equinox start routine
     */
    public TestCampaignStatus start(final IApplicationContext arg) throws Exception 
    {
	TestCampaignStatus ret = new TestCampaignStatus();
	// Takes the raw program arguments that the Equinox application context holds under its
	// application-args key.
	String[] args = (String[]) arg.getArguments().get(IApplicationContext.APPLICATION_ARGS);
	boolean xml_reports = false;

	// First we parse the parameters; projects and test suites are recorded for later use
	List <String> tsList = new ArrayList<String>();
	List <IProject> prjList = new ArrayList<IProject>();
	

	IWorkspaceRoot	root = ResourcesPlugin.getWorkspace().getRoot();
	
	// The log file name carries a millisecond timestamp and lives in the workspace root. It is set
	// before the first printLogFile call so that every later message is also written to the file.
	TestRT.setBatchModeLogFile(root.getLocation().toPortableString()+"/BuildReport_"+Calendar.getInstance().getTimeInMillis()+".log");
	printLogFile(NLS.bind(MSG.BUILD_DATE, Calendar.getInstance().getTime()));

	for (int i=0; i < args.length; i++)
	{
	    if (args[i].startsWith(PARAM_PREFIX))
	    {
		// "-BINDIR=/opt/x" splits into two parts and is matched below; "-XMLREPORTS" gives one
		// part. A value that itself contains "=" gives more than two parts and falls to the
		// ignored-parameter branch.
		String parameter[] = args[i].split(PARAM_EQUAL);
		if (parameter.length == 2)
		{
		    if (parameter[0].equalsIgnoreCase("-BINDIR"))
			TestRT.setTestRTInstallDir(parameter[1]);
		    else if (parameter[0].equalsIgnoreCase("-TDPDIR"))
			TestRT.setTDPSearchPath(parameter[1]);
		    else if (parameter[0].equalsIgnoreCase("-XMLFILE"))
			TestRT.setBatchModeXMLFile(parameter[1]);
		    else if (parameter[0].equalsIgnoreCase("-BUILD_PROJECT"))
		    {
			if (parameter[1].equalsIgnoreCase("all"))
			{
			    for (int j=0; j<root.getProjects().length; j++)
				prjList.add(root.getProjects()[j]);
			} else
			{
			    // A path that does not resolve to an existing project is dropped without a
			    // message.
			    IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(parameter[1]));  
			    if (res instanceof IProject)
				prjList.add((IProject)res);			
			}
		    }
		    else
		    {
			printLogFile(NLS.bind(MSG.UNKNOWN_PARAM, args[i]));
		    }
		} else {
		    if (args[i].equalsIgnoreCase("-XMLREPORTS"))
			xml_reports = true;
		    else
		    	printLogFile(NLS.bind(MSG.IGNORED_PARAM, args[i]));
		}
	    } else {
		String ts = args[i];
		// An argument without a dash is taken as a test suite path, and the extension is added
		// when missing: "prj/suite" becomes "prj/suite.test_suite".
		if (!ts.endsWith(TEST_SUITE_EXT))
		    ts = ts + TEST_SUITE_EXT;
    		tsList.add(ts);
	    }
	}

	// Preset to KO, so a run with neither projects nor suites reports KO.
	ret.setStatus(CheckStatus.KO);
	
	// First the application launcher
	if (!prjList.isEmpty())
	{
	    TestApplicationLauncher tal = new TestApplicationLauncher(root, xml_reports);
	    for (Iterator iterator = prjList.iterator(); iterator.hasNext();)
	    {
		IProject prj = (IProject) iterator.next();
		// The launcher returns its own shared status object each time, so after the loop ret holds
		// the totals for all projects.
		ret = tal.LaunchApplication(prj);
	    }
	    tal.writeConclusion();
	}
	
	// Then the test suite launcher
	if (! tsList.isEmpty())
	{
	    TestCampaignLauncher tcl = new TestCampaignLauncher(root, xml_reports);
	    // When suites are given, their status replaces the project status as the return value.
	    ret = tcl.LaunchCampaign(tsList);
	}
	
	return ret;
    }

    /**
     * Equinox stop routine
     */
    public void stop() 
    {
    }

    /**
     * Print a message to the standard output and, if one is set, to the batch log file
     * @param str
     */
    public static void printLogFile(String str)
    {
	System.out.println(str);
	// Writing to the file is skipped until a log file name has been set.
	if (TestRT.getBatchModeLogFile() != null)
	{
	    writeLogFile(str);
	}
    }
    
    /**
     * Write message into the batch log file
     * @param str
     */
    private static void writeLogFile(String str)
    {
	try{
	    // Open the log file in append mode
	    BufferedWriter out = new BufferedWriter(new FileWriter(TestRT.getBatchModeLogFile(), true));
	    out.write(str);
	    out.newLine(); out.newLine();
	    out.close();
	}
	catch (IOException e)
	{
	  Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
	}
    }

}
